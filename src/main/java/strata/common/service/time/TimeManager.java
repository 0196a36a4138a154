package strata.common.service.time;

import java.util.Date;

/**
 * Tracks the offset between the local clock and the server clock.
 */
public class TimeManager {
    /**
     * For example, local 10000 and server 9400 give a delta of 600, so server time is local time
     * minus 600. Until setServerTime is called, local time is returned.
     */
    private static long serverTimeDelta = 0; // local time minus server time, in milliseconds

    public static void setServerTime(long time) {
        serverTimeDelta = System.currentTimeMillis() - time;
    }

    //-----------------------------------------------------------------------------------------

    public static Date getServerTime() {
        return new Date(getServerCurrentTimeMillis());
    }

    //-----------------------------------------------------------------------------------------

    public static long getServerCurrentTimeMillis() {
        return System.currentTimeMillis() - serverTimeDelta;
    }

    //-----------------------------------------------------------------------------------------
}
