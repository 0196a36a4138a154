package strata.pswitch.ss5e.dataSync;

import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.MSS;
import strata.common.bo.MSSBOKey;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.util.StringUtil;

/**
 * Reconciles the switch's MSS groups with the database. Stored groups missing from the report are
 * deleted, new report groups are added, and groups present in both are left untouched.
 */
public class MSSParser extends SS5EOFRDataParser
{
  

   private final String MSSGROUPTYPE1 = "MSS";
   private final String MSSGROUPTYPE2 = "ISVM";
   private BOCollection switchMSSGroups;
   private BOCollection dbMSSGroups;
   private BOCollection mssGroupsToStore;

   public MSSParser(String localFile, SwitchSummary swSummary)
   {
      super(localFile, swSummary);
      ignoreEndOfReportToken = true;
      // initialize our BO Collections
      switchMSSGroups = new BOCollection();
      dbMSSGroups = new BOCollection();
      mssGroupsToStore =  new BOCollection();
   }

   protected void handleDataLine(String line)
   {
      String parts[] = StringUtil.split(line, "|");
      String MSSGrpName, grpType, bcid;
      // account for the fact that these fields might be empty
      MSSGrpName = grpType = bcid ="";
      if(parts.length>=6)
      {
        // A row holds up to three records nine fields apart: name at 9i, type at 9i+1, bcid at
        // 9i+2, e.g. 9, 10 and 11 for the second record.
        for(int i = 0; i < 3; i++)
        {
           MSSGrpName =  parts[0+i*9].trim();
           
           // An empty name or the end marker ends the row.
           if((MSSGrpName.equals("")) || (MSSGrpName.equalsIgnoreCase("End of Report")))   
              break;
           
           grpType =  parts[1+i*9].trim();
           bcid =  parts[2+i*9].trim();
                 
           // Only MSS and ISVM types, in any case, are kept.
           if(grpType.equalsIgnoreCase(MSSGROUPTYPE1) || grpType.equalsIgnoreCase(MSSGROUPTYPE2))
           {
        	   MSS newMSSGroup = new MSS();
               newMSSGroup.setCustGroup(bcid);
               newMSSGroup.setPkSwitch(swSummary.getPkSwitch());  
               newMSSGroup.setMSSGroupName(MSSGrpName);
               switchMSSGroups.add(newMSSGroup);
           }
        }
      }         
   }

   protected void processParsedData()
   {
	 // A failed read yields an empty collection, so every report group is then queued as new.
	 dbMSSGroups = readMSSGroupsFromDB();
     try
     {
    	// The first store failure skips the remaining stores and is only logged.
    	syncMSSGroups();
        //Store the changed groups
        Iterator i = mssGroupsToStore.iterator();
        while(i.hasNext())
        {
           MSS mssGroup = (MSS)i.next();
           mssGroup.store(); 
        }
     }
     catch(BOException e)
     {
        Log.error(e.getMessage());
     }
     
  }
   
   /*
    * 1) For each group read from the DB, check if that same group exists in the switch 
    * report. If it does, no need to do anything with it, so get rid of it from both
    * collections. If it does not, mark it as deleted and queue it to be stored.
    * 2) Queue each of the remaining groups from the switch report to be stored as
    * new groups.
    */
   private void syncMSSGroups()
   {
	   Iterator i = dbMSSGroups.iterator();
	   MSS dbMSSGroup;
	   Iterator j, switchIterator;
	   MSS switchMSSGroup;
	   
	   // 1)
	   nextDbGroup : while(i.hasNext())
	   {
		   dbMSSGroup = (MSS)i.next();
		   j = switchMSSGroups.iterator();
		   while(j.hasNext())
		   {
			   switchMSSGroup = (MSS)j.next();
			   // Case-insensitive. Both entries are removed, so a switch group matches at most one
			   // stored group; a second stored group with the same name finds no match and is
			   // deleted.
			   if (dbMSSGroup.getMSSGroupName().equalsIgnoreCase(switchMSSGroup.getMSSGroupName()))
			   {	
				   // found a match in the switch file too
				   i.remove();
				   j.remove();
				   continue nextDbGroup;
			   }
		   }
		   // If we get this far then we didn't find a match for the current DB entry. We 
		   // need to delete it from the DB so get rid of it.
		   Log.info("Deleting MSS Group: "+dbMSSGroup.getMSSGroupName()+" Not found on the switch ");
		   dbMSSGroup.delete();
		   mssGroupsToStore.add(dbMSSGroup);
		   // Every stored group leaves the collection here, matched or not.
		   i.remove();		   
	   }
	   
	   // 2)
	   switchIterator = switchMSSGroups.iterator();
	   MSS mssGroup;
	   while(switchIterator.hasNext())
	   {
		   mssGroup = (MSS)switchIterator.next();
		   mssGroupsToStore.add(mssGroup);
           Log.info("Imported MSS Group: "+mssGroup.getMSSGroupName());
	   }
	   
   }
   
   private BOCollection readMSSGroupsFromDB()
   {
      BOCollection groups = new BOCollection();
      try
      {
         groups = BO.readCollection(MSSBOKey.class, 
                                    " PK_SWITCH = "+
                                    swSummary.getPkSwitch());
      }
      catch(BOException e)
      {
         Log.error(e, "Error reading MSS Groups from database for MSS Group Synchronization with Switch: "+swSummary.getSwitchId());
      }
      return groups;
   }
}
