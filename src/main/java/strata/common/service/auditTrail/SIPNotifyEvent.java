/*
 * Records one attempt to send a SIP notify, storing the caller-supplied user as the effective user
 * and the session's principal as the acting user. Five index slots hold the application, result,
 * error code, switch ID and SIP URI, each as NAME=value. getIndexPropertyTypes uses the same name
 * constants, so renaming a constant changes both the stored index and its property type together.
 * No payload or customer is set.
 */
package strata.common.service.auditTrail;

import java.util.HashMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.session.Session;
import strata.util.PropertyType;

/**
 * An AuditEvent capturing sip notify send attempt.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class SIPNotifyEvent extends ServiceActionEvent {
	
	public static String AUDIT_TYPE = "SIP_NOTIFY";
	public static final String APPLICATION = "APPLICATION";
	public static final String SIP_NOTIFY_RESULT = "SIP_NOTIFY_RESULT";
	public static final String SIP_NOTIFY_ERROR_CODE = "SIP_NOTIFY_ERROR_CODE";
	public static final String SIP_NOTIFY_SWITCH_ID = "SIP_NOTIFY_SWITCH_ID";
	public static final String SIP_NOTIFY_SIP_URI = "SIP_NOTIFY_SIP_URI";
	
	/**
	 * Prefixed forms of the names; the constructor builds the same strings inline instead of using
	 * them.
	 */
	public static final String INDEX_SIP_NOTIFY_RESULT = SIP_NOTIFY_RESULT + "=";
	public static final String INDEX_SIP_NOTIFY_ERROR_CODE = SIP_NOTIFY_ERROR_CODE + "=";
	public static final String INDEX_SIP_NOTIFY_SWITCH_ID = SIP_NOTIFY_SWITCH_ID + "=";
	public static final String INDEX_SIP_NOTIFY_SIP_URI = SIP_NOTIFY_SIP_URI + "=";
	
	public static String SIP_NOTIFY_RESULT_SUCCESS = "SUCCESS";
	public static String SIP_NOTIFY_RESULT_FAILED = "FAILURE";
	
	/**
	 * dummy contstructor used for query operations
	 */
	public SIPNotifyEvent() {
		super();
	}
	
	public SIPNotifyEvent(String userId, String application, String result, String errorCode, String switchID, String sipURI){
		this.type = SIPNotifyEvent.AUDIT_TYPE;
		this.effectiveUserId = userId;
		// The acting user comes from the session, so the event names two different users whenever
		// userId differs from the principal.
		this.userId = Session.getUserPrincipalName();

		this.index1 = APPLICATION + "="
		        + application;
		this.index2 = SIP_NOTIFY_RESULT + "=" + result;
		// A null error code leaves the slot as just the prefix "SIP_NOTIFY_ERROR_CODE=", whereas a
		// null switch ID or URI below is appended as the text "null".
		this.index3 = SIP_NOTIFY_ERROR_CODE + "=";
		if (errorCode != null) {
			this.index3 += errorCode;
		}
		this.index4 = SIP_NOTIFY_SWITCH_ID + "=" + switchID;
		this.index5 = SIP_NOTIFY_SIP_URI + "=" + sipURI;
	}
	
	public static HashMap<String, PropertyType> getIndexPropertyTypes() {
		HashMap<String, PropertyType> propertyTypes = new HashMap<String, PropertyType>();
		
		propertyTypes.put("1", PropertyTypeManager.getType(
                1, SIPNotifyEvent.APPLICATION));
		propertyTypes.put("2", PropertyTypeManager.getType(
                1, SIPNotifyEvent.SIP_NOTIFY_RESULT));
		propertyTypes.put("3", PropertyTypeManager.getType(
                1, SIPNotifyEvent.SIP_NOTIFY_ERROR_CODE));
		propertyTypes.put("4", PropertyTypeManager.getType(
                1, SIPNotifyEvent.SIP_NOTIFY_SWITCH_ID));
		propertyTypes.put("5", PropertyTypeManager.getType(
                1, SIPNotifyEvent.SIP_NOTIFY_SIP_URI));
		
		return propertyTypes;
	}
}
