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

/**
 * This step is responsible to acquiring what station actions meet the criteria 
 * for inclusion into the GROUP.  It will not allow assignments of stations which already
 * have SCL or SCU assigned to them.
 * 
 */
public class SCLSelectStationsStep extends SelectStationsStep
{
	private String groupName;
	/**
	 * Defaults to false, so the details step gets no pilot unless setNeedsPilot is called before
	 * next.
	 */
	private boolean needsPilot = false;

	
	/**
	 * Default constructor.
	 * 
	 * @param wizard - an instance of the wizard containing all of the flow control.
	 */
	public SCLSelectStationsStep (Wizard wizard)
	{
		super (wizard);
	}

	/* (non-Javadoc)
     * @see strata.sa.group.groupwizard.SelectStationsStep#assertCanInsert(strata.common.bo.StationAction)
     */
    protected void assertCanInsert(StationAction stnAction) throws DataSetterException
    {
        // A station holding either SCL or SCU is refused. Both cases throw the same SCL message,
        // so the text does not tell which feature was found.
        FeatureMember member = stnAction.findFeatureMember( "SCL" );
        
        if ( member != null ) 
        {
            System.out.println("<<<<<< ASSERT FAILED Station has SCL");
            throw new DataSetterException( buildSCLSystemMessage());
        }
        
        FeatureMember fm = stnAction.findFeatureMember("SCU");
        if (fm != null) {
            System.out.println("<<<<<< ASSERT FAILED Station has SCU");
            throw new DataSetterException(buildSCLSystemMessage());
        }        
    }

    /**
     * Builds the system message to reflect an assertion violation for this attempt
     * at adding a station to the GROUP.
     * 
     * @return A SystemMessage instance reflecting the violation.
     */
    private SystemMessage buildSCLSystemMessage()
    {
        // The message carries a single parameter, built from "0" and "SCL".
        SystemMessageParameter smp = new SystemMessageParameter( "0", "SCL" );
        
        BOCollection boc = new BOCollection();
        boc.add( smp );
        
        return new SystemMessage( "Feature SCL can only exist once per station.", "VLD_ONCE", boc );
    }

    /**
     * Returns the GroupDetails step to allow completion for the member features
     * of the station to be assigned.
     * 
     * @return Step instance for the GroupDetailsStep appropriate for this type of GROUP.
     */
    public Step next()
    {
		// A fresh details step is built on each call. It gets the current station actions, the
		// pilot flag and the GNFC flag from the target group's switch summary. Later changes to
		// this step do not reach a step that was already built.
		SCLGroupDetailsStep nextStep = new SCLGroupDetailsStep( getWizard() );
        nextStep.setStationActions(getStationActions());

		nextStep.setNeedsPilot (needsPilot);
        
        nextStep.setGNFCEnabled(getGroupAction().getTargetGroup().getSwitchSummary().isGNFCEnabled());
        
		return nextStep;
    }

    /**
     * No finish for this step since there is a next which is not configured out.
     * It should always reflect that it hasn't finished, since its next step
     * cannot yet be completed.
     * 
     * @return A null, since there is no finish.
     */
    public Step finish()
    {
        // This step never finishes the wizard. Completion only happens through next.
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
     * Sets whether the group details step needs a pilot.
     */
    public void setNeedsPilot(boolean value)
    {
		needsPilot = value;
    }

	/**
	 * This modifies the base filter to enforce the requirement for this subclass.
	 * 
	 * @return Filter - The filter that is to be used while browsing for STATION ACTIONS 
	 *            to use with this SCL instance for the GROUP CREATION.
	 */
	public Filter getStationActionFilter()
	{
		// A station must pass the base filter, hold neither SCL nor SCU, and sit on the same
		// switch as the target group.
		final Filter superFilter = super.getStationActionFilter();

		return new Filter()
		{
			public boolean meetsCriteria(Object obj)
			{
				boolean superWorks = superFilter.meetsCriteria(obj);

				if (!superWorks)
				   return false;

				// The cast only happens after the base filter has accepted the object.
				StationAction stnAction = (StationAction) obj;

				FeatureMember fm = stnAction.findFeatureMember("SCL");
				FeatureMember scu = stnAction.findFeatureMember("SCU");
				if (fm == null && scu == null)
				{
					int stnPKSwitch = stnAction.getPkSwitch();
					int grpPKSwitch = SCLSelectStationsStep.this.getGroupAction().getTargetGroup().getPKSwitch();
					if (stnPKSwitch != grpPKSwitch)
					   return false;
				}
				else
					return false;
				return true;
			}
		};
	}
}
