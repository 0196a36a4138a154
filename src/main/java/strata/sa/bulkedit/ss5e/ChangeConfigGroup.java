/*
 * Records a switch, a configuration group and a list of feature-member wrappers. On next or finish
 * it applies the group to each ISDN station action on that switch, activating every listed feature
 * with the group's key for it and the wrapper's prompts. Station actions whose set category does
 * not end in ISDN are logged and skipped. getSwitches and getConfigGroup supply the choices, and
 * isFeatureAccessible checks a feature against the customer and switch through the admin manager.
 */
package strata.sa.bulkedit.ss5e;

import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

import strata.common.bo.ConfigurationGroup;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.sa.bulkedit.BulkEditStep;
import strata.sa.bulkedit.BulkEditUtil;
import strata.sa.bulkedit.FeatureMemberWrapper;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 *
 *  Change Config Group Utility step.
 */
public class ChangeConfigGroup extends BulkEditStep {

    private ConfigurationGroup configGroup;
    /**
     * Distinct switch summaries keyed by switch key, filled cumulatively by getSwitches and never
     * cleared in this class.
     */
    private Hashtable switchSet = new Hashtable();
    private Integer pkSwitch;
    private List ftMembers;


    public ChangeConfigGroup(Wizard wizard) {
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
     * setPkSwitch, setConfigGroup and setFeatureMembers must all be called first, since every
     * matching action reads them. ISDN actions on other switches are skipped without a log entry.
     */
    private Step completeOperation() {
        List stActions = getStationActions();
        for(int i=0; i<stActions.size(); i++) {
            
            // only apply this Config Group to Stations that are ISDN
            StationAction stAction = (StationAction)stActions.get(i);
            String setCat = stAction.getSetCategory();
            // A null category also goes to the log branch; to match, the text must end exactly in
            // ISDN, case included.
            if((setCat!=null) && (setCat.endsWith("ISDN")))
            {
            	Integer pkSwitchLocal = stAction.getPkSwitch();
                if(pkSwitch.equals(pkSwitchLocal)) {
                    // The group SID is set on the action before its features are activated.
                    stAction.setConfigurationGroup(configGroup.getConfigGroupSID());
                    //
                    // Now the feature members... 
                    //
                    for(int j=0; j<ftMembers.size(); j++) {
                        FeatureMemberWrapper ftMemWrapper = (FeatureMemberWrapper)ftMembers.get(j);
                        String featureCode = ftMemWrapper.getFeatureCode();
                        // Each feature is activated with the key the group holds for that code and
                        // with prompts built from the wrapper.
                        stAction.activate(configGroup.getKeyForFeature(featureCode), featureCode, BulkEditUtil.getPrompts(ftMemWrapper));
                    }
                }
              
            }
            else
            {
            	Log.info("Not applying ConfigGroup to Station because it is Set Catagory: "+setCat);
            }
        }
        return getFunctionComplete();
    }


    public void setConfigGroup(ConfigurationGroup _configGroup) {
        this.configGroup = _configGroup;
    }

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


    /**
     * Uses the stored switch key, so setPkSwitch must come before this lookup.
     */
    public ConfigurationGroup getConfigGroup(Integer cfgGrpSID) {
        return SwitchManager.getSwitchManager().getConfigurationGroup(pkSwitch, cfgGrpSID);
    }


    public void setPkSwitch(Integer pkSwitch) {
        this.pkSwitch = pkSwitch;
    }

    public void setFeatureMembers(List ftMemWrappers) {
        this.ftMembers = ftMemWrappers;
    }




    /**
     * Clears only the chosen group; the switch key, switch summaries and feature members keep
     * their values.
     */
    public void refresh() {
        configGroup = null;
    }


	/**
	 *	Whether the feature is accessible for the customer on the switch.
	 */
	public boolean isFeatureAccessible(String featureCode)
	{
		return AdminManager.getAdminManager().isFeatureAccessible(getPkCustomer(), featureCode, getPkSwitch());
	}
	
	
}
