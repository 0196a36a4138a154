package strata.sa.bulkedit.ss5e;

import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

import strata.common.bo.BRCSFeatureGroup;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.service.pswitch.SwitchManager;
import strata.sa.bulkedit.BulkEditStep;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Applies the specified BRCSFeatureGroup to the selected stations
 * that belong to the chosen switch.
 */
public class ChangeBRCSFeatureGroup extends BulkEditStep
{   
    /** bfg selected by the user */
    private BRCSFeatureGroup bfg;
    /** the unique switches in the selected set */
    private Hashtable switchSet = new Hashtable();    
    /** the PK of the switch on which features are being changed */
    private Integer pkSwitch;
    /** flag to hold whether to blank out the BRCSFeatureGroup (i.e. apply
      * no groups) */
    private boolean removeBFG = false;
    
    /**
    * Ctor.
    */
    public ChangeBRCSFeatureGroup(Wizard wizard)
    {        
        super(wizard);
    }

    /**
    * The next operation is a finish (there is only 1 step
    * in the function)
    */
    public Step next()
    {   
        return completeOperation();
    }    
    
    /**
    * The steps to re-do. 
    * @return the first step.
    */
    public Step back()
    {
        return getFirstStep();
    }

    /**
    * don't prompt for confirmation    
    */
    public Step finish()
    {        
        return completeOperation();
    }  

    /**
    * For all stations in this function, set the bfg that the user
    * selected.
    */
    private Step completeOperation()
    {
        // get the stations this relates to
        List stActions = getStationActions();
        // Null means blank out the group. Unless removeBFG is set, bfg must be set before
        // completion.
        Integer toSet = null;
        if (!removeBFG) {
            toSet = bfg.getSID();
        }      
        for (int i=0; i < stActions.size(); i++) {    
            StationAction stAction = (StationAction)stActions.get(i);
            Integer pkSwitchLocal = stAction.getPkSwitch();
            // Only stations on the chosen switch change. pkSwitch must be set first, because
            // equals is called on it.
            if (pkSwitch.equals(pkSwitchLocal)) {
                stAction.setBRCSFeatureGroup(toSet);
            }
        }        
        return getFunctionComplete();
    }
    
    /**
    * Get/Set methods.
    */    
    public void setBRCSFeatureGroup(BRCSFeatureGroup _bfg) {
        bfg = _bfg;
    }
    /**
    * Get all the switches of the selected stations.
    * The switch keys are the Hashtable keys,
    * and the values are the SwitchSummary objects.
    */
    public Collection getSwitches() {      
        // switchSet lasts between calls and only refresh resets it. It is keyed by switch PK, so a
        // switch used by many stations appears once.
        List stActions = getStationActions();        
        for (int i=0; i < stActions.size(); i++) {
            StationAction stAction = (StationAction)stActions.get(i);
            Integer pkSwitch = stAction.getPkSwitch();
            SwitchSummary swSumm = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
            switchSet.put(swSumm.getPkSwitch(),swSumm);
        }        
        return switchSet.values();
    }
    /** 
    * Get a BRCSFeatureGroup from a host.
    *
    * @param pkSwitch the PK of the switch to which the BFG file belongs
    * @param bfgSID the SID of the BFG to check out.
    */
    public BRCSFeatureGroup getBFG(Integer pkSwitch, Integer bfgSID)    
    {      
        return SwitchManager.getSwitchManager().getBRCSFeatureGroup(pkSwitch,bfgSID);
    }     
    /**
    * Set the PK of the switch on which the bfg's are being changed
    */
    public void setPkSwitch(Integer pkSwitch) {
        this.pkSwitch = pkSwitch;
    }
    /**
    * If true, blank out the current setting of all selected
    * stations
    */
    public void setRemoveBFG(boolean flag) {
        removeBFG = flag;        
    }
    /**
    * Return a boolean value that specifies whether the BRCSFeatureGroup
    * value is to be blanked.
    */
    public boolean getRemoveBFG(){
        return removeBFG;
    }
    /**
     * Clears all user choices, so the step can run again from scratch.
     */
    public void refresh() {
        bfg = null;
        switchSet = new Hashtable();
        pkSwitch = null;
        removeBFG = false;
    }
    
}
