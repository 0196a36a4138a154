/*
 * Feature command limited to the DN feature. The constructor throws IllegalArgumentException for
 * any other feature code, compared case-insensitively, after the superclass is built. send then
 * deals with dependent features for type-2 actions once the normal send is done.
 */
package strata.pswitch.ewsd;

import strata.common.bo.FeatureAction;
import strata.pswitch.Feature;
import strata.pswitch.connection.SwitchConnection;

public class EWSDDNFeatureCommand extends EWSDFeatureCommand
{
	public EWSDDNFeatureCommand( String commandString, FeatureAction Action,
		String eventID, String eventDescription )
	{
		super(commandString, Action, eventID, eventDescription);
		Feature feature = Action.getTargetFeatureMember().getFeature();

		if(!feature.getCode().equalsIgnoreCase("DN"))
		{
			throw new IllegalArgumentException("Feature must be DN");
		}
	}

	@Override
 	public void send(SwitchConnection con_)
	{
		super.send(con_);

		if(featureAction.getActionTypeCode() == 2)
		{
			// A parent key of 0 selects markAllDependentFeatures; any other value selects
			// markDependentFeatures.
			if(featureAction.getParentKey() == 0)
				markAllDependentFeatures(featureAction);
			else
				markDependentFeatures(featureAction);
		}
	}
}
