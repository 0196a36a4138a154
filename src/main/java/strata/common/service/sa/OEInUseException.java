/*
 * Reports that an OE cannot be used, either because a station holds it or because it is in the
 * swap pool. Each constructor fills a different set of fields, and fields it does not set keep
 * their defaults of 0 or false.
 */
package strata.common.service.sa;

import strata.common.bo.OE;

/**
 * Signals that an OE is already in use, either by a station or in the swap pool.
 */
public class OEInUseException extends Exception {

    /**
     * These two are 0 unless the station constructor was used.
     */
    private int stationSID;
    private int stationVersion;
    private boolean usedInSwapPool;
    private OE oe;

    public OEInUseException(OE oe, int stationSID, int stationVersion) {
        this.oe = oe;
        this.stationSID = stationSID;
        this.stationVersion = stationVersion;
    }

    public OEInUseException(OE oe, boolean usedInSwapPool) {
        this.oe = oe;
        this.usedInSwapPool = usedInSwapPool;
    }

    /**
     * Carries only the OE, so the station fields read 0 and the swap-pool flag reads false.
     */
    public OEInUseException(OE oe) {
        this.oe = oe;
    }

    public int getStationSID() {
        return stationSID;
    }

    public int getStationVersion() {
        return stationVersion;
    }

    public boolean isUsedInSwapPool() {
        return usedInSwapPool;
    }

    public OE getOE() {
        return oe;
    }
}
