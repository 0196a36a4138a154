/*
 * Keeps a switch's cluster feature groups in the database in step with a pipe-separated report.
 * handleDataLine turns report rows into groups in switchClusters, and currentCluster carries rows
 * that continue a group. processParsedData then loads the switch's stored groups, and
 * syncClusterGroups pairs them with the parsed groups by name. Deletions, feature edits and new
 * groups are queued in clustersToStore and stored, then an event naming the switch is fired and
 * the cache is cleared. All rows must be handled before processParsedData, since the sync removes
 * entries from the parsed list.
 */
package strata.pswitch.ss5e.dataSync;

import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.ClusterFeatureGroup;
import strata.common.bo.ClusterFeatureGroupBOKey;
import strata.common.bo.ClusterFeatureMember;
import strata.common.bo.SwitchSummary;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.Feature;
import strata.util.ParamSet;
import strata.util.StringUtil;

public class ClusterParser extends SS5EOFRDataParser
{
    /**
     * Parsed groups; syncClusterGroups removes each one it pairs with a stored group, so what
     * remains afterwards are the new groups.
     */
    private BOCollection switchClusters;
    private BOCollection dbClusters;
    /**
     * Groups with pending changes (marked deleted, features edited or newly imported) that
     * processParsedData stores.
     */
    private BOCollection clustersToStore;
    /**
     * Group that rows with a blank name column add their features to; it stays set from one call
     * of handleDataLine to the next.
     */
    private ClusterFeatureGroup currentCluster;

    private final int clusterNameIndex = 0;
    /**
     * Feature codes sit in every fifth field, columns 3, 8, 13 and 18, giving up to four features
     * per row.
     */
    private final int featureListIndex_1 = 3;
    private final int featureListIndex_2 = 8;
    private final int featureListIndex_3 = 13;
    private final int featureListIndex_4 = 18;

    public ClusterParser(String filename, SwitchSummary swSummary)
    {
        super(filename, swSummary);
        switchClusters = new BOCollection();
        dbClusters = new BOCollection();
        clustersToStore = new BOCollection();
    }

    protected void handleDataLine(String line)
    {
        String[] parts = StringUtil.split(line, "|");
        // Rows that split into fewer than 23 fields are skipped whole.
        if (parts.length >= 23)
        {
            String clusterName = parts[clusterNameIndex].trim();
            // A named row starts a new group for this switch and makes it current; a blank name
            // means the row continues the previous group.
            if (!clusterName.equals(""))
            {
                currentCluster = null;

                //check if we have the current cluster stored
                if (currentCluster == null)
                {
                    //we didn't get one, so start a new one
                    currentCluster = new ClusterFeatureGroup();
                    currentCluster.setName(clusterName);
                    currentCluster.setPkSwitch(swSummary.getPkSwitch());

                    //add this cluster to the collection
                    switchClusters.add(currentCluster);
                }
            }
            else if (currentCluster == null)
            {
                // A continuation row that comes before any named row has no group to join and is
                // dropped.
                return;
            }

            // Each of the four feature fields goes to addFeatureToCluster, which ignores blank
            // ones, so a row holding two codes adds just two members.
            int[] pos = new int[] {featureListIndex_1, featureListIndex_2, featureListIndex_3, featureListIndex_4};
            for (int i = 0; i < 4; i++)
            {
                String featCode1 = parts[pos[i]].trim();
                addFeatureToCluster(featCode1, currentCluster);
            }
        }
    }

    /**
     * The database read must come first because syncClusterGroups works on dbClusters. A
     * BOException from a store ends the loop and leaves later groups unstored, yet the event and
     * cache clear below still run.
     */
    protected void processParsedData()
    {
        dbClusters = readClusterFeatureGroupsFromDB();
        try
        {
            syncClusterGroups();

            //store all groups that have changes
            Iterator i = clustersToStore.iterator();
            while (i.hasNext())
            {
                ClusterFeatureGroup cluster = (ClusterFeatureGroup)i.next();

                cluster.store();
            }
        }
        catch (BOException e)
        {
            Log.error(e.getMessage());
        }

        ParamSet ps = new ParamSet();
        ps.setParam("pkSwitch", swSummary.getPkSwitch().toString());
        EventRegistry.getEventRegistry().fireEvent("strata.sa.clusterFtGrpEvent", ps);

        //Clear cache
        PropertyTypeManager.clearCache(5, "CLUSTER_FT_GRP");
    }

    /**
     * Names match ignoring case. Example: stored A and B against parsed a and C: A pairs with a
     * and has its features synced, B is marked deleted and queued, and C, still in switchClusters,
     * is queued as new.
     */
    private void syncClusterGroups()
    {
        Iterator i = dbClusters.iterator();
        dbLoop:
        while (i.hasNext())
        {
            ClusterFeatureGroup dbCluster = (ClusterFeatureGroup)i.next();
            Iterator j = switchClusters.iterator();
            while (j.hasNext())
            {
                ClusterFeatureGroup switchCluster = (ClusterFeatureGroup)j.next();
                if (dbCluster.getName().equalsIgnoreCase(switchCluster.getName()))
                {
                    //deal with these clusters, so remove them from the lists
                    i.remove();
                    // Removing the parsed group keeps it from pairing again or being imported as
                    // new, and the labelled continue skips the delete step below.
                    j.remove();

                    //sync these clusters
                    syncClusterFeatures(dbCluster, switchCluster);
                    //go back to the previous list
                    continue dbLoop;
                }
            }
            //if we get here, then the dbCluster wasn't found in the new list, so delete it
            Log.info("Deleting Cluster: " + dbCluster.getName() + " Not found on the switch ");
            // Only marked deleted here; it is written when processParsedData calls store on it.
            dbCluster.delete();
            clustersToStore.add(dbCluster);
            i.remove();
        }

        //now lets add the rest of the switchClusters
        Iterator i2 = switchClusters.iterator();
        while (i2.hasNext())
        {
            ClusterFeatureGroup cluster = (ClusterFeatureGroup)i2.next();
            clustersToStore.add(cluster);
            Log.info("Imported Cluster: " + cluster.getName());
        }
    }

    /**
     * Brings the stored group's members in line with the parsed group's, matching feature codes
     * ignoring case; the stored group is the one edited and queued, while the parsed group only
     * supplies codes.
     */
    private void syncClusterFeatures(ClusterFeatureGroup dbCluster, ClusterFeatureGroup switchCluster)
    {
        ArrayList dbClusterFeatures = new ArrayList();
        ArrayList switchClusterFeatures = new ArrayList();

        try
        {
            dbCluster.undelete();
            switchCluster.undelete();
        }
        catch (BOException e)
        {
            //this means it probably wasn't deleted before, so keep on going
        }

        // Members are copied into plain lists so the matching below can remove from them without
        // touching either group's own members.
        Iterator dbMemberIt = dbCluster.getClusterFeatureMembers().iterator();
        while (dbMemberIt.hasNext())
        {
            ClusterFeatureMember cfm = (ClusterFeatureMember) dbMemberIt.next();
            dbClusterFeatures.add(cfm);
        }

        Iterator switchMemberIt = switchCluster.getClusterFeatureMembers().iterator();
        while (switchMemberIt.hasNext())
        {
            ClusterFeatureMember cfm = (ClusterFeatureMember) switchMemberIt.next();
            switchClusterFeatures.add(cfm);
        }

        Iterator i = dbClusterFeatures.iterator();
        dbFeatureLoop:
        while (i.hasNext())
        {
            ClusterFeatureMember dbClusterFeature = (ClusterFeatureMember) i.next();
            String dbClusterFeatureCode = dbClusterFeature.getFeatureCode();

            Iterator j = switchClusterFeatures.iterator();
            while (j.hasNext())
            {
                ClusterFeatureMember switchClusterFeature = (ClusterFeatureMember) j.next();
                String switchClusterFeatureCode = switchClusterFeature.getFeatureCode();
                if (switchClusterFeatureCode.equalsIgnoreCase(dbClusterFeatureCode))
                {
                    //deal with these features, so remove them
                    i.remove();
                    j.remove();
                    //go back to previous list
                    continue dbFeatureLoop;
                }
            }

            //if we get here, the deleted feature is not present in the new list
            Log.info("Updated Cluster " + dbCluster.getName() + " Deleted Feature " + dbClusterFeatureCode + ".");
            // Marks the first member of the stored group with this code as deleted.
            Iterator memberIt = dbCluster.getClusterFeatureMembers().iterator();
            while (memberIt.hasNext())
            {
                ClusterFeatureMember member = (ClusterFeatureMember) memberIt.next();
                if (dbClusterFeatureCode.equalsIgnoreCase(member.getFeatureCode()))
                {
                    member.delete();
                    break;
                }
            }
            clustersToStore.add(dbCluster);
            //don't forget to remove it from data sync collection
            i.remove();
        }

        //whatever is left in the switchFeatures needs to be added as new features to the cluster
        Iterator i2 = switchClusterFeatures.iterator();
        while (i2.hasNext())
        {
            ClusterFeatureMember scf = (ClusterFeatureMember) i2.next();
            String featureCode = scf.getFeatureCode();
            // A collapsed /TG member holds its code as read in its TYPE property. That code is
            // passed on so it is recorded again: a parsed /TGRESTR member with TYPE /TG5 is
            // re-added with TYPE /TG5.
            if (featureCode.equalsIgnoreCase("/TGRESTR"))
                featureCode = scf.getPropertyValue("TYPE");
            //add the feature to this cluster
            addFeatureToCluster(featureCode, dbCluster);
            //add the cluster to be stored
            clustersToStore.add(dbCluster);
            Log.info("Updated Cluster " + dbCluster.getName() + " Added Feature " + featureCode + ".");
        }
    }

    /**
     * Adds a member for a non-blank code unless the group already has it. Any code starting with
     * /TG becomes a /TGRESTR member that keeps the code as read in TYPE; codes the switch does not
     * know, and any exception, are logged and skipped.
     */
    private void addFeatureToCluster(String featureCode, ClusterFeatureGroup cluster)
    {
        if (!featureCode.equals(""))
        {
            String originalCode = featureCode;
            if (featureCode.startsWith("/TG"))
                featureCode = "/TGRESTR";
            if (!cluster.contains(featureCode))
            {
                try
                {
                    // A null feature means this switch does not know the code.
                    Feature f = SwitchManager.getSwitchManager().getFeature(swSummary.getPkSwitch(), featureCode);
                    if (f != null)
                    {
                        //add the feature to the cluster
                        ClusterFeatureMember cfgfm = new ClusterFeatureMember(swSummary.getPkSwitch(), featureCode);
                        if (cfgfm.getFeatureCode().equals("/TGRESTR"))
                            cfgfm.setPropertyValue("TYPE", originalCode);
                        cluster.add(cfgfm);
                    }
                    else
                    {
                        Log.error("!!! Possible Issue !!! Unknown Feature Found in Cluster File: " + featureCode + " for Cluster: " + cluster.getName());
                    }
                }
                catch (Exception e)
                {
                    Log.error(e, "!!! MAJOR ISSUE !!! Unable to add: " + featureCode + " to the Cluster: " + cluster.getName());
                }
            }
        }
    }

    /**
     * On a read failure the empty collection is returned, so the sync deletes nothing and queues
     * every parsed group as new.
     */
    private BOCollection readClusterFeatureGroupsFromDB()
    {
        BOCollection clusters = new BOCollection();
        try
        {
            clusters = BO.readCollection(ClusterFeatureGroupBOKey.class, " PK_SWITCH=" + swSummary.getPkSwitch());
        }
        catch (BOException e)
        {
            Log.error(e, "Error reading in ClusterFeatureGroups for Cluster Synchronization with Switch");
        }
        return clusters;
    }
}
