package strata.sa.bulkedit;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import strata.common.bo.Station;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * This step defines logic associated with checking for DeviceModel conflicts in the switch.
 */
public class SIPDeviceModelFirmwareConflict extends BulkEditStep {

    /**
     * The panel casts every key to SIPDeviceInstance, so only SIPDeviceInstance objects may be
     * stored as keys. The panel reads only the keys.
     */
    private HashMap<Station, Integer> stuffInConflictMap;  // keys in HashMap are SIPDeviceInstance objects
    private Vector<Station> aintSipDevices;
    Vector<Station> doesntMatchTemplate;

    private List stationActions;

    private SIPDeviceTemplate template;

    public SIPDeviceModelFirmwareConflict(Wizard wizard) {
        super(wizard);
    }

    /**
     * Sets the Map containing stuff in conflict -- SIPDevices that conflict with the template they
     * are being assigned to
     * @param map
     */
    public void setStuffInConflictMap(HashMap<Station, Integer> map) {
        stuffInConflictMap = map;
    }

    /*
     * Sets the stationActions
     */
    public void setStationActions(List stationActions) {
        this.stationActions = stationActions;
    }


    /**
     * Gets the Map containing stuff in conflict -- SIPDevices that conflict with the template they
     * are being assigned to
     * @return HashMap
     */
    public HashMap<Station, Integer> getStuffInConflictMap() {
        return stuffInConflictMap;
    }

    public List getStationActions() {
        return stationActions;
    }

    /**
     * Next and finish both lead to the function-complete step.
     */
    public Step next() {
        return finish();
    }

    /**
     * Returns null. The panel handles Back itself through its saved previous panel.
     */
    public Step back() {
        return null;
    }

    public Step finish() {
        return getFunctionComplete();
    }

    public SIPDeviceTemplate getTemplate() {
        return template;
    }

    public void setTemplate(SIPDeviceTemplate template) {
        this.template = template;
    }

    public Vector<Station> getNotSipDevices() {
        return aintSipDevices;
    }

    public void setNotSipDevices(Vector<Station> aintSipDevices) {
        this.aintSipDevices = aintSipDevices;
    }

    public Vector<Station> getNotAllFromSameTemplate() {
        return doesntMatchTemplate;
    }

    public void setNotAllFromSameTemplate(Vector<Station> doesntMatchTemplate) {
        this.doesntMatchTemplate = doesntMatchTemplate;
    }


}
