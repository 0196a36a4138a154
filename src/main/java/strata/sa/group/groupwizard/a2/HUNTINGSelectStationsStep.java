package strata.sa.group.groupwizard.a2;

import foxtrot.Task;
import foxtrot.Worker;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.gui.DataSetterException;
import strata.common.service.log.Log;
import strata.sa.group.groupwizard.ErrorOccurredStep;
import strata.util.StringUtil;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Station selection step for hunting groups; adds the selected stations
 * as group members and moves on to property assignment.
 */
 public class HUNTINGSelectStationsStep
   extends A2SelectStationsStep
 {
	 private static String FEATURE_NAME = "HUNTING";
	 
 
  public HUNTINGSelectStationsStep(Wizard wizard)
  {
    super(wizard);
    // Stations that have any of these services are treated as incompatible with hunting.
    addIncompatibleServices("HOTLINE","SLA","WMC");
  }
	 protected void validateDomainCompatibility(StationAction stnAction)
	throws DataSetterException
	{
		String groupDomain = getTargetGroup().getPropertyValue("DOMAIN");
		String userDomain = stnAction.findFeatureMember("USER").getPropertyValue("DOMAIN");

		// The group's and the user's DOMAIN are compared without regard to case; a mismatch
		// rejects the station.
		if (!groupDomain.equalsIgnoreCase(userDomain))
		{
			SystemMessage incompatibleServicesOnStation =
					buildSystemMessage("HUNT_DOMAIN_INCOMPAT");
			throw new DataSetterException(incompatibleServicesOnStation);
		}
	}

	public Step next()
	{
		try
		{
			// A failure while adding members is logged and gives the error step instead of
			// property assignment.
			addNewMembers();
		}
		catch (Exception e)
		{
			Log.error("Exception while adding new " + FEATURE_NAME + " members", e);
			return new ErrorOccurredStep(getWizard());
		}
		HUNTINGPropertyAssignmentStep step = new HUNTINGPropertyAssignmentStep(getWizard());
		step.setStationActions(stActions);
		return step;
	}

	protected String getFeatureCode()
	{
		return FEATURE_NAME;
	}

	protected String getIncompatibleServicesString()
	{
		return getIncompatibleServices().toString();
	}
	protected void addNewMembers() throws Exception
	{
		// Worker.post runs the task off the event thread and waits for it to finish, while Swing
		// events keep being handled.
		Worker.post(new Task()
		{
			public Object run() throws Exception
			{
				String groupName = getTargetGroup().getName();
				Iterator iter = getStationActions().iterator();
				while (iter.hasNext())
				{
					StationAction stAction = (StationAction) iter.next();
					FeatureMember[] featureMembers = stAction.findFeatureMembers(getFeatureCode());
					boolean isGroupActivated = false;
					if (featureMembers != null)
					{
						// reuse an existing feature member that has no group name yet
						for (FeatureMember featureMember : featureMembers)
						{
							// A HUNTING feature without a group NAME is reused; only when none
							// exists is a new one activated.
							if ( StringUtil.isEmpty(featureMember.getPropertyValue("NAME") ) )
							{
								stAction.modify(1, getFeatureCode(), new String[]{"NAME=" + groupName});
								isGroupActivated = true;
								break;
							}
						} // end of for
					}
					if (!isGroupActivated)
					{
						stAction.activate(1, getFeatureCode(), new String[]{"NAME=" + groupName});
					}
				} // end of while
				return null;
			}
		});
 }// end of method
}
