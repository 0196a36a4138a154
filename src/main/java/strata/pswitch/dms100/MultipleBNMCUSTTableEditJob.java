/*
 * Table-edit job that applies a batch of BNMCUST edits over one switch connection. The constructor
 * hands the first action of the list to the base job as its template. executeImpl walks all the
 * actions, emitting a progress message and sending the command built by getSwitchCommand for each
 * one. It then records the exit status, reports completion and closes the connection.
 */
package strata.pswitch.dms100;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;

import strata.common.bo.BOException;
import strata.common.service.job.AbstractTableEditJob;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;

public class MultipleBNMCUSTTableEditJob extends AbstractTableEditJob {
   
   private Collection actions;

   /**
    * The collection must be a non-empty List whose first element is a BNMCUSTTableEditAction; an
    * empty list fails at get(0) and any other collection type fails the cast.
    */
   public MultipleBNMCUSTTableEditJob (Collection actions) {
      //base it off of the first action
      super ((BNMCUSTTableEditAction)((java.util.List)actions).get(0));
      this.actions = actions;
   }
      
   public String getKeyValue() {
      return "";
   }
   
   public String getTableName() {
      return "BNMCUST";
   }
    				
   public void appendAttributes (StringBuffer buf) {
       //no attributes to append
   }
    
   protected Object executeImpl() 
    throws IOException, RemoteException, InterruptedException, SwitchUnavailable, BOException
   {
      SessionSwitchConnection conn = null;      
      conn = getSwitchConnection();
      boolean success = false;
      try {
         startCriticalSection();
         setPercentComplete (10);
         Iterator i = actions.iterator();
         while(i.hasNext()){
            BNMCUSTTableEditAction act = (BNMCUSTTableEditAction)i.next();
           
            emitSystemMessage("BNMCUST_PROCESS",
                           new String[] {BNMCUSTTableEditAction.typeNames[act.getActionTypeCode()],
                           getSwitchID(), act.getCustomerName()  + " " + 
                           act.getCustomerGroup().getCustomerGroup()});
            executeCommonImpl(conn, getSwitchCommand(act));
         }
         
         // An exit status of 234 already set while the commands ran is kept and reported as a
         // failure; any other status is replaced by 0 and reported as success.
         if (getExitStatus() != 234) {
            setExitStatus (0);
            success = true;
         }
      } finally {
         // Runs even when a command throws, so listeners learn the outcome and the critical
         // section and connection are released.
         statusListener.setComplete (success, null);
        endCriticalSection();
        
        if (conn != null) {
            try { conn.close(); } catch (Exception e) { }
        }
      }
      return null;   
   }
   
   /**
    * An activate gives "ADD name group", a deactivate gives "POS name group; DELETE ", and any
    * other action an empty string.
    */
   public String getSwitchCommand(BNMCUSTTableEditAction bnmAct) 
   {
      StringBuffer buf = new StringBuffer (200);
      if (bnmAct.isActivate()) {
         buf.append ("ADD ");
         buf.append(bnmAct.getCustomerName() + " " + 
                    bnmAct.getCustomerGroup().getCustomerGroup());
         appendAttributes (buf);
         return buf.toString();
      } else if (bnmAct.isDeactivate()) {
         buf.append ("POS ");
         buf.append (bnmAct.getCustomerName() + " " + 
                        bnmAct.getCustomerGroup().getCustomerGroup());
         buf.append("; DELETE ");
      }
      return buf.toString();
   }
      
}
