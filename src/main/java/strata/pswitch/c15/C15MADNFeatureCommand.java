package strata.pswitch.c15;

import strata.common.bo.FeatureAction;

/**
 * The CS1500 request documents of a MADN (multiple appearance DN) feature action.
 */
public class C15MADNFeatureCommand extends C15FeatureCommand
{
    public C15MADNFeatureCommand( FeatureAction action, Object switchCommandObj, String eventID, String eventDescription )
    {
        super( action, switchCommandObj, eventID, eventDescription );
    }
}
