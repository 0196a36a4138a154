package strata.common.service.auditTrail;

import java.util.HashMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.PropertyType;

/**
 * An AuditEvent capturing a network element password change.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class NetworkElementPasswordUpdateEvent extends ServiceActionEvent {
	public static String AUDIT_TYPE = "NE_PASSWORD_CHG";

	public static String INDEX_RESULT = "RESULT=";
	public static String SUCCESS = "SUCCESS";
	public static String FAILURE = "FAILURE";

	/**
	 * default constructor used for query operations
	 */
	public NetworkElementPasswordUpdateEvent() {
		super();
	}
	
	/**
	 * Primary constructor
	 * 
	 * @param result
	 *            result of the password update.
	 * @param networkElementType
	 * @param switchID
	 * @param resultMsg
	 */
	public NetworkElementPasswordUpdateEvent(String result, String networkElementType, String switchID, String resultMsg) {
		// Indexes and type come from the one-argument constructor. The payload it set is then
		// replaced entirely.
		this(result);
		
		// Values are inserted as given. A null argument yields the text "null" inside its element.
		this.payload = "<networkElementType>" + networkElementType + "</networkElementType>"
		+ "<switchID>" + switchID + "</switchID>"
		+ "<resultMsg>" + resultMsg + "</resultMsg>";
	}
	
	/**
	 * Primary constructor
	 * 
	 * @param result
	 *            result of the tx .
	 * @param resultMsg
	 * 			  result message of the tx          	
	 */
	public NetworkElementPasswordUpdateEvent(String result, String resultMsg) {
		// index1 records the calling application, taken from the inherited getClientInterface().
		this.index1 = "APPLICATION=" + getClientInterface();
		this.index2 = INDEX_RESULT + result;
		this.type = NetworkElementPasswordUpdateEvent.AUDIT_TYPE;
		
		this.payload = "<resultMsg>" + resultMsg + "</resultMsg>";
	}
	
	
	/**
	 * Secondary constructor
	 * 
	 * @param result
	 *            result of the password update.
	 */
	public NetworkElementPasswordUpdateEvent(String result) {
		// The result message defaults to "N", so the payload becomes <resultMsg>N</resultMsg>.
		this (result, "N");
	}
	
	

	public NetworkElementPasswordUpdateEvent(String result, Exception exception, String networkElementType, String switchID, String resultMsg) {
		this (result);
		
		// Only when an exception is given are the element type, switch and message recorded. The
		// exception itself is written, so its type and message are kept.
		if (exception != null) {
			this.payload = "<networkElementType>" + networkElementType + "</networkElementType>"
			+ "<switchID>" + switchID + "</switchID>"
			+ "<resultMsg>" + resultMsg + "</resultMsg>"
			+ "<exception>" + exception + "</exception>";
		}
	}

	/**
	 * Only two slots are used: 1 is the application and 2 is the result.
	 */
	public static HashMap<String, PropertyType> getIndexPropertyTypes() {
		HashMap<String, PropertyType> returnVal = new HashMap<String, PropertyType>();
		returnVal.put("1", PropertyTypeManager.getType(
				1, "APPLICATION"));
		returnVal.put("2", PropertyTypeManager.getType(
				1, "RESULT"));
		return returnVal;
	}
}
