/*
 * Holds the station actions picked in the previous step so the property-assignment panel can read
 * and edit them. finish returns getFunctionComplete(), and next gives a new step of this kind for
 * the same wizard.
 */
package strata.sa.group.groupwizard.a2;

import java.util.ArrayList;
import java.util.List;

import strata.sa.group.groupwizard.GroupWizardStep;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class HUNTINGPropertyAssignmentStep
extends GroupWizardStep
{
	/**
	 * setStationActions replaces this with the caller's own list, and getStationActions returns
	 * that same list.
	 */
	private List stationActions = new ArrayList();

	public HUNTINGPropertyAssignmentStep(Wizard wizard)
	{
		super(wizard);
	}

	/**
	 * @see strata.util.wizard.Step#finish()
	 */
	public Step finish()
	{
		return getFunctionComplete();
	}

	/**
	 * @see strata.util.wizard.Step#next()
	 */
	public Step next()
	{
		return new HUNTINGPropertyAssignmentStep(getWizard());
	}

	/**
	 * Method setStationActions.
	 * 
	 * @param stationActions
	 */
	public void setStationActions(List stationActions)
	{
		this.stationActions = stationActions;
	}

	/**
	 * Method getStationActions.
	 * 
	 * @return List
	 */
	public List getStationActions()
	{
		return this.stationActions;
	}
}
