/*
 * Panel that lists CopperCom switches and opens CopperComPropertySheet windows to create or edit
 * them. getQueryInformation fetches the rows through NMSManager after a license check, and
 * getTableColumnNames names four columns. Each process method builds a sheet, wraps it in its
 * Adapter and adds that to the framework's view manager, and getFunctionString names the same
 * Adapter class.
 */
package strata.nms;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Vector;

import strata.c3c.gui.Framework;
import strata.common.service.log.Log;
import strata.common.service.nms.NMSManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;

public class CopperComPanel extends AbstractSwitchPanel {

  String querySwitch = "COPPERCOM";

   public CopperComPanel() {
      super();
      // Field initializers such as openingStatus run after super() returns and before this call,
      // so they are set when init runs.
      init(this);
   }

   public String getInformationLabel() {
      return ResourceManager.getString(this, "lblWhat");
   }

   public String toString() {
      return ResourceManager.getString(this, "toString");
   }

   public String[] getTableColumnNames() {
      String [] names = { ResourceManager.getString(this, "inSid"),
                          ResourceManager.getString(this, "switchID"),
                          ResourceManager.getString(this, "switchName"),
                          ResourceManager.getString(this, "switchType")
      };
      return names;
   }

   public Vector getQueryInformation() {
       // Without the CopperCom license no query is made and null is returned, the same result as
       // any query failure below.
       if (!this.validateLicense("CopperCom")) {
           return null;
       }
       RowDataStore rds = null;
       try {
         ArrayList typeList = new ArrayList();
         typeList.add("COPPERCOM");
      	 
       // Only switches of type COPPERCOM are requested.
       rds = NMSManager.getService().getSwitchesForNMSToolOfType(typeList);
      }
      catch (RemoteException re) {

	    Log.error(re, "C3CE00065-RemoteException getting Switch Data");
	    return null;
      }
      catch (Exception e) {

            Log.error(e, "C3CE00066-General Exception getting Switch Data");
            return null;
      }


      // The result is a two-element vector: the row store first, then the Integer 4.
      Vector result = new Vector();
      result.addElement(rds);
      result.addElement(new Integer(4));

      return result;

   } // end getQueryInformation

   public void processNew() {
	   final CopperComPropertySheet ccps = new CopperComPropertySheet(this);
	   final CopperComPropertySheet.Adapter ad = ccps.getAdapter(ccps);
       Framework.getViewManager().add(ad);

      clearStatusBar();
   }

   public void processNew(int selSwitch) {
	   // Passes the selected switch plus the flag true, a different sheet constructor from the one
	   // processEdit uses.
	   final CopperComPropertySheet ccps = new CopperComPropertySheet(selSwitch, this, true);
	   final CopperComPropertySheet.Adapter ad = ccps.getAdapter(ccps);
       Framework.getViewManager().add(ad);

      clearStatusBar();
   }

   public void processEdit(int pkSwitch) {

      // The panel shows as busy with an opening status while the sheet is built, and both are
      // cleared after its adapter is added.
      this.setWindowBusy(true);
      setStatusText(openingStatus);
      final CopperComPropertySheet ccps = new CopperComPropertySheet(pkSwitch, this);
      final CopperComPropertySheet.Adapter ad = ccps.getAdapter(ccps);
      // Add this frame to the Viewmanager
      ad.toFront();
      Framework.getViewManager().add(ad);

      clearStatusBar();
      this.setWindowBusy(false);
   }

   public String getFunctionString() {
      // Binary name of the nested Adapter class, with $ separating it from CopperComPropertySheet.
      return "strata.nms.CopperComPropertySheet$Adapter";

   }
   private String openingStatus = ResourceManager.getString(this, "openingStatus");
}
