package strata.common.service.auditTrail;

import java.io.IOException;

import javax.xml.bind.annotation.XmlRootElement;

import strata.util.ParamSet;

/**
 * An AuditEvent that represents an object that can be written to the audit
 * trail.
 */
@XmlRootElement
public class StationChange extends ServiceActionEvent {

	public static String AUDIT_TYPE = "stationChange";

	public static String PARAM_ENDPOINT = "endpoint";
	public static String PARAM_PRIMARY_DIRECTORY_NUMBER = "primaryDirectoryNumber";
	public static String PARAM_STATION_SID = "stationSID";
	public static String PARAM_STATION_VERSION = "stationVersion";

	public static String INDEX_ENDPOINT = "endpoint=";
	public static String INDEX_PRIMARY_DIRECTORY_NUMBER = "primaryDirectoryNumber=";
	public static String INDEX_STATION_SID = "stationSID=";
	public static String INDEX_STATION_VERSION = "stationVersion=";
	
	/**
	 * Return an empty <b>ParamSet</b> object with this event's defined parameters.
	 * 
	 * @return  Return an empty <b>ParamSet</b> object with this event's defined parameters.
	 */
	public static ParamSet getParamSet(){
		// Every key is preset to null so callers can see which parameters doAction reads.
		ParamSet parms = new ParamSet();
		parms.setParam(PARAM_ENDPOINT,null);
		parms.setParam(PARAM_PRIMARY_DIRECTORY_NUMBER,null);
		parms.setParam(PARAM_STATION_SID,null);
		parms.setParam(PARAM_STATION_VERSION,null);
		return parms;
	}
	
	/**
	 * Indexes are filled from pSet and the record is stored immediately, so each call writes one
	 * audit row. A parameter left null shows as the text "null" after its prefix.
	 */
	public void doAction(String eventName, ParamSet pSet) throws IOException {				
		String endpoint = pSet.getParam(PARAM_ENDPOINT);
		String primaryDirectoryNumber = pSet.getParam(PARAM_PRIMARY_DIRECTORY_NUMBER);
		String stationSID = pSet.getParam(PARAM_STATION_SID);
		String stationVersion = pSet.getParam(PARAM_STATION_VERSION);
		
		this.index1 = INDEX_ENDPOINT + endpoint;
		this.index2 = INDEX_PRIMARY_DIRECTORY_NUMBER + primaryDirectoryNumber;
		this.index3 = INDEX_STATION_SID + stationSID;
		this.index4 = INDEX_STATION_VERSION + stationVersion;
		this.type = AUDIT_TYPE;

		// commit the audit record.
		this.store();
	}
}
