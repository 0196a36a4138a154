package strata.sa.bulkedit;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import strata.common.bo.Key;
import strata.common.bo.StationAction;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/** 
 * 
 * FeatureOperation is an abstract class which extends BulkEditStep. It
 * contains the navigation which is common to the feature operation
 * functions. The abstract methods defined here (operate, 
 * getFeatureList) are implemented by the subclasses. The subclasses must
 * call the constructor for FeatureOperation.
 */
abstract public class FeatureOperation extends strata.sa.bulkedit.BulkEditStep
{
	private FeatureMemberWrapper ftMember;
	private Set keysToOperate;
	/**
	 * When true, each station uses every key carrying the feature. When false, the same
	 * keysToOperate numbers are applied to every station.
	 */
	private boolean wherever;
	
	/**
	 * FeatureOperation constructor.
	 */
	public FeatureOperation(Wizard wizard)
	{
		super(wizard);
	}


	/**
	 * This is called by the Next button
	 */
	public strata.util.wizard.Step next()
	{
		return completeOperation();
	}

	
	/**
	 * This is called by the Back button and takes you back
	 * to the first step
	 */
	public strata.util.wizard.Step back()
	{
		return getFirstStep();
	}
	
	
	/**
	 * This is called by the Finish button
	 */
	public strata.util.wizard.Step finish()
	{
		return completeOperation();
	}


	/**
	 * Applies the operation (abstract) on the 
	 * job's StationActions
	 */
	protected strata.util.wizard.Step completeOperation()
	{
		// Without a selected feature nothing is applied and no step follows.
		if (ftMember == null)
			return null;

		List stActions = getStationActions();

		for (int i=0; i<stActions.size(); i++)
		{
			StationAction stAction = (StationAction)stActions.get(i);
			if (wherever)
			{
				// Get all the keys on this station with this service
				Iterator iter = stAction.findKeys(ftMember.getFeatureCode()).iterator();
				while (iter.hasNext())
				{
					Key key = (Key)iter.next();
					operate(stAction, key.getNumber(), ftMember);	
				}
			}
			else
			{
				// keysToOperate must be set whenever wherever is false.
				Iterator iter = keysToOperate.iterator();
				while (iter.hasNext())
				{
					Integer key = (Integer)iter.next();
					operate(stAction, key.intValue(), ftMember);	
				}
			}
		}

		// Always ends at the completion step once any station has been processed.
		return getFunctionComplete();
	}


	/**
	 * This is an abstract method implemented by the subclasses
	 * Applies the operation to a StationAction
	 */
	abstract protected void operate(StationAction stAction, int keyNumber, FeatureMemberWrapper ftMember);

	
	/**
	 * This is an abstract method implemented by subclasses
	 * Gets the feature list to be displayed in the feature selection
	 */
	abstract public Collection getFeatureList();
	
	
	/**
	 * Sets the FeatureMemberWrapper with all the
	 * information to be applied to the job's station actions.
	 */
	public void setFeatureMember(FeatureMemberWrapper ftMember)
	{
		this.ftMember = ftMember;
	}


	/**
	 * Sets the keys which should have the operation applied to them
	 * (This is only relevant if wherever = false)
	 */
	public void setKeysToOperate(Set _keys)
	{
		keysToOperate = _keys;
	}

	
	/**
	 * Gets the keys which should have the operation applied to them
	 */
	public Set getKeysToOperate()
	{
		return keysToOperate;
	}

	
	/**
	 * Sets the flag for selecting "wherever this feature can be found".
	 * A true value means the operation can be applied to all the keys on
	 * the station which have this feature.
	 */
	public void setWherever(boolean flag)
	{
		wherever = flag;
	}

	
	/**
	 * Returns the wherever flag
	 */
	public boolean getWherever()
	{
		return wherever;
	}


	/**
	 * Clears the selections so a new run starts with no feature, no keys and wherever false.
	 */
	public void refresh()
	{
		ftMember     = null;
		keysToOperate = null;
		wherever     = false;
	}
	
	public FeatureMemberWrapper getFtMember()
	{
		return ftMember;
	}
	
}
