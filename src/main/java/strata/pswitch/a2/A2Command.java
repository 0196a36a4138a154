/*
 * Wraps one Action as a switch command. send acts only on feature actions that are not in
 * processing state 3 and whose switch feature is a SIPSimpleFeature; it passes them to that
 * feature's process method and ignores every other action.
 */
package strata.pswitch.a2;

import strata.common.bo.Action;
import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchFeature;
import strata.pswitch.SwitchCommand;
import strata.pswitch.a2.feature.SIPSimpleFeature;
import strata.pswitch.connection.SwitchConnection;

public class A2Command extends SwitchCommand
{
    protected boolean hasErrors = false;
 
    public A2Command(Action action)
    {
        this.action = action;
    }     

    @Override
    public void send(SwitchConnection con)
    {
        if(action instanceof FeatureAction)
        {
            FeatureAction featureAction = (FeatureAction)action;
            if (action.getProcessingState() == 3){return;}
            SwitchFeature swFeature = (SwitchFeature) featureAction.getFeatureMember().getFeature();
            if(swFeature.getFeature() instanceof SIPSimpleFeature)
            {
               ((SIPSimpleFeature)swFeature.getFeature()).process(featureAction);
            }
        }
    }

    @Override
    public boolean hasErrors()
    {
        return hasErrors;
    }
}
