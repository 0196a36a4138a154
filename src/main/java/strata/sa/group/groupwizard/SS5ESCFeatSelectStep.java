package strata.sa.group.groupwizard;

import foxtrot.Task;
import foxtrot.Worker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import strata.common.bo.StationAction;
import strata.common.service.log.Log;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;
import strata.util.wizard.WizardException;

/**
 * This step is responsible for setting up the station actions
 * for later installation.
 *
 *
 */
public class SS5ESCFeatSelectStep extends GroupWizardStep
{
	/**
	 * Replaced by setStationActions, which stores the given list itself.
	 */
	private List stActions = new ArrayList();
	private Map stnSCFeatMap = new HashMap();
	private String groupName;

    /**
     * Default constructor.
     * 
     * @param wizard - an instance of the wizard containing all of the flow control.
     */
    public SS5ESCFeatSelectStep (Wizard wizard)
    {
        super (wizard);
    }

	public Step finish ()
	{
		try
		{
			// Worker.post runs the task off the event thread while events keep being dispatched.
			// It blocks here until run ends and rethrows any exception from run.
			Worker.post(new Task()
			{
				public Object run() throws Exception
				{
									// An SC1S group stores the name in SC1NAME. Any other type
									// stores it in SC2NAME.
									if (getGroupName() != null)
									{
										String groupType = getTargetGroup().getGroupTypeCode();
										if (groupType.equals("SC1S"))
										{
										getTargetGroup().setPropertyValue("SC1NAME", getGroupName());
										}
										else
										{
											getTargetGroup().setPropertyValue("SC2NAME", getGroupName());
										}
									}
				                Iterator i = stActions.iterator();
				                while (i.hasNext())
				                {
					                StationAction stnAction = (StationAction)i.next();
					                // Each station is added as a member first, then activated as a
					                // controller or as a plain member.
					                getTargetGroup().addMember(stnAction, 0);
									// A null map entry fails when unboxed. That exception reaches
									// the catch below, and stations already added earlier in the
									// loop stay added.
									Boolean controller = (Boolean)getStationSCFeatMap().get(stnAction);
									if (controller)
									{
										if (getTargetGroup().getGroupTypeCode().equals("SC1S"))
										{
					                		// The codes match getFeatureList: /SC1C and /SC1 for
					                		// SC1S, /SC2C and /SC2 otherwise.
					                		stnAction.activate(0, "/SC1C");
										}
										else
										{
											stnAction.activate(0, "/SC2C");
										}
									}
									else
									{
										if (getTargetGroup().getGroupTypeCode().equals("SC1S"))
										{
					                		stnAction.activate(0, "/SC1");
										}
										else
										{
											stnAction.activate(0, "/SC2");
										}
									}
				                }
				                return null;
            	}

      		});
      	}
      	catch (Exception exp)
		{
      		Log.error (exp);
      		// Any failure inside the task yields an error step, which the panel then shows.
      		ErrorOccurredStep error = new ErrorOccurredStep(getWizard());
      		return error;
		}
		return getFunctionComplete();
	}

	/**
	 * Sets up the list of station actions which are to be installed into the group.
	 * Typically this will have only one entry in it, but for design purposes lists are
	 * used for consistency.
	 *
	 * @param stActions A List instance with 1 entry in it which is a StationAction instance.
	 */
	public void setStationActions( List stActions )
	{
		// The list is kept by reference, and each station defaults to false, meaning not a
		// controller. Entries already in the map are kept.
		this.stActions = stActions;
        Iterator i = stActions.iterator();
        while (i.hasNext())
        {
	        StationAction stAct = (StationAction)i.next();
			stnSCFeatMap.put(stAct, new Boolean(false));
		}
	}

    /**
     * Retrieves the station actions to be installed into the group.
     *
     * @return A List instance containing at least one StationAction instance
     *		   which is enumerated out as a value in the list.
     */
    public List getStationActions()
    {
        return stActions;
    }

    /**
	 * Sets the group name to use for the group.
	 *
	 * @param groupName - a String for the name of the group.
	 */
	public void setGroupName( String groupName )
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
	 * Sets the map from each station action to whether it is a controller.
	 *
	 * @param stnSCFeatMap A Map of StationAction instances to Boolean values.
	 */
	public void setStationSCFeatMap( Map stnSCFeatMap )
	{
		// Replacing the map discards the false defaults that setStationActions put in.
		this.stnSCFeatMap = stnSCFeatMap;
	}

    /**
     * Retrieves the map from each station action to whether it is a controller.
     *
     * @return A Map of StationAction instances to Boolean values.
     */
    public Map getStationSCFeatMap()
    {
        return stnSCFeatMap;
    }

    /**
     * Returns the member features that apply to the target group type.
     */
    public List getFeatureList(StationAction stnAction)
    {
		List applicableFeatures = new ArrayList();
		String featCode = getTargetGroup().getGroupTypeCode();
		// Any type other than SC1S gets the SC2 features.
		if (featCode.equals("SC1S"))
		{
			applicableFeatures.add("/SC1");
			applicableFeatures.add("/SC1C");
		}
		else
		{
			applicableFeatures.add("/SC2");
			applicableFeatures.add("/SC2C");
		}
        return applicableFeatures;
    }

	public boolean areFeaturesSelected ()
	{

		// Returns true only when every mapped station has a non-null value. An empty map gives
		// true.
		Iterator i = stnSCFeatMap.keySet().iterator();
		while (i.hasNext())
		{
			StationAction stnAction = (StationAction)i.next();
			if (stnSCFeatMap.get(stnAction) == null) return false;

		}

		return true;
	}

    public Step next() throws WizardException
    {
        // This step ends the flow through finish, so there is no next step.
        return null;
    }
}
