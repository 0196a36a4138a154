package strata.pswitch.dms100;

import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.pswitch.Feature;
import strata.pswitch.connection.SwitchConnection;

/**
* Feature map command for CWT; the target feature must be CWT.
* Sending is done by the super class's send() method.
*/
public class DMS100CWTFeatureMapCommand extends DMS100FeatureMapCommand
{
    /**
    * This responsibility class creates an instance with the given command
    * parameters.
    */
    public DMS100CWTFeatureMapCommand(String commandString, 
    								  FeatureAction Action, 
    								  String eventID, 
    								  String eventDescription )
    {
        super( commandString, Action, eventID, eventDescription);
		Feature feature = Action.getTargetFeatureMember().getFeature();    										  
        // The check runs after super(), so the parent constructor has already run by the time a
        // non-CWT feature is rejected.
        if ( ! feature.getCode().equals("CWT") )
            throw new IllegalArgumentException("Feature must be CWT");
	}
	@Override
	public void send( SwitchConnection con_ )
    {
        // The command itself is sent by the parent before anything specific to action type 2.
        super.send( con_ );
        if (featureAction.getActionTypeCode() == 2 )
        {
            Iterator i = featureAction.getStationAction().getFeatureActions().iterator();
            while ( i.hasNext() )
            {
                FeatureAction action = (FeatureAction) i.next();
            }
        }
    }
}
