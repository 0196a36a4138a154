/*
 * Moves one station to a new OE code, using a CLN command when isIBN is set and CKLN otherwise,
 * and updates the station object to match. The do command goes from the station's current OE code
 * to newOECode. The undo command goes from newOECode back to the station's original OE code.
 * adjustStations applies the new code and, when one is given, the new location, keeping the old
 * location for revertStations.
 */
package strata.pswitch.dms100;

import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;

public class DMS100MBSSwapStationCommand extends DMS100SwapStationCommand {
    private StationAction stationAction;
    private String newOECode;
    private String newLocation;
    private String oldLocation;
    private boolean isIBN;

    public DMS100MBSSwapStationCommand(SwapAction action, StationAction stationAction, String newOECode, String newLocation, boolean isIBN) {
        super(action);
        this.action = action;
        this.stationAction = stationAction;
        this.newOECode = newOECode;
        this.newLocation = newLocation;
        this.isIBN = isIBN;
    }

    /**
     * Gets the line change command.
     * @return The commands as a String
     */
    public String getDoCommand() {
        StringBuffer sb = new StringBuffer();
                
        if (isIBN) {
            sb.append("CLN $ ");
        } else {
            sb.append("CKLN $ ");
        }
        sb.append(stationAction.getOECode() + " ");
        sb.append(newOECode + " Y ");

        return sb.toString();
    }

    protected String getUndoCommand() {
        StringBuffer sb = new StringBuffer();

        if (isIBN) {
            sb.append("CLN $ ");
        } else {
            sb.append("CKLN $ ");
        }
        sb.append(newOECode + " ");
        sb.append(stationAction.getOriginalOECode() + " Y ");

        return sb.toString();
    }
    
    protected void adjustStations() {
        stationAction.setOEForSwap(newOECode);
        if (stationAction.getOEAction() != null) {
            stationAction.getOEAction().setProcessingState(3);
        }
        // The old location is recorded even when no new location is given. revertStations puts it
        // back only when it is non-empty.
        oldLocation = stationAction.getStationLocation();
        if (newLocation != null && !newLocation.equals("")) {
            stationAction.setStationLocation(newLocation);
        }
    }
    
    /**
     * The OE code is reset to the station's original code and not to the code it held before
     * adjustStations; the OE action state is set to 3 only when an OE action exists.
     */
    protected void revertStations() {
        stationAction.setOEForSwap(stationAction.getOriginalOECode());
        if (stationAction.getOEAction() != null) {
            stationAction.getOEAction().setProcessingState(3);
        }
        if (oldLocation != null && !oldLocation.equals("")) {
            stationAction.setStationLocation(oldLocation);
        }
    }
    

}
