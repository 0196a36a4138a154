package strata.sa.group.groupwizard;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.gui.DataSetterException;
import strata.util.Filter;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * This step is responsible to acquiring what station actions meet the criteria 
 * for inclusion into the GROUP.
 * 
 */
public class SS5ECPUSelectStationsStep extends SelectStationsStep
{
	private String groupName;
	
	/**
	 * Default constructor.
	 * 
	 * @param wizard - an instance of the wizard containing all of the flow control.
	 */
	public SS5ECPUSelectStationsStep (Wizard wizard)
	{
		super (wizard);
	}

    /* (non-Javadoc)
     * @see strata.sa.group.groupwizard.SelectStationsStep#assertCanInsert(strata.common.bo.StationAction)
     */
    protected void assertCanInsert(StationAction stnAction) throws DataSetterException
    {
    }

	/**
	 * This step has no next step; it is completed through finish.
	 *
	 * @return A null, since there is no next step.
	 */
	public Step next()
	{
		// The flow ends here, so it completes through finish instead of next.
		return null;
	}

	public Step finish()
	{
		Iterator i = stActions.iterator();
		while (i.hasNext())
		{
			StationAction stnAction = (StationAction)i.next();
			String featureCode = getTargetGroup().getGroupTypeCode();
			// The group type decides which property receives the chosen name: /CPUO uses "QUEUE
			// GRP 1" and /CPUT uses "TERM QUEUE". The member is added after it, as adding copies it.
			if (featureCode.equals("/CPUO"))
			{
				try
				{
					if (getGroupName() != null) getTargetGroup().setPropertyValue("QUEUE GRP 1", getGroupName());
				}
				catch (Exception e)
				{
				}
				getTargetGroup().addMember(stnAction, 0);
			}
			else if (featureCode.equals("/CPUT"))
			{
				try
				{
					if (getGroupName() != null) getTargetGroup().setPropertyValue("TERM QUEUE", getGroupName());
				}
				catch (Exception e)
				{
				}
				getTargetGroup().addMember(stnAction, 0);
			}
		}
		// Always returns null, so the panel closes the wizard instead of showing an error panel.
		return null;
	}

	/**
	 * Sets the group name to use for the group.
	 * 
	 * @param groupName - a String for the name of the group.
	 */
	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}
	
	/**
	 * Gets the group name set for this group.
	 * 
	 * @return A String with the group name.
	 */
	public String getGroupName()
	{
		return groupName;
	}

	/**
	 * This modifies the base filter to enforce the requirement for this subclass.
	 * 
	 * @return Filter - The filter that is to be used while browsing for STATION ACTIONS 
	 *            to use with this CPU instance for the GROUP CREATION.
	 */
	public Filter getStationActionFilter()
	{
		final Filter superFilter = super.getStationActionFilter();
		return new Filter()
		{
			public boolean meetsCriteria(Object obj)
			{
				boolean superWorks = superFilter.meetsCriteria(obj);

				if (!superWorks)
				   return false;

				StationAction stnAction = (StationAction) obj;

				// Virtual stations are refused only for /CPUO groups. /CPUT groups accept them.
				if (stnAction.isVirtual() &&  getTargetGroup().getGroupTypeCode().equals("/CPUO")) return false;

       			String ftCode = getTargetGroup().getGroupTypeCode();

				// A station that already holds the group's own feature code cannot join again.
				FeatureMember fm = stnAction.findFeatureMember(ftCode);
				if (fm != null) return false;

				if (stnAction.findFeatureMember(getTargetGroup().getGroupTypeCode()) != null) return false;

				// The station must be on the same switch as the target group.
				int stnPKSwitch = stnAction.getPkSwitch();
				int grpPKSwitch = SS5ECPUSelectStationsStep.this.getGroupAction().getTargetGroup().getPKSwitch();
				if (stnPKSwitch != grpPKSwitch) return false;

				return true;
			}
		};
	}
}
