/*
 * Station-selection step for DNH groups. Its filter hides stations that already have a DNH or are
 * on a different switch from the group. It also refuses to insert analog stations that already
 * have a DNH on their primary key. The next step depends on the group's switch type and on whether
 * the group is new.
 */
package strata.sa.group.groupwizard;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.gui.DataSetterException;
import strata.util.Filter;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class DNHSelectStationsStep
	extends SelectStationsStep
{
	public DNHSelectStationsStep(Wizard wizard)
	{
		super(wizard);
	}

	// Rejects analog stations that already have a DNH on their primary key
	protected void assertCanInsert(StationAction stnAction)
		throws DataSetterException
	{
		// The primary key number depends on the switch type: "DMS100" gives key 1, any other value
		// gives key 0.
		int keyNum = "DMS100".equals(stnAction.getSwitchTypeCode()) ? 1 : 0;
		
		if (stnAction.isAnalog())
		{
			FeatureMember member = stnAction.findFeatureMember(keyNum, "DNH");
			if (member != null)
			{
				// The exception carries a system message with code "VLD_ONCE" and "DNH" as
				// parameter "0".
				throw new DataSetterException(buildDNHSystemMessage());
			}
		}
	}
    
	private SystemMessage buildDNHSystemMessage()
	{
		// TODO Localise this !!!
		SystemMessageParameter smp = new SystemMessageParameter("0", "DNH");
		BOCollection boc = new BOCollection();
		boc.add(smp);
		return new SystemMessage("Feature DNH can only exist once per station.", "VLD_ONCE", boc);
	}
	
    public Step next()
    {
	// For a "C15" switch the pilot step is created and run at once. Its finish result is returned,
	// so no pilot page is shown.
	if ("C15".equals(getTargetGroup().getSwitchTypeCode()))
	{
	    C15DNHEstablishPilotStep nextStep =
		new C15DNHEstablishPilotStep(getWizard());

	    nextStep.setStationActions(stActions);

	    return nextStep.finish();
	}
	else
	{
	    // A new group must have its pilot set first; an existing group goes straight to key
	    // assignment.
	    if (isNewGroup())
	    {
		    DNHEstablishPilotStep nextStep =
			new DNHEstablishPilotStep(getWizard());

		    // The selected station actions are passed on to whichever step comes next.
		    nextStep.setStationActions(stActions);

		    return nextStep;
	    }
	    else
	    {
		    DNHKeyAssignmentStep nextStep =
			new DNHKeyAssignmentStep(getWizard());

		    nextStep.setStationActions(stActions);
		    
		    return nextStep;
	    }
	}
    }

	/**
	 * @see strata.sa.group.groupwizard.SelectStationsStep#getStationActionFilter
	 */
	public Filter getStationActionFilter()
	{
		// The parent filter is fetched once per call, and the new filter applies it before its own
		// checks.
		final Filter superFilter = super.getStationActionFilter();
	    
		return new Filter()
		{
			/**
			 * @see strata.util.Filter#meetsCriteria
			 */
			public boolean meetsCriteria(Object obj)
			{
				boolean superWorks = superFilter.meetsCriteria(obj);
				if (!superWorks) return false;

				// filter out any station that already has a DNH 
				StationAction stnAction = (StationAction)obj;
				// Any station with a DNH feature member is hidden.
				if (stnAction.findFeatureMember("DNH") != null)
				{
					return false;
				}
				else
				{
					// only show stations on the same pkSwitch as the group.
					int stnPKSwitch = stnAction.getPkSwitch();
					int grpPKSwitch = getGroupAction().getTargetGroup().getPKSwitch();
					// The station's switch key must equal the target group's, so stations from
					// another switch are never offered.
					if (stnPKSwitch != grpPKSwitch)
					{
						return false;
					}
				}

				return true;
			}
		};
	}
}
