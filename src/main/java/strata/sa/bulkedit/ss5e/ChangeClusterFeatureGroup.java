/*
 * Records a switch choice and a cluster feature group, or a request to clear the group. On next or
 * finish it writes that group's SID onto each station action belonging to the chosen switch, then
 * moves to the function-complete step. The panel fills this state through setPkSwitch,
 * setClusterFeatureGroup and setRemoveCluster before calling next or finish. getSwitches and
 * getCluster supply the choices it shows, and refresh resets everything.
 */
package strata.sa.bulkedit.ss5e;

import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

import strata.common.bo.ClusterFeatureGroup;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.service.pswitch.SwitchManager;
import strata.sa.bulkedit.BulkEditStep;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 *
 *  Change Cluster Feature Group Utility step.
 */
public class ChangeClusterFeatureGroup extends BulkEditStep {

    private ClusterFeatureGroup cluster;
    /**
     * Distinct switch summaries keyed by switch key, filled by getSwitches and replaced by
     * refresh.
     */
    private Hashtable switchSet = new Hashtable();
    private Integer pkSwitch;
    private boolean removeCluster = false;


    public ChangeClusterFeatureGroup(Wizard wizard) {
        super(wizard);
    }


/*=========================================================================

      Wizard methods.

=========================================================================*/


    public Step next() {
        return completeOperation();
    }


    public Step back() {
        return getFirstStep();
    }



    public Step finish() {
        return completeOperation();
    }


    /**
     * toSet stays null when clearing, so matching actions get a null group, while actions on other
     * switches are left as they are. Example: actions on switches 7, 7 and 9 with pkSwitch 7
     * update only the first two.
     */
    private Step completeOperation() {
        List stActions = getStationActions();
        Integer toSet = null;
        if(!removeCluster) {
            toSet = cluster.getSID();
        }
        for(int i=0; i<stActions.size(); i++) {
            StationAction stAction = (StationAction)stActions.get(i);
            Integer pkSwitchLocal = stAction.getPkSwitch();
            if(pkSwitch.equals(pkSwitchLocal)) {
                stAction.setClusterFeatureGroup(toSet);
            }
        }
        return getFunctionComplete();
    }


    public void setClusterFeatureGroup(ClusterFeatureGroup _cluster) {
        this.cluster = _cluster;
    }

    /**
     * Keeps one summary per switch key, so five actions on two switches yield two entries; the
     * table is not cleared here, so entries from earlier calls remain until refresh.
     */
    public Collection getSwitches() {
        List stActions = getStationActions();

        for(int i=0; i<stActions.size(); i++) {
            StationAction stAction = (StationAction)stActions.get(i);
            Integer pkSwitch = stAction.getPkSwitch();
            SwitchSummary swSumm = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
            switchSet.put(swSumm.getPkSwitch(), swSumm);
        }

        return switchSet.values();
    }

    public ClusterFeatureGroup getCluster(Integer pkSwitch, Integer clusterSID) {
        return SwitchManager.getSwitchManager().getClusterFeatureGroup(pkSwitch, clusterSID);
    }


    public void setPkSwitch(Integer pkSwitch) {
        this.pkSwitch = pkSwitch;
    }

    public void setRemoveCluster(boolean flag) {
        this.removeCluster = flag;
    }

    public boolean getRemoveCluster() {
        return removeCluster;
    }



    public void refresh() {
        cluster = null;
        switchSet = new Hashtable();
        pkSwitch = null;
        removeCluster = false;
    }
}
