package strata.pswitch.ss1a.dataSync;

public interface SS1ASyncConstants {
    public static final String STN_NOT_A_SUBSCRIBER = "OBJECT NOT A SUBSCRIBER";
    public static final String STN_NOT_ACTIVE = "OBJECT NOT CONNECTED, ONLY INTERCEPT CHANGE ALLOWED";
    public static final String STN_NON_EXISTING = "OBJECT(S) NOT EXISTING";
    public static final String STN_DISCONNECTED = "DISCONNECTED DN";
    public static final int ANALOG_STATION = 0;

    public static final String REQUEST_STN_BASE_CMD = "VF:DNSVY:FEATRS,DN";
    public static final String REQUEST_STN_BASE_CMD_END = "1,PIC,PIC2";
    public static final String COMMAND_TERMINATOR = "!";
    public static final String STANDARD_NAME_VAL_SEPARATOR = " ";
    public static final String COMMAND_NOT_ALLOWED = "COMMAND NOT ALLOWED";
    public static final String INVALID_PARAMETER = "INVALID PARAMETER";
    public static final String TBL_NO_DATA = "NO (MORE) DATA FOR DISPLAY AVAILABLE";
    public static final String ANALYSIS_ERROR = "ANALYSIS ERROR DETECTED";
    public static final String JOB_END = "END";
    public static final String ctrlD = "\u0004";
}
