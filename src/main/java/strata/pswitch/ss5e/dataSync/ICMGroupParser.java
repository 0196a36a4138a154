/*
 * Keeps a switch's ICM groups in the database in step with a report that lists up to three groups
 * side by side per row. handleDataLine collects the parsed groups; processParsedData reads the
 * switch's stored groups and pairs them with the parsed ones by name, ignoring case. Stored groups
 * missing from the file are marked deleted and stored, along with groups found only in the file. A
 * stored group whose name is in the file is not queued, so its other fields stay as stored.
 */
package strata.pswitch.ss5e.dataSync;

import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.ICMGroup;
import strata.common.bo.ICMGroupBOKey;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.util.StringUtil;

public class ICMGroupParser extends SS5EOFRDataParser
{
    /**
     * Parsed groups; the sync removes each one paired with a stored group, leaving only new ones.
     */
    private BOCollection switchICMGroups;
    private BOCollection dbICMGroups;
    private BOCollection icmGroupsToStore;

    public ICMGroupParser(String localFile, SwitchSummary swSummary)
    {
        super(localFile, swSummary);
        this.ignoreEndOfReportToken = true;
        this.switchICMGroups = new BOCollection();
        this.dbICMGroups = new BOCollection();
        this.icmGroupsToStore = new BOCollection();
    }

    protected void handleDataLine(String line)
    {
        String[] parts = StringUtil.split(line, "|");
        String icmGrpName = "";
        String icmBlock = "";
        String icmType = "";
        String tgID = "";
        if (parts.length >= 6)
        {
            for (int i = 0; i < 3; i++)
            {
                // Entries repeat every seven fields: the third entry's name is parts[14] and its
                // last field used is parts[17].
                icmGrpName = parts[0 + (i * 7)].trim();
                // Blank names and the report's closing text are not groups.
                if (!icmGrpName.equals("") && !icmGrpName.equalsIgnoreCase("End of Report"))
                {
                    icmBlock = parts[1 + (i * 7)].trim();
                    icmType = parts[2 + (i * 7)].trim();
                    tgID = parts[3 + (i * 7)].trim();
                    ICMGroup newICMGroup = new ICMGroup();
                    newICMGroup.setICMGroupName(icmGrpName);
                    newICMGroup.setICMBlock(icmBlock);
                    newICMGroup.setIcmType(icmType);
                    newICMGroup.setTgID(tgID);
                    newICMGroup.setPkSwitch(swSummary.getPkSwitch());
                    // An entry already held as an equal group is not added twice.
                    if (!switchICMGroups.contains(newICMGroup))
                        switchICMGroups.add(newICMGroup);
                }
            }
        }
    }
    protected void processParsedData()
    {
        dbICMGroups = readICMGroupsFromDB();

        try
        {
            // A BOException from any store ends the loop and leaves later groups unstored.
            syncICMGroups();
            Iterator i = icmGroupsToStore.iterator();
            while (i.hasNext())
            {
                ICMGroup icmGroup = (ICMGroup)i.next();
                icmGroup.store();
            }
        }
        catch (BOException e)
        {
            Log.error(e.getMessage());
        }
    }
    private void syncICMGroups()
    {
        //first check for deleted ICM groups
        Iterator i = dbICMGroups.iterator();
        dbLoop:
        while (i.hasNext())
        {
            ICMGroup dbICMGroup = (ICMGroup)i.next();
            Iterator j = switchICMGroups.iterator();
            while (j.hasNext())
            {
                ICMGroup switchICMGroup =(ICMGroup)j.next();

                //if the names match, then we sync these records
                if (dbICMGroup.getICMGroupName().equalsIgnoreCase(switchICMGroup.getICMGroupName()))
                {
                    //remove these guys from consideration
                    i.remove();
                    // Removing the paired parsed group keeps it out of the new-group list below,
                    // and the labelled continue skips the delete step.
                    j.remove();

                    //done with this icmGroup, move on in the i loop
                    continue dbLoop;
                }
            }
            //if we get here, it means the name wasn't found the user probably deleted the ICM Group from the Switch
            Log.info("Deleting ICM Group: " + dbICMGroup.getICMGroupName() + " Not found on the switch ");
            // Marked deleted, then written along with the other queued groups.
            dbICMGroup.delete();
            icmGroupsToStore.add(dbICMGroup);
            //drop this group
            i.remove();
        }

        //now lets add the rest of the switchICMGroups
        Iterator i2 = switchICMGroups.iterator();
        while (i2.hasNext())
        {
            ICMGroup icmGroup = (ICMGroup)i2.next();
            icmGroupsToStore.add(icmGroup);
            Log.info("Imported ICM Group: " + icmGroup.getICMGroupName());
        }
    }
    /**
     * A failed read yields an empty collection, so nothing is deleted and every parsed group is
     * queued as new.
     */
    private BOCollection readICMGroupsFromDB()
    {
        BOCollection groups = new BOCollection();
        try
        {
            groups = BO.readCollection(ICMGroupBOKey.class, " PK_SWITCH = " + swSummary.getPkSwitch());
        }
        catch (BOException e)
        {
            Log.error(e, "Error reading ICM Groups from database for ICM Group Synchronization with Switch: " + swSummary.getSwitchId());
        }
        return groups;
    }
}
