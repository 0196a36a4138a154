/*
 * Swaps the line terminal IDs of two ISDN stations with an SWLT command and makes the same swap on
 * the station objects. getDoCommand names the first station's terminal ID and then the second's,
 * and getUndoCommand names them in the opposite order. adjustStations exchanges the two stations'
 * terminal IDs and locations and records each station's old location. revertStations later
 * restores those locations together with each station's original OE code.
 */
package strata.pswitch.dms100;

import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;

public class DMS100ISDNSwapStationCommand extends DMS100SwapStationCommand {
    private StationAction stationAction1;
    private StationAction stationAction2;
    private String oldLocation1;
    private String oldLocation2;

    public DMS100ISDNSwapStationCommand(SwapAction action, StationAction stationAction1, StationAction stationAction2) {
        super(action);
        this.action = action;
        this.stationAction1 = stationAction1;
        this.stationAction2 = stationAction2;
    }

    /**
     * Gets the swap command.
     * @return The commands as a String
     */
    public String getDoCommand() {
        StringBuffer sb = new StringBuffer();
                
        sb.append("SWLT $ LTIDS ");
        sb.append(stationAction1.getCurrentTerminalID() + " ");
        sb.append(stationAction2.getCurrentTerminalID() + " Y ");

        return sb.toString();
    }

    protected String getUndoCommand() {
        StringBuffer sb = new StringBuffer();

        sb.append("SWLT $ LTIDS ");
        sb.append(stationAction2.getCurrentTerminalID() + " ");
        sb.append(stationAction1.getCurrentTerminalID() + " Y ");

        return sb.toString();
    }
    
    protected void adjustStations() {
        adjustISDNStations();
    }
    
    /**
     * The first station's terminal ID and location are saved before they are overwritten, so the
     * second station can receive them. The OE action state is set to 3 only where an OE action
     * exists.
     */
    protected void adjustISDNStations() {
        String firstLTID = stationAction1.getCurrentTerminalID();
        String firstLoc = stationAction1.getStationLocation();
        stationAction1.setTerminalID(stationAction2.getCurrentTerminalID());
        if (stationAction1.getOEAction() != null) {
            stationAction1.getOEAction().setProcessingState(3);
        }
        // Each old location is read before the new one is set, so it holds the location from
        // before the swap.
        oldLocation1 = stationAction1.getStationLocation();
        stationAction1.setStationLocation(stationAction2.getStationLocation());
        stationAction2.setTerminalID(firstLTID);
        if (stationAction2.getOEAction() != null) {
            stationAction2.getOEAction().setProcessingState(3);
        }
        oldLocation2 = stationAction2.getStationLocation();
        stationAction2.setStationLocation(firstLoc);
    }

    
    /**
     * Restores each station's original OE code, not its terminal ID. A location is restored only
     * when adjustStations recorded a non-empty one.
     */
    protected void revertStations() {
        stationAction1.setOEForSwap(stationAction1.getOriginalOECode());
        if (stationAction1.getOEAction() != null) {
            stationAction1.getOEAction().setProcessingState(3);
        }
        if (oldLocation1 != null && !oldLocation1.equals("")) {
            stationAction1.setStationLocation(oldLocation1);
        }
        stationAction2.setOEForSwap(stationAction2.getOriginalOECode());
        if (stationAction2.getOEAction() != null) {
            stationAction2.getOEAction().setProcessingState(3);
        }
        if (oldLocation2 != null && !oldLocation2.equals("")) {
            stationAction2.setStationLocation(oldLocation2);
        }
    }
    
}
