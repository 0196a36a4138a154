package strata.pswitch.c15;

import strata.common.bo.FeatureAction;

/**
 * The CS1500 request documents of one feature action; sending is C15Command's.
 */
public class C15FeatureCommand extends C15Command
{
    protected FeatureAction featureAction;

    public C15FeatureCommand( FeatureAction action, Object switchCommandObj, String eventID, String eventDescription )
    {
        super( action, switchCommandObj, eventID, eventDescription );
        this.featureAction = action;
    }

    public FeatureAction getFeatureAction()
    {
        return featureAction;
    }
}
