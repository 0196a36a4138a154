package strata.pswitch.ss5e.dataSync;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.ConfigurationFeatureKey;
import strata.common.bo.ConfigurationGroup;
import strata.common.bo.ConfigurationGroupBOKey;
import strata.common.bo.SS5EConfigGroup;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.ItemNotFoundException;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.Feature;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.StringUtil;

/**
 * Parses the two-page config group report. Page one defines groups and their first feature keys,
 * and page two adds more keys to groups already known. Every stored group is first marked deleted,
 * and each one named on page one is revived, so groups missing from the file are deleted when
 * stored.
 */
public class ConfigGroupsParser extends SS5EOFRDataParser
{
    /**
     * Lines count as page one until a page marker says otherwise.
     */
    private int pageNum = 1;
    /**
     * Stays null until the first page-one data line, when readConfigGroups loads it.
     */
    private BOCollection dbConfigGroups = null;
    private ConfigurationGroup currentConfigGroup;

    public ConfigGroupsParser(String filename, SwitchSummary swSummary)
    {
        super(filename, swSummary);
    }

    /**
     * Reads the file with a small state machine. A page marker resets all flags. The first line
     * with "_" ends the preamble, and a line starting "|_" ends the column header. After "End of
     * Report" the rest of the page is skipped until the next marker. Any exception is logged, and
     * null is always returned.
     */
    public Object parse(Object input)
    {
        BufferedReader reader = null;
        try
        {
            File file = new File(filename);
            // A missing file also has length zero. The exception thrown here is caught below, so
            // nothing is stored and no event is fired.
            if (file.length() <= 0)
            {
                Log.info("5ESS DataSyncParser Zero length file found: " + filename);
                throw new SS5EDataSyncException("5ESS DataSyncParser Zero length file found: " + filename);
            }
            reader = new BufferedReader(new FileReader(filename));
            String line;

            boolean endOfHeader = false;
            boolean foundHeader = false;
            boolean endOfPage = false;

            while ((line = reader.readLine()) != null)
            {
                //skip empty lines
                if (line.equals("") || line.startsWith("cat OFR"))
                {
                    continue;
                }
                // Report lines of 80 or more characters are joined with the following line before
                // any marker or header test.
                if (concatLines && line.length() >= 80)
                {
                    line = line + this.readNextLine(reader);
                }

                //toggle our pageNum
                if (line.indexOf("ESS 5964-1") > -1)
                {
                    pageNum = 1;
                    foundHeader = false;
                    endOfHeader = false;
                    endOfPage = false;
                    continue;
                }
                else if (line.indexOf("ESS 5964-2") > -1)
                {
                    pageNum = 2;
                    foundHeader = false;
                    endOfHeader = false;
                    endOfPage = false;
                    continue;
                }

                //only execute this stuff if there was no header found
                if (!foundHeader)
                {
                    //if there is an underscore then this is our separator line
                    if (line.indexOf("_") > -1)
                    {
                        foundHeader = true;
                    }
                    continue;
                }
                else if (foundHeader && !endOfHeader)
                {
                    //if there is a |_ then this is the end of the column header
                    if (line.indexOf("|_") == 0)
                    {
                        endOfHeader = true;
                    }
                    continue;
                }

                // once we hit End of Report, we don't care about the rest of the page
                if (line.indexOf("End of Report") > -1)
                {
                    endOfPage = true;
                    continue;
                }
                // After "End of Report", lines are skipped until the next page marker resets
                // endOfPage.
                if (foundHeader && endOfHeader && endOfPage)
                {
                    continue;
                }
                // if we still haven't found the header, skip everything
                if (!foundHeader)
                {
                    continue;
                }
                // if we found header, but we haven't found the end of the header, skip everything
                if (!foundHeader || !endOfHeader)
                {
                    continue;
                }

                // if we're here, then we need to process the line
                if (line.indexOf("|_") == 0)
                {
                    //if we get this it means this is another line of headers
                    foundHeader = false;
                    endOfHeader = false;
                    continue;
                }

                //add the line to the collection of data
                handleDataLine(line);
            }

            // Runs only when the whole file was read without an exception.
            processParsedData();
        }
        catch (Exception e)
        {
            Log.error("Error parsing " + filename + ".", e);
        }
        finally
        {
            try
            {
                if (reader != null)
                    reader.close();
            }
            catch (IOException e)
            {
            }
        }

        //we're just storing the data, there's no need to return any value
        return null;
    }

    protected void handleDataLine(String line)
    {
        // Any other page number is ignored.
        switch (pageNum)
        {
            case 1:
                processPageOne(line);
                break;
            case 2:
                processPageTwo(line);
                break;
        }
    }

    /**
     * Needs at least 14 columns. A non-blank name in column 0 picks the group with exactly that
     * name (case counts) and clears its deleted flag, or creates and registers a new group. Blank
     * lines continue the current group. Blank CPE, type or remark cells leave the existing values
     * unchanged.
     */
    private void processPageOne(String line)
    {
        //read the config groups from the database for processing
        readConfigGroups();

        String[] parts = StringUtil.split(line, "|");
        if (parts.length >= 14)
        {
            String CFGNAME = parts[0].trim();
            if (!CFGNAME.equals(""))
            {
                // Cleared first so that a name with no match creates a new group instead of
                // reusing the previous one.
                currentConfigGroup = null;
                //check if we already have this CFG Group
                Iterator i = dbConfigGroups.iterator();
                while (i.hasNext())
                {
                    ConfigurationGroup grp = (ConfigurationGroup)i.next();
                    if (grp.getName().equals(CFGNAME))
                    {
                        currentConfigGroup = grp;
                        currentConfigGroup.setIsDeleted(false);
                        break;
                    }
                }
                //check if we already have it
                if (currentConfigGroup == null)
                {
                    //else start a new one
                    currentConfigGroup = new SS5EConfigGroup();
                    currentConfigGroup.setName(CFGNAME);
                    currentConfigGroup.setPkSwitch(swSummary.getPkSwitch());
                    //add the group to the list DB list
                    dbConfigGroups.add(currentConfigGroup);
                }

                String CPECOMPONENT = parts[1].trim();
                String GRPTYPE = parts[3].trim();
                String REMARK = parts[4].trim();

                if (!CPECOMPONENT.equals(""))
                    currentConfigGroup.setCPEComponent(NumberUtil.getInteger(CPECOMPONENT));
                if (!GRPTYPE.equals(""))
                    currentConfigGroup.setGroupTypeCode(GRPTYPE);
                if (!REMARK.equals(""))
                    currentConfigGroup.setDescription(REMARK);
            }
            else if (currentConfigGroup == null)
            {
                //if the group isn't found, return
                return;
            }

            //deal with the feature columns
            int[] pos = {6, 11};
            for (int i = 0; i < pos.length; i++)
            {
                Integer keyNum = NumberUtil.getInteger(parts[pos[i]].trim());
                String featCode = parts[pos[i] + 1].trim();
                String action = parts[pos[i] + 2].trim();
                // Page one keeps only "/TGRESTR" and drops the code as read, unlike ClusterParser,
                // which saves it in TYPE.
                if (featCode.startsWith("/TG"))
                    featCode = "/TGRESTR";
                if (!featCode.equals(""))
                {
                    // we should always know this feature, but just in case, we check, we don't want to have null pointer exceptions
                    // if we've never heard of the feature code before.
                    try
                    {
                        Feature feature = SwitchManager.getSwitchManager().getFeature(swSummary.getPkSwitch(), featCode);
                        if (feature == null)
                            throw new ItemNotFoundException("Switch feature " + featCode + " does not exist.");
                    }
                    catch (ItemNotFoundException e)
                    {
                        Log.error("!!! MAJOR ISSUE !!! Unable to add: " + featCode + " to the ConfigGroup: " + currentConfigGroup.getName()
                                + " because we DO NOT know about: " + featCode);
                        // Only this feature column is skipped, and the rest of the line is still
                        // processed.
                        continue;
                    }

                    // A key is identified by its key number together with its feature code.
                    if (!currentConfigGroup.contains(keyNum, featCode))
                    {
                        try
                        {
                            ConfigurationFeatureKey cfk = new ConfigurationFeatureKey(keyNum);
                            cfk.setFeatureCode(featCode);
                            cfk.setPkSwitch(swSummary.getPkSwitch());
                            cfk.setConfigGroupSID(currentConfigGroup.getConfigGroupSID());
                            cfk.setAction(action);
                            currentConfigGroup.add(cfk);
                        }
                        catch (Exception e)
                        {
                            Log.error("!!! MAJOR ISSUE !!! Unable to add: " + featCode + " to the ConfigGroup: " + currentConfigGroup.getName());
                        }
                    }
                    else
                    {
                        //this is already in this list, so unset the isDeleted flag
                        try
                        {
                            ConfigurationFeatureKey cfk = currentConfigGroup.get(keyNum, featCode);
                            cfk.undelete();
                            // The action is always refreshed from the current line.
                            cfk.setAction(action);
                        }
                        catch (BOException e)
                        {
                            Log.error(e, "Error Unmarking deletion flag from bo");
                        }
                    }
                }
            }
        }
    }

    /**
     * Page-two lines have key, code and action at 4 to 6 and 9 to 11. The highest index, 9 + 2 =
     * 11, fits the 12-column minimum. Keys are only added to a group that already exists, and page
     * two never clears a group's deleted flag.
     */
    private void processPageTwo(String line)
    {
        //processPage 2 means we've already fetched one level of line, so add these features to the previously viewed configGroup
        if (!calculateCurrentConfigGroupInfo(line))
            return;

        String[] parts = StringUtil.split(line, "|");
        if (parts.length >= 12)
        {
            //deal with the feature columns
            int[] pos = {4, 9};
            for (int i = 0; i < pos.length; i++)
            {
                Integer keyNum = NumberUtil.getInteger(parts[pos[i]].trim());
                String featCode = parts[pos[i] + 1].trim();
                String action = parts[pos[i] + 2].trim();
                if (!featCode.equals(""))
                {
                    if (featCode.startsWith("/TG"))
                        featCode = "/TGRESTR";

                    // we should always know this feature, but just in case, we check, we don't want to have null pointer exceptions
                    // if we've never heard of the feature code before.
                    try
                    {
                        Feature feature = SwitchManager.getSwitchManager().getFeature(swSummary.getPkSwitch(), featCode);
                        if (feature == null)
                        {
                            throw new ItemNotFoundException("Switch feature " + featCode + " does not exist.");
                        }
                    }
                    catch (ItemNotFoundException e)
                    {
                        Log.error("!!! MAJOR ISSUE !!! Unable to add: " + featCode + " to the ConfigGroup: " + currentConfigGroup.getName()
                                + " because we DO NOT know about: " + featCode);
                        continue;
                    }

                    if (!currentConfigGroup.contains(keyNum, featCode))
                    {
                        try
                        {
                            ConfigurationFeatureKey cfk = new ConfigurationFeatureKey(keyNum);
                            cfk.setFeatureCode(featCode);
                            cfk.setPkSwitch(swSummary.getPkSwitch());
                            cfk.setConfigGroupSID(currentConfigGroup.getConfigGroupSID());
                            cfk.setAction(action);
                            currentConfigGroup.add(cfk);
                        }
                        catch (Exception e)
                        {
                            Log.error("!!! MAJOR ISSUE !!! Unable to add: " + featCode + " to the ConfigGroup: " + currentConfigGroup.getName());
                        }
                    }
                    else
                    {
                        //this is already in this list, so unset the isDeleted flag
                        try
                        {
                            ConfigurationFeatureKey cfk = currentConfigGroup.get(keyNum, featCode);
                            cfk.undelete();
                            cfk.setAction(action);
                        }
                        catch (BOException e)
                        {
                            Log.error(e, "Error Unmarking deletion flag from bo");
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets currentConfigGroup for a page-two line and returns whether it may be used. A non-blank
     * name must match a known group exactly. If it doesn't, the current group is cleared, so the
     * continuation lines that follow are dropped too. A blank name keeps the current group.
     */
    private boolean calculateCurrentConfigGroupInfo(String line)
    {
        String CFGNAME = "";

        String[] parts = StringUtil.split(line, "|");
        CFGNAME = parts[0].trim();

        if (!CFGNAME.equals(""))
        {
            currentConfigGroup = null;
            //check if we already have this CFG Group
            Iterator i = dbConfigGroups.iterator();
            while (i.hasNext())
            {
                ConfigurationGroup grp = (ConfigurationGroup)i.next();
                if (grp.getName().equals(CFGNAME))
                {
                    currentConfigGroup = grp;
                    return true;
                }
            }
            //if we get here, we need to abort, because the group name was not found
            if (currentConfigGroup == null)
            {
                Log.error("Processing Page " + pageNum + " of ConfigGroups Import, but cannot find ConfigGroup: " + CFGNAME + " in list !!!!!!!!!");
                return false;
            }
        }
        else if (currentConfigGroup != null)
        {
            return true;
        }

        //if we're at this point, we've got a problem
        return false;
    }

    /**
     * Stores every group, including those still marked deleted, and that is how groups missing
     * from the file are removed. One failing group does not stop the others.
     */
    protected void processParsedData()
    {
        //persist the ConfigGroup filechanges
        Iterator i = dbConfigGroups.iterator();
        while (i.hasNext())
        {
            ConfigurationGroup grp = (ConfigurationGroup)i.next();
            try
            {
                grp.store();
            }
            catch (BOException e)
            {
                SystemMessage sm = e.getSystemMessage();
                // This code means the group is still attached to a station. The deletion is
                // refused, and the group stays in the database.
                if (sm != null && sm.getCode().equals("CFG_GRP_DATA_EXISTS"))
                {
                    //configuration group hasn't been deleted yet, so let the user know
                    Log.error("Unable to Delete ConfigGroup <" + grp.getName() + "> From Database Because it is still attached to a Station, even though it is NOT in the ConfigGroups Sync File from the Switch");
                    continue;
                }
                Log.error(e, "Error storing ConfigurationGroup to DB: " + grp.getName());
            }
        }
        //send a cfg grp event for the switch
        ParamSet ps = new ParamSet();
        // The event and the cache clear run even when some stores failed.
        ps.setParam("pkSwitch", swSummary.getPkSwitch().toString());
        EventRegistry.getEventRegistry().fireEvent("strata.sa.configGrpEvent", ps);

        //Clear cache
        PropertyTypeManager.clearCache(5, "CFG_GRP");
    }

    /**
     * Loads this switch's groups only once and marks them all deleted. Page-one lines then revive
     * the groups they name.
     */
    private void readConfigGroups()
    {
        if (dbConfigGroups == null)
        {
            try
            {
                //fetch only the ones we care about for this switch
                dbConfigGroups = BO.readCollection(ConfigurationGroupBOKey.class, " IN_SID=" + swSummary.getPkSwitch());
            }
            catch (BOException e)
            {
                Log.error(e, "Error reading in ConfigurationGroups for ConfigGroups Synchronization with Switch: " + swSummary.getSwitchId());
            }
            //Now remove them all
            Iterator i = dbConfigGroups.iterator();
            while (i.hasNext())
            {
                BO bo = (BO)i.next();
                bo.delete();
            }
        }
    }

}
