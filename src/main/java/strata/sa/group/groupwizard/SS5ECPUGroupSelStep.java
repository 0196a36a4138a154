package strata.sa.group.groupwizard;

import java.util.List;

import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminManager;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class SS5ECPUGroupSelStep extends GroupWizardStep 
{
	private String groupName;
	
	public SS5ECPUGroupSelStep (Wizard wizard)
	{
		super (wizard);
	}

	/**
	 * Retrieves the unused CPU group names for the customer, switch and
	 * group type of the target group.
	 *
	 * @return A list of unused group names, or null if the lookup failed.
	 */
	public List getAvailableGroupNames()
	{
		String groupTypeCode = getTargetGroup().getGroupTypeCode();
		Integer pkSwitch = new Integer(getTargetGroup().getPKSwitch());
		Integer pkCustomer = new Integer(getTargetGroup().getPKCustomer());
		List unusedGroupNames = null;
		try
		{
			// The lookup is keyed by customer, switch and group type of the target group. A
			// failure is logged and null is returned, so callers must allow for null.
			unusedGroupNames = StationAdminManager.getService().getSS5EUnusedCPUGroupNames( pkCustomer, pkSwitch, groupTypeCode );
		}
		catch (Exception exp)
		{
			Log.error (exp);
		}
		return unusedGroupNames;
	}
	
	public Step next ()
	{
		SS5ECPUSelectStationsStep nextStep = new SS5ECPUSelectStationsStep (getWizard());
        // The name is handed on. The next step uses it for the queue property and to decide
        // whether Back is enabled.
        nextStep.setGroupName(groupName);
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

	public Step back ()

	{
		// There is no earlier step in this flow.
		return null;
	}

	public Step finish()
	{
		return null;
	}
}
