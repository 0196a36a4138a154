package strata.pswitch.dms100;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchFeature;
import strata.pswitch.connection.SwitchConnection;
import strata.pswitch.dms100.feature.SIPSimpleFeature;

/**
 * A SIP feature of a DMS100 line, provisioned on the application server by its SIPSimpleFeature
 * rather than by a MAP command; the feature records the outcome on the action.
 */
public class DMS100SIPCommand extends DMS100SwitchCommand {

  protected FeatureAction featureAction;

  public DMS100SIPCommand(FeatureAction action) {
    super(action);
    this.featureAction = action;
    name = "DMS100SIPCommand";
  }

  public void send(SwitchConnection connection) {
    if (featureAction.getProcessingState() == FeatureAction.PROC_STATE_COMPLETE) {
      return;
    }
    SwitchFeature swFeature = (SwitchFeature) featureAction.getFeatureMember().getFeature();
    ((SIPSimpleFeature) swFeature.getFeature()).process(featureAction);
    hasErrors = featureAction.getProcessingState() != FeatureAction.PROC_STATE_COMPLETE;
  }

  public String toString() {
    return name + " " + featureAction.getFeatureCode();
  }
}
