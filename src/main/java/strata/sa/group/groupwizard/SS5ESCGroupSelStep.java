/*
 * Holds the group-name choice for the SS5E SC group wizard: it lists names not yet used for the
 * target group's customer, switch and type code, stores the name the panel picks, and hands it to
 * a new SS5ESCSelectStationStep. Back and Finish return null, so this step only leads forward.
 */
package strata.sa.group.groupwizard;

import java.util.ArrayList;
import java.util.List;

import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminManager;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class SS5ESCGroupSelStep extends GroupWizardStep
{
    private String groupName;

    public SS5ESCGroupSelStep(Wizard wizard)
    {
        super(wizard);
    }

    /**
     * Looks up unused names by the target group's customer, switch and type code. If the service
     * throws, the error is logged and an empty list is returned.
     */
    public List getAvailableGroupNames()
    {
        String groupTypeCode = getTargetGroup().getGroupTypeCode();
        Integer pkSwitch = new Integer(getTargetGroup().getPKSwitch());
        Integer pkCustomer = new Integer(getTargetGroup().getPKCustomer());
        List unusedGroupNames = null;
        try
        {
            unusedGroupNames = StationAdminManager.getService().getSS5EUnusedSCGroupNames(pkCustomer, pkSwitch, groupTypeCode);
        }
        catch (Exception exp)
        {
            Log.error(exp);
            unusedGroupNames = new ArrayList();
        }

        return unusedGroupNames;
    }

    public Step next()
    {
        // The new step gets the chosen name and a link back to this step; its panel enables Back
        // only while that name is non-null.
        SS5ESCSelectStationStep nextStep = new SS5ESCSelectStationStep(getWizard());
        nextStep.setGroupName(groupName);
        nextStep.setPreviousStep(this);
        return nextStep;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public Step back()
    {
        return null;
    }

    public Step finish()
    {
        return null;
    }
}
