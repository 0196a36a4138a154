package strata.sa.bulkedit;

import java.util.Collection;

import strata.common.bo.StationAction;
import strata.util.wizard.Wizard;

/**
 * 
 * DeactivateFeature is a concrete class which extends FeatureOperation. 
 * The two abstract methods in the FeatureOperation class are implemented here.
 *
 */
public class DeactivateFeature extends FeatureOperation
{
	/**
	 * DeactivateFeature constructor.
	 */
	public DeactivateFeature(Wizard wizard)
	{
		super(wizard);
	}
	
		
	/**
	 * Concrete implementation of the abstract method in the FeatureOperation class
	 */
	protected void operate(StationAction stAction, int keyNumber, FeatureMemberWrapper ftMember)
	{
		// Deactivates the feature on the given key number of this station action.
		stAction.deactivate(keyNumber, ftMember.getFeatureCode());	
	}
	


	/**
	 * Concrete implementation of the abstract method in FeatureOperation
	 */
	public Collection getFeatureList() {
		// Only features found on the job's stations, gathered in "DEACTIVATE" mode, are offered.
		return BulkEditUtil.getFeaturesOnStations(getStationActions(), "DEACTIVATE");
	}
}
