/*
 * Bulk-edit step that gives one voice feature package SID to the selected station actions. Callers
 * set the SID with setVoiceFeaturePackageSID and the target switch with setPkSwitch.
 * completeOperation, which both next and finish run, applies the SID only to station actions on
 * that switch. It shows a limit message for each station action that refuses the SID. Helper
 * queries read the first station action's provider and type, check that all types match and
 * collect distinct switch summaries.
 */
package strata.sa.bulkedit;

import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.gui.Display;
import strata.common.service.admin.AdminManager;
import strata.common.service.pswitch.SwitchManager;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class ChangeFeaturePackage extends BulkEditStep
{
    /**
     * Set by setVoiceFeaturePackageSID and cleared by refresh; the same value is passed to each
     * matching station action.
     */
    private Integer vfpSID;
    /**
     * Keyed by switch primary key. It is never cleared, so summaries from earlier getSwitches
     * calls stay in it.
     */
    private Hashtable switchSet = new Hashtable();
    /**
     * Has to be set before completeOperation runs, since equals is called on it there.
     */
    private Integer pkSwitch;

    //---------------------------------------------------------------------------------------------
    // Construction

    public ChangeFeaturePackage(Wizard wizard)
    {
        super(wizard);
    }//constructor

    //-----------------------------------------------------------------------------------------------------
    // Wizard Methods

    public Step next()
    {
        return completeOperation();
    }


    public Step back()
    {
        return getFirstStep();
    }


    public Step finish()
    {
        return completeOperation();
    }

    public String getServiceProviderID()
    {
        List stActions = getStationActions();
        // Only index 0 is read, so the result comes from the first station action, or is "" for an
        // empty list.
        int i = 0;
        if (i < stActions.size())
        {
            StationAction stAction = (StationAction) stActions.get(i);
            java.lang.Integer pkCust = stAction.getPkCustomer();
            return AdminManager.getAdminManager().getServiceProviderOfCustomer(pkCust) + "";
        }
        return "";
    }

    public boolean checkStationTypes()
    {

        //set the default value to my station type as I am the first station to be selected
        //use for loop to get the station for the first station type
        List stActions = getStationActions();
        String curType = "";
        String lastType = "";

        for (int i = 0; i < stActions.size(); i++)
        {
           StationAction stAction = (StationAction) stActions.get(i);
           // lastType is set once from the first element and never changes, so every type is
           // compared with the first. Types A, A, B return false at index 2, and an empty list
           // returns true.
           if(i == 0)
             lastType = stAction.getStationTypeCode();
           curType = stAction.getStationTypeCode();
           if(!curType.equals(lastType))
            return false;
        }
        return true;
    }

    public String getStationType()
    {
        List stActions = getStationActions();
        int i = 0;
        if (i < stActions.size())
        {
           StationAction stAction = (StationAction) stActions.get(i);
           return stAction.getStationTypeCode();
        }
        return "";
    }

    private Step completeOperation()
    {
        List stActions = getStationActions();

        for (int i = 0; i < stActions.size(); i++)
        {
            StationAction stAction = (StationAction) stActions.get(i);

            java.lang.Integer pkSwitchLocal = stAction.getPkSwitch();
            // Station actions on any other switch are left unchanged.
            if(pkSwitch.equals(pkSwitchLocal))
            {
              // A false result counts as the package limit being exceeded. The loop keeps going
              // with the remaining station actions.
              if (! stAction.setVoiceFeaturePackageSid(vfpSID))
              {
                 Display.message("FT_PKG_LIMIT_EXCEEDED");
              }
            }
        }
        return getFunctionComplete();
    }

    //-----------------------------------------------------------------------------------------------------
    // Helper Methods

    public void setVoiceFeaturePackageSID(Integer sid)
    {
        vfpSID = sid;
    }//setVoiceFeaturePackageSID

    public Collection getSwitches()
    {
        List stActions = getStationActions();
        for (int i = 0; i < stActions.size(); i++)
        {
            StationAction stAction = (StationAction) stActions.get(i);

            java.lang.Integer pkSwitch = stAction.getPkSwitch();
            SwitchSummary swSumm = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
            // put replaces an earlier summary under the same key, so two stations on one switch
            // give a single entry.
            switchSet.put(swSumm.getPkSwitch(),swSumm);
        }
        return switchSet.values();
    }

    public void setPkSwitch(Integer pkSwitch)
    {
        this.pkSwitch = pkSwitch;
    }

    public void refresh()
    {
        vfpSID = null;
    }//refresh
}
