package strata.pswitch.dms100;

import strata.common.bo.FeatureAction;
import strata.pswitch.connection.SwitchConnection;

/**
 * Marks dependent features after the normal send, for action type code 2 only.
 */
public class DMS100DNFeatureMapCommand extends DMS100FeatureMapCommand {

    public DMS100DNFeatureMapCommand(String commandString, FeatureAction action, String eventID, String eventDescription) {
        super(commandString, action, eventID, eventDescription);
    }

    /** 
     * Sends the commands to the specified SessionSwitchConnection. 
     * The SwitchConnection parameter and inheritance hierarchy 
     * is currently set up to support various types of Strategies,
     * but this method casts the SwitchConnection to a class of 
     * SessionSwitchConnection.
     * @param connection The SwitchConnection to send the commands over.
     */
    public void send(SwitchConnection connection) {
        super.send(connection);
        // This runs after super.send returns, whatever the send's outcome. Parent key 1 marks all
        // dependent features; any other key uses markDependentFeatures.
        if (featureAction.getActionTypeCode() == 2) {
            if (featureAction.getParentKey() == 1) {
                markAllDependentFeatures(featureAction);
            } else {
                markDependentFeatures(featureAction);
            } 
        }
    }	 
    		
}
