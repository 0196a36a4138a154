/*
 * Moves one station to a new OE on the switch as one step of an equipment swap, and mirrors that
 * move on the station action. doCommand sends an EDITEQN built from the station's NPA, its current
 * OE and the new OE. If hasErrors is still false afterwards, adjustStations stores the new OE and
 * location. undoCommand sends the reversed EDITEQN and revertStations restores the original OE,
 * together with the location that adjustStations saved on the same instance. send drives the
 * session dialogue and updates the processing state of the swap action.
 */
package strata.pswitch.ewsd;

import java.io.IOException;

import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchConnection;
import strata.util.Timeout;

public class EWSDSwapStationCommand extends EWSDCommand
{
    /**
     * The factory passes the same swap action to every command of one swap; send updates its
     * processing state and messages.
     */
    private SwapAction action;
    private StationAction stationAction;
    private String newOE;
    private String newLocation;
    /**
     * Written by adjustStations and read by revertStations; it stays null until adjustStations
     * runs, and in that case revert leaves the location alone.
     */
    private String oldLocation;


    public EWSDSwapStationCommand(
        SwapAction          action,
        StationAction       stationAction,
        String              newOE,
        String              newLocation)
    {
        // The command string is built later by doCommand or undoCommand, so an empty one is passed
        // here.
        super("",action,"","");
        this.action = action;
        this.stationAction = stationAction;
        this.newOE = newOE;
        this.newLocation = newLocation;
    }

    @Override
    public boolean doCommand(Object obj)
    {
        if(!(obj instanceof SwitchConnection))
            throw new IllegalArgumentException("Must pass in a SwitchConnection");

        if(action.getUpdateSwitch())
        {
            commandString = getDoCommand();
            send(commandString, (SwitchConnection) obj);
        }

        // if no errors write updates to station action
        if(!hasErrors)
            adjustStations();

        // Returns hasErrors, so true means failure. When the switch is not updated, nothing is
        // sent, and the station action is adjusted as long as hasErrors is false.
        return hasErrors;
    }

    /**
     * For example, directory number 5551234567, current OE X and new OE Y give
     * EDITEQN:NPA=555,EQN=X,NEWEQN=Y; and a directory number shorter than three characters makes
     * substring throw.
     */
    protected String getDoCommand()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("EDITEQN:");
        sb.append("NPA=" + stationAction.getDirectoryNumber().substring(0, 3) +
			",");
        sb.append("EQN=" + stationAction.getOECode() + ",");
        sb.append("NEWEQN=" + newOE + ";");

        return sb.toString();
    }

    protected String getUndoCommand()
    {
        // back out any changes to OE code switch
        StringBuffer sb = new StringBuffer();

        sb.append("EDITEQN:");
        sb.append("NPA=" + stationAction.getDirectoryNumber().substring(0, 3) +
			",");
        sb.append("EQN=" + newOE + ",");
        sb.append("NEWEQN=" + stationAction.getOECode() + ";");

        return sb.toString();

    }

    /**
     * Setting the OE action to state 3 stops getStationCommands from emitting a separate OE change
     * for this station. The location is replaced only by a non-empty newLocation, and the
     * temporary parking step passes "".
     */
    protected void adjustStations()
    {
        // assign new OE to station action
        stationAction.setOEForSwap(newOE);

        if(stationAction.getOEAction() != null)
            stationAction.getOEAction().setProcessingState(3);

        oldLocation = stationAction.getStationLocation();

        if(newLocation != null && !newLocation.equals(""))
            stationAction.setStationLocation(newLocation);
    }

    protected void revertStations()
    {
        // restore original OE on station action
        stationAction.setOEForSwap(stationAction.getOriginalOECode());

        if(stationAction.getOEAction() != null)
            stationAction.getOEAction().setProcessingState(3);

        if(oldLocation != null && !oldLocation.equals(""))
            stationAction.setStationLocation(oldLocation);

    }

    @Override
    public boolean undoCommand(Object obj)
    {
        if(!(obj instanceof SwitchConnection))
            throw new IllegalArgumentException("Must pass in a SwitchConnection");

        commandString = getUndoCommand();

        if(!commandString.equals(""))
            send(commandString, (SwitchConnection) obj);

        // if no errors write updates to station action
        if(!hasErrors)
            revertStations();

        return hasErrors;
    }

    @Override
    public void send(SwitchConnection conn)
    {
        send(commandString, conn);
    }

    public void send(String sendString, SwitchConnection con_)
    {
        SessionSwitchConnection con =
                (SessionSwitchConnection) con_;

        // A swap action already in state 3 sends nothing and leaves hasErrors unchanged.
        if(action.getProcessingState() == 3)
        {
            return;
        }

        hasErrors = false;
        // State 1 marks the command as in flight; every failure path below sets the state to 0.
        action.setProcessingState(1);
        boolean continueTrying = true;
        try
        {
            while(continueTrying)
            {
                continueTrying = false;

                Log.debug("C3CD00110-" +
                    "EWSDSwapStationCommand.send sending: " + sendString);

                con.sendln(sendString);

                // Everything up to END JOB is the reply that isError checks. The extra empty line
                // and the wait for the prompt put the session back at the prompt before the next
                // command.
                String result = con.expect("END JOB");

                addMessage(result);

                con.sendln();
                con.expectPrompt();


                if (isError(result))
                {
                    action.setProcessingState(0);

                    error("Command failed, received error message from switch");
                }
            }
        }
        catch(Timeout e)
        {
            Log.error(e, "C3CE00595-" + "Timeout waiting for command response.");
            action.setProcessingState(0);
            SystemMessage smsg = new SystemMessage("", "SW-TIMEOUT", new String[]
            {});
            action.addMessage(smsg);
            error("Timeout waiting for command response: " + e);
        }
        catch(IOException e)
        {
            Log.error(e, "C3CE00596-" + "IO exception " + " while sending prompt");
            action.setProcessingState(0);
            addMessage("RESPONSE");
            error("Error reading response: " + e);
        }
    }

    /**
     * Besides logging, this sets hasErrors, which doCommand and undoCommand return and use to
     * decide whether to change the station action.
     */
    @Override
    void error(String err)
    {
        hasErrors = true;
        Log.error(err);
    }

}
