package strata.pswitch.ss1a;

import strata.common.bo.FeatureAction;
import strata.pswitch.Feature;
import strata.pswitch.connection.SwitchConnection;

/**
 * Feature command for the DN feature. After a deactivate has been sent,
 * all dependent features are marked.
 */
public class SS1ADNFeatureCommand
        extends SS1AFeatureCommand {

    public SS1ADNFeatureCommand(String commandString,
                                FeatureAction Action,
                                String eventID,
                                String eventDescription) {
        super(commandString,
              Action,
              eventID,
              eventDescription);

        Feature feature = Action.getTargetFeatureMember().getFeature();
        // Check to see that we are using feature DN only.
        if (feature.getCode().equalsIgnoreCase("DN") == false) {
            throw new
                    IllegalArgumentException("Feature must be DN");
        }
    }

    /** * We override the send here to deal with the automatic dependency
     * marking after a deactivate.
     * @param con_ SwitchConnection  */
    @Override
    public void send(SwitchConnection con_) {
        /* Send the command first, then mark for dependencies  */
        super.send(con_);

        // action type 2: deactivate
        if(featureAction.getActionTypeCode() == 2) {
            // Runs after super.send, so dependent features are marked only once the DN deactivate
            // has been sent.
            markAllDependentFeatures(featureAction);
        }
    }
}
