/*
 * Carries the DN choice made on the DN page (whether a new DN is used, the DN feature member, and
 * for an existing DN its station action and key number) along with the station actions list, and
 * copies them into a new MDNPropertiesStep on next. Back and Finish return null.
 */
package strata.sa.group.groupwizard;

import java.util.ArrayList;
import java.util.List;

import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class SelectDNStep extends GroupWizardStep
{
    private StationAction existDNStAction;
    /**
     * Stays false until the panel reports the user's choice; next passes the station and key only
     * while it is false.
     */
    private boolean newDNUsed = false;
    private FeatureMember dnFtMember;
    private Integer keyNumExistDN;
    //need station actions to pass around so they can be passed into final step
    //at end of wizard
    private List stActions = new ArrayList();

    public SelectDNStep(Wizard wizard)
    {
        super(wizard);
    }
    
    public Step next()
    {
        MDNPropertiesStep nextStep = new MDNPropertiesStep(getWizard());
        nextStep.setStationActions(stActions);
        nextStep.setNewDNUsed(newDNUsed);
        nextStep.setDNFeatureMember(dnFtMember);
        // The existing station and key number are passed only for an existing DN; for a new DN the
        // panel has already set both to null.
        if (!newDNUsed)
        {
	        nextStep.setExistDNStation(existDNStAction);
	        nextStep.setKeyNumber(keyNumExistDN);
        }
        return nextStep;
    }

    public Step back()
    {
        return null;
    }

    public Step finish()
    {
      return null;
    }

    public List getStationActions()
    {
        return stActions;
    }

    public void setStationActions(List stActions)
    {
    	this.stActions = stActions;
    }
    
    public StationAction getExistingDNStation()
    {
        return existDNStAction;
    }

    public void setExistingDNStation(StationAction existDNStAction)
    {
    	this.existDNStAction = existDNStAction;
    }

    public void setFeatureMember(FeatureMember ftMember)
    {  
    	dnFtMember = ftMember;
    }
   
    public void setKeyNumber(Integer keyNum)
    {
    	keyNumExistDN = keyNum;
    }
    
    public void setNewDNUsed(boolean newDNUsed)
    {
    	this.newDNUsed = newDNUsed;
    }

    
}
