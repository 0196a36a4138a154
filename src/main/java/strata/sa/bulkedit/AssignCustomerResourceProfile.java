/*
 * Holds a customer resource profile key chosen in the wizard and, on next or finish, copies it
 * onto the bulk-edit station actions before moving to the completion step. Back returns to the
 * first step, and refresh clears the choice.
 */
package strata.sa.bulkedit;

import java.util.List;

import strata.common.bo.StationAction;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class AssignCustomerResourceProfile extends BulkEditStep 
{
    private Integer pkCustomerResourceProfile;


    public AssignCustomerResourceProfile(Wizard wizard)
    {
        super(wizard);
    }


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


    private Step completeOperation()
    {
        // A null key is written only to templates. With three actions, one of them a template, and
        // no key chosen, only the template's key is cleared; a chosen key goes to all three.
        List sataionList = getStationActions();
        for (int i = 0; i < sataionList.size(); i++)
        {
            StationAction stAction = (StationAction) sataionList.get(i);
            // only apply the crp if its not null or the sa is a template
            if (pkCustomerResourceProfile != null || stAction.isTemplate())
            {
                stAction.setPkCustomerResourceProfile(pkCustomerResourceProfile);
            }
        }

        return getFunctionComplete();
    }


    public void refresh()
    {
        pkCustomerResourceProfile = null;
    }


    public void setPKCustomerResourceProfile(Integer cboPkCRP)
    {
        pkCustomerResourceProfile = cboPkCRP;
    }
}
