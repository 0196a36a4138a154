package strata.pswitch.c15;

import strata.common.bo.FeatureAction;

/**
 * The CS1500 request documents of a DNH (hunt group) feature action.
 */
public class C15DNHFeatureCommand extends C15FeatureCommand
{
    public C15DNHFeatureCommand( FeatureAction action, Object switchCommandObj, String eventID, String eventDescription )
    {
        super( action, switchCommandObj, eventID, eventDescription );
    }
}
