package strata.pswitch.ss1a;

import java.io.IOException;

import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchConnection;
import strata.util.StringUtil;
import strata.util.Timeout;

/** * Represents a command used to swap a station on the switch */
public class SS1ASwapStationCommand
        extends SS1ACommand {
    /**
     * action whose instance will be processed.
     */
    private SwapAction action;

    private StationAction stationAction;
    private String newOE;
    private String newLocation;
    private String oldLocation;
    /**
     * Each command line ends with "\" followed by this separator. For example: RC:LINE;CHG:\#ORD
     * 1\#TN ...\#OE old\#IOE new\#!
     */
    private static String lineSeparator = "#";

    /** * Creates the command to send to the switch.
     * @param action The swap action to do     * @param stationAction The station action that corresponds to the swap action  */
    public SS1ASwapStationCommand(SwapAction action,
                                  StationAction stationAction,
                                  String newOE,
                                  String newLocation) {

        super("", action, "", "");
        this.action = action;
        this.stationAction = stationAction;
        this.newOE = newOE;
        this.newLocation = newLocation;
    }

    /**     * This method is called by the processor to send the swap command to the
     * switch.
     * @param obj must be a SwitchConnection
     * @return true if something went wrong, false if the command was accepted
     * @see strata.pswitch.connection.SwitchConnection  */
    public boolean doCommand(Object obj) {
        if(! (obj instanceof SwitchConnection) ) {
            throw new IllegalArgumentException(
                    "Must pass in a SwitchConnection");
        }


        // Send to the switch only if requested
        if(action.getUpdateSwitch() == true) {
            commandString = getDoCommand();
            send(commandString, (SwitchConnection) obj);
        }

        if(!hasErrors) {
            // We are good adjust the stations only if the switch command succeeded
            adjustStations();
        }

        return hasErrors;
    }

    /**     * Builds the command that moves the station from its OE to the new OE.
     * @return the command string  */
    protected String getDoCommand() {
        StringBuffer sb = new StringBuffer();
        // OE is the current code and IOE is the target. getUndoCommand swaps the two.
        sb.append("RC:LINE;CHG:\\" + lineSeparator)
                .append("ORD 1\\" + lineSeparator)
                .append("TN " + StringUtil.get7digitDN(stationAction.
                getDirectoryNumber()) +
                        "\\" + lineSeparator)
                .append("OE " + stationAction.getOECode() + "\\" +
                        lineSeparator)
                .append("IOE " + this.newOE + "\\" + lineSeparator)
                .append("!");
        return sb.toString();
    }

    /**     * Builds the command that moves the station from the new OE back to its OE.
     * @return the command string  */
    protected String getUndoCommand() {
        StringBuffer sb = new StringBuffer();
        sb.append("RC:LINE;CHG:\\" + lineSeparator)
                .append("ORD 1\\" + lineSeparator)
                .append("TN " + StringUtil.get7digitDN(stationAction.
                getDirectoryNumber()) +
                        "\\" + lineSeparator)
                .append("OE " + this.newOE + "\\" + lineSeparator)
                .append("IOE " + stationAction.getOECode() + "\\" +
                        lineSeparator)
                .append("!");
        return sb.toString();
    }

    /**
     * Adjust the Station Information.
     */
    protected void adjustStations() {

        // Set the OE on the station but really we just need to keep track of
        // this on the OE Action
        this.stationAction.setOEForSwap(this.newOE);

        if(this.stationAction.getOEAction() != null) {
            // Now the change is completed (processing state 3).
            this.stationAction.getOEAction().setProcessingState(3);
        }

        // Update the station location
        this.oldLocation = this.stationAction.getStationLocation();
        if(this.newLocation != null && !this.newLocation.equals("")) {
            this.stationAction.setStationLocation(this.newLocation);
        }
    }

    /**     * Revert the Station Information.     */
    protected void revertStations() {
        // Restore the original OE on the station action
        this.stationAction.setOEForSwap(this.stationAction.getOriginalOECode());
        if(this.stationAction.getOEAction() != null) {
            this.stationAction.getOEAction().setProcessingState(3);
        }

        // Change the station location back as well
        if(this.oldLocation != null && !this.oldLocation.equals("")) {
            this.stationAction.setStationLocation(this.oldLocation);
        }
    }

    /**
     * We must cancel this action and restore the data that was altered in the
     * station and action to
     * their original values (before the do command was sent).
     * @param obj Object
     * @return boolean
     **/
    public boolean undoCommand(Object obj) {
        if(! (obj instanceof SwitchConnection) ) {
            throw new IllegalArgumentException(
                    "Must pass in a SwitchConnection");
        }

        commandString = getUndoCommand();
        if(!this.commandString.equals("")) {
            send(commandString, (SwitchConnection) obj);
        }

        if(!hasErrors) {
            // We are good revert the stations only if the switch command succeeded
            // since we changed things when we did it
            this.revertStations();

        }

        return this.hasErrors;
    }

    public void send(SwitchConnection conn) {
        // Sends whatever commandString was built last by doCommand or undoCommand.
        this.send(this.commandString, conn);
    }

    /**     * Sends this command to the connection we define as the output parameter.
     * This command is sent to the connection and have to wait for response.
     * Then it reports back whether its successful or not     */

    public void send(String sendString, SwitchConnection con_) {
        // The connection must be a SessionSwitchConnection; any other type throws
        // ClassCastException.
        SessionSwitchConnection con = (SessionSwitchConnection) con_;

        // processing state 3: done, 1: running, 0: not run
        if(action.getProcessingState() == 3) {
            return;
        }

        // Reset per send, so a failure from an earlier send does not carry over.
        hasErrors = false;
        action.setProcessingState(1);

        // We've got to wait for a response
        boolean continueTrying = true;
        try {

            // Only a single attempt is made
            while(continueTrying == true) {
                continueTrying = false;

                // Log command to be sent.
                Log.debug("C3CD00110-" +
                          "1AESSSwapStationCommand.send sending: " +
                          sendString);

                // Send command to switch
                String result = sendCommand(con);
                this.addMessage(result);
                if(this.isError(result)) {
                    // On a switch error the action goes back to state 0 so that it can be run
                    // again.
                    action.setProcessingState(0);
                    this.error("Command failed, received error message from " +
                               "switch");
                }
            }
        }
        // If time out then app problem
        catch(Timeout t) {
            Log.error(t,
                      "C3CE00595-" +
                      "Timeout waiting for command response.");

            action.setProcessingState(0);
            // Adds a SW-TIMEOUT message to the action so the timeout shows up alongside the
            // action.
            SystemMessage smsg = new SystemMessage("",
                                                   "SW-TIMEOUT",
                                                   new String[0]);

            action.addMessage(smsg);
            this.error("Timeout waiting for command response: " + t);

        }
        catch(IOException ioe) {

            Log.error(ioe,
                      "C3CE00596-" +
                      "IO exception  while sending prompt");
            action.setProcessingState(0);
            this.error("Error reading response: " + ioe);

        }
        catch(Exception e) {

            // If any other unknown exception
            Log.error(e,
                      "C3CE00596-" +
                      "IO exception  while sending prompt");
            // Any failure sets the action back to state 0 and flags hasErrors, which blocks the
            // station adjustment in doCommand and undoCommand.
            action.setProcessingState(0);
            this.error("Error reading response: " + e);

        }

    }

    void error(String err) {
        hasErrors = true;
        Log.error(err);
    }

}
