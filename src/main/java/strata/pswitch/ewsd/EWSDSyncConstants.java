/*
 * Constants shared by the switch report parsers: station status messages, the table layout
 * markers, the pieces of a display command, end-of-job and no-data markers, station type codes and
 * the authorization column names. Parsers implement this interface so they can use these names
 * without a prefix.
 */
package strata.pswitch.ewsd;

public interface EWSDSyncConstants {

	public final String STN_NOT_A_SUBSCRIBER = "OBJECT NOT A SUBSCRIBER";
	public final String STN_NOT_ACTIVE = "OBJECT NOT CONNECTED, ONLY INTERCEPT CHANGE ALLOWED";
	public final String STN_NON_EXISTING = "OBJECT(S) NOT EXISTING";
	public final String STN_DISCONNECTED = "DISCONNECTED DN";

	/**
	 * EWSDDataParser finds a header line by TABLE_HEADER and then records the position of each of
	 * these separators to know where the columns start and end.
	 */
	public final char TABLE_COL_SEPARATOR = '+';
	public final String TABLE_HEADER = "-+-";
	public final int LENGTH_OF_DN = 10;// does not include "-" seperator between NXX and last 4 digits
	public final int LENGTH_OF_NPA = 3;
	public final int LENGTH_OF_NXX = 3;
	public final int LENTGH_OF_LINE = 4;

	public final String REQUEST_STN_BASE_CMD = "DISPSDNDAT:";
	public final String COMMAND_TERMINATOR = ";";
	public final String STANDARD_NAME_VAL_SEPARATOR = "=";
	public final String NPA = "NPA";
	public final String DN = "DN";
	public final String RANGE_SEPARATOR = "&&";
	public final String SINGLE_RANGE_SEPARATOR = "&";
	public final String COMMAND_SEGMENT_SEPARATOR = ",";
	public final String COMMAND_NOT_ALLOWED = "COMMAND NOT ALLOWED";
	public final String INVALID_PARAMETER = "INVALID PARAMETER";
	public final String TBL_NO_DATA = "NO (MORE) DATA FOR DISPLAY AVAILABLE";
	public final String JOB_END = "END JOB";

	/**
	 * Station types are plain int codes 0 to 3, so callers compare them directly.
	 */
	public final int ANALOG_STATION = 0;
	public final int EKTS_ISDN_STATION = 1;
	public final int IBA_ISDN_STATION = 2;
	public final int MORPHED_ANALOG_STATION = 3;
	public final String AUTH_GROUP = "CXGRP";
	public final String AUTH_CODE = "CXAUTC";
}
