/*
 * Keeps the IDP group records stored for one switch in step with an ESS 5964 report file read from
 * disk. parse runs each line through a small state machine (page marker, header start, header end,
 * data, end of report) and hands data rows to handleDataLine. The first page-one row loads every
 * IDP already stored for the switch and marks each one deleted. Each name found in the report then
 * undeletes its match or adds a new IDP. Once the whole file is read, processParsedData stores
 * them all and sends events for customers whose groups stayed deleted.
 */
package strata.pswitch.ss5e.dataSync;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.IDP;
import strata.common.bo.IDPBOKey;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.StringUtil;

public class IDPGroupsParser extends SS5EOFRDataParser
{
   /**
    * Set from the page marker lines; 1 routes data rows to processPageOne and 2 routes them to
    * processPageTwo.
    */
   private int pageNum = 1;  
   /**
    * Loaded once by readIDPGroups and kept for the life of the parser; it is both the set report
    * rows are matched against and what processParsedData stores.
    */
   private BOCollection dbIDP = null;
   private IDP currentIDP;

   public IDPGroupsParser(String filename, SwitchSummary swSummary)
   {
      super(filename, swSummary);
   }
   
   public Object parse(Object input)
   {
      String line;
      BufferedReader in = null;
      try 
      {
         File file = new File(filename);
         // An empty file is rejected before any group is loaded or marked deleted, so stored IDPs
         // stay untouched; the exception is caught below and only printed.
         if(file.length()<=0)
         {
            Log.info("5ESS DataSyncParser Zero length file found: "+filename);
            throw new SS5EDataSyncException("5ESS DataSyncParser Zero length file found: "+filename);
         }
         in = new BufferedReader(new FileReader(filename));
         boolean endOfHeader = false;
         boolean foundHeader = false;
         boolean endOfPage = false;

         while ((line = in.readLine()) != null)
         {
            // Blank lines and cat OFR echo lines are dropped before the length check, so they are
            // never joined to a following line.
            if (line.equals("") || line.startsWith("cat OFR")) 
               continue;
            // A line of 80 or more characters counts as wrapped and is joined with the next line
            // when concatLines is set.
            if(concatLines && line.length()>=80)
            {
               line = line+readNextLine(in);
            }
            // A page marker restarts the header search, so each page's column header must be found
            // again before its rows count as data.
            if (line.indexOf("ESS 5964-1") > -1)
            {
               pageNum = 1;
               foundHeader = false;
               endOfHeader = false;
               endOfPage = false;
            }
            else if (line.indexOf("ESS 5964-2") > -1)
            {
               pageNum = 2;
               foundHeader = false;
               endOfHeader = false;
               endOfPage = false;
            }
            else
            {
               // The first line containing an underscore opens the header; a later line beginning
               // with |_ closes it.
               if (!foundHeader)
               {
                  if (line.indexOf("_") > -1)
                  {
                    foundHeader = true;
                  }
               }
               else if (foundHeader && !endOfHeader)
               {
                  if (line.indexOf("|_")==0)
                  {
                     endOfHeader = true;
                  }
               }
               else if(line.indexOf("End of Report") > -1)
               {
                  // This test is only reached once the header has ended; after it, every line is
                  // skipped until a page marker resets the state.
                  endOfPage = true;
               }
               else if (foundHeader && endOfHeader && endOfPage)
               {
                  // Past the end of this page's report; skip lines until
                  // the next page header.
               }
               else if (foundHeader && endOfHeader)
               {
                  // A |_ rule inside the data section ends that table block and sends the parser
                  // back to look for another header.
                  if (line.indexOf("|_") == 0)
                  {
                     foundHeader = false;
                     endOfHeader = false;
                  }
                  else
                  {
                     handleDataLine(line);
                  }
               }
            }
         }   
         processParsedData();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         try{if(in!=null)in.close();}catch(IOException e){}
      }

      return null;
   }
   
   protected void handleDataLine(String line)
   {
     // Page-two rows are accepted, but processPageTwo does nothing with them, so only page one
     // changes the IDP set.
     switch (pageNum)
      {
         case 1:
           processPageOne(line);
            break;
         case 2:
            processPageTwo();
            break;
      }
   }
   
   private void processPageOne(String line)
   {  
      // Called on every row, but it loads and marks deleted only once, because readIDPGroups
      // checks dbIDP for null.
      readIDPGroups();
      String parts[] = StringUtil.split(line,"|");
      // Rows with fewer than nine |-separated fields are skipped; only field 0 (the name) and
      // field 1 (the remark) are used.
      if(parts.length<9)
         return;
      // account for the fact that these fields might be empty
      String IDPNAME = parts[0].trim();
      if(IDPNAME.equals(""))
      {
         return;
      }
      currentIDP = null;
      // Exact, case-sensitive name match, and the first match wins; undeleting it reverses the
      // delete mark set at load time.
      Iterator i = dbIDP.iterator();
      while (i.hasNext())
      {
         IDP grp = (IDP) i.next();
         if (grp.getIDP().equals(IDPNAME))
         {
            currentIDP = grp;
            try{currentIDP.undelete();}
            catch(BOException e)
            {
               Log.error(e,"Error marking IDP for un-deletion IDP Group Synchronization with Switch: "+swSummary.getSwitchId());
            }
   
            break;
         }
      }
      // An unknown name becomes a new IDP on this switch and joins dbIDP, so a later row with the
      // same name reuses it.
      if (currentIDP == null)
      {
         currentIDP = new IDP();
         currentIDP.setIDP(IDPNAME);
         currentIDP.setPkSwitch(swSummary.getPkSwitch());
         dbIDP.add(currentIDP);
      }
      // An empty remark leaves any existing description as it is.
      String REMARK = parts[1].trim();
      if(!REMARK.equals(""))
         currentIDP.setDescription(REMARK);
   }
   
   private void processPageTwo()
   {
   }
   
   protected void processParsedData()
   {
     // Get all of the Customer references that are impacted
      // by the deletion or deletion undo of IDP groups
      // These customers will get important switch update events.
      HashSet customerSet = new HashSet();
      // A deleted group adds its former customer, or its current one when there is no former one;
      // the set gives each customer one event even if several of its groups go.
      Iterator i = dbIDP.iterator();
      IDP grp;
      while (i.hasNext())
      {
         grp = (IDP) i.next();
         try
         {
            grp.store();
            if (grp.isDeleted())
            {
               Integer pkCust = (grp.getFormerPkCustomer() == null ? grp
                     .getPkCustomer() : grp.getFormerPkCustomer());
               if (pkCust != null)
                  customerSet.add(pkCust);
            }
         }
         catch(BOException e)
         {
            // A store refused with IDP_GRP_DATA_EXISTS is logged as a group still in use; other
            // failures are logged and the loop moves on.
            SystemMessage sm = e.getSystemMessage();
            if(sm!=null && sm.getCode().equals("IDP_GRP_DATA_EXISTS"))
               Log.error("Unable to Delete IDP Group <"+grp.getIDP()+"> From Database Because it is still attached to a Station, even though it is NOT in the IDP Groups Sync File from the Switch");
            else
               Log.error(e,"Error storing IDP Group to DB: "+grp.getIDP()); 
	      }
      }
     
      i = customerSet.iterator();
      while (i.hasNext())
      {
         Integer cust = (Integer) i.next();
         IDP.sendIDPEvent(cust);
      }
         
      // The IDPNAME_TYPE cache is cleared only when at least one deleted group had a customer.
      if (customerSet.size() > 0)
        PropertyTypeManager.clearCache(5, "IDPNAME_TYPE"); 
   }   
   
   /**
    * Marking every stored IDP deleted up front means that anything still marked at the end was
    * absent from the report.
    */
   private void readIDPGroups()
   {
      if (dbIDP == null)
      {
         try
         {
            dbIDP = BO.readCollection(IDPBOKey.class, " PK_SWITCH="
                  + swSummary.getPkSwitch());
         }
         catch (BOException e)
         {
            Log.error(e,
                  "Error reading in IDP Groups for IDP Group Synchronization with Switch: "
                        + swSummary.getSwitchId());
         }
         // Mark These Existing Groups for Deletion - They will undeleted (if
         // still found)
         // when the report file is processed.
         Iterator i = dbIDP.iterator();
         while (i.hasNext())
         {
            BO bo = (BO) i.next();
            bo.delete();
         }
      }
   }
}
