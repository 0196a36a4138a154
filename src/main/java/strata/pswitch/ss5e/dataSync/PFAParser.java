/*
 * Keeps the PFA records stored for one switch in step with an ESS 56095 report file, using the
 * same page and header state machine as the IDP group parser. The first page-one data row loads
 * every PFA for the switch and marks each one deleted. Each name in the report then clears the
 * mark on its match or adds a new PFA. After the whole file is read, processParsedData stores
 * every PFA, so names missing from the report are stored as deleted.
 */
package strata.pswitch.ss5e.dataSync;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.PFA;
import strata.common.bo.PFABOKey;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.util.StringUtil;

public class PFAParser extends SS5EOFRDataParser
{
   private int pageNum = 1;  
   /**
    * Loaded once by readPFAGroups on the first page-one row, then matched against every later row
    * and stored at the end.
    */
   private BOCollection dbPFA = null;
   private PFA currentPFA;

   public PFAParser(String filename, SwitchSummary swSummary)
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
         // A zero-length file aborts before any PFA is marked deleted; the exception is only
         // printed.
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
            if (line.equals("") || line.startsWith("cat OFR")) 
               continue;
            // Blank and cat OFR lines are dropped first; a line of 80 or more characters is then
            // joined with the next one when concatLines is set.
            if(concatLines && line.length()>=80)
            {
               line = line+readNextLine(in);
            }
            // Page markers choose the page and reset the header and end-of-report state for it.
            if (line.indexOf("ESS 56095-1") > -1)
            {
               pageNum = 1;
               foundHeader = false;
               endOfHeader = false;
               endOfPage = false;
            }
            else if (line.indexOf("ESS 56095-2") > -1)
            {
               pageNum = 2;
               foundHeader = false;
               endOfHeader = false;
               endOfPage = false;
            }
            else
            {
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
                  // After End of Report, lines are ignored until the next page marker.
                  endOfPage = true;
               }
               else if (foundHeader && endOfHeader && endOfPage)
               {
                  // Past the end of this page's report; skip lines until
                  // the next page header.
               }
               else if (foundHeader && endOfHeader)
               {
                  // A |_ rule inside the data ends the block, and the next underscore line starts
                  // a new header.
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
     // Only page-one rows affect PFAs, because processPageTwo is empty.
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
      readPFAGroups();
      String parts[] = StringUtil.split(line,"|");
      // Rows with fewer than nine fields are skipped; only the name in field 0 is read.
      if(parts.length<9)
         return;
      // account for the fact that these fields might be empty
      String PFANAME = parts[0].trim();
      if(PFANAME.equals(""))
      {
         return;
      }
      currentPFA = null;
      // Exact, case-sensitive name match; the first match has its delete flag cleared with
      // setIsDeleted.
      Iterator i = dbPFA.iterator();
      while (i.hasNext())
      {
         PFA grp = (PFA) i.next();
         if (grp.getPFA().equals(PFANAME))
         {
            currentPFA = grp;
            currentPFA.setIsDeleted(false);
            break;
         }
      }
      // A new name creates a PFA on this switch and joins dbPFA, so a duplicate row reuses it.
      if (currentPFA == null)
      {
         currentPFA = new PFA();
         currentPFA.setPFA(PFANAME);
         currentPFA.setPkSwitch(swSummary.getPkSwitch());
         dbPFA.add(currentPFA);
      }
   }
   
   private void processPageTwo()
   {
   }
   
   protected void processParsedData()
   {
      // Stores each PFA in turn; a failed store is logged and the loop continues with the next
      // one.
      Iterator i = dbPFA.iterator();
      PFA grp;
      while (i.hasNext())
      {
         grp = (PFA) i.next();
         try
         {
            grp.store();
         }
         catch(BOException e)
         {
            SystemMessage sm = e.getSystemMessage();
            // The IDP_GRP_DATA_EXISTS code gets its own message; any other failure is logged with
            // the PFA name.
            if(sm!=null && sm.getCode().equals("IDP_GRP_DATA_EXISTS"))
               Log.error("Unable to Delete IDP Group <"+grp.getPFA()+"> From Database Because it is still attached to a Station, even though it is NOT in the IDP Groups Sync File from the Switch");
            else
               Log.error(e,"Error storing PFA Group to DB: "+grp.getPFA()); 
	      }
      }
   }   
   
   /**
    * The null check makes this run once per parser; marking every stored PFA deleted up front
    * means only names seen in the report stay undeleted.
    */
   private void readPFAGroups()
   {
      if (dbPFA == null)
      {
         try
         {
            dbPFA = BO.readCollection(PFABOKey.class, " PK_SWITCH="
                  + swSummary.getPkSwitch());
         }
         catch (BOException e)
         {
            Log.error(e,
                  "Error reading in PFA Groups for PFA Group Synchronization with Switch: "
                        + swSummary.getSwitchId());
         }
         // Mark These Existing Groups for Deletion - They will undeleted (if
         // still found)
         // when the report file is processed.
         Iterator i = dbPFA.iterator();
         while (i.hasNext())
         {
            BO bo = (BO) i.next();
            bo.delete();
         }
      }
   }
}
