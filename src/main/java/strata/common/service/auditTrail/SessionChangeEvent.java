package strata.common.service.auditTrail;

import java.util.HashMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.PropertyType;

/**
 * An AuditEvent capturing the application interface in use when a session changes state
 * (such as login or logout).
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class SessionChangeEvent extends ServiceActionEvent {

	public static final String INTERFACE_UNKNOWN = "INTERFACE_UNKNOWN";
	
	public static String AUDIT_TYPE = "SESSION_STATE_CHANGE";

	public String INDEX_APPLICATION_TYPE = "";
	
	// LOGIN_LOGOUT=LOGIN
	public static String INDEX_LOGIN_LOGOUT = "LOGIN_LOGOUT=";
	public static String LOGIN_LOGOUT_LOGIN = "LOGIN";
	public static String LOGIN_LOGOUT_LOGOUT = "LOGOUT";

	public static String INDEX_APPLICATION = "APPLICATION=";


	/** 
	 * default constructor used for query operations
	 */
	public SessionChangeEvent () {
		super();
	}
	
	/**
	 * Primary constructor
	 * 
	 * @param loginOrLogout log in or log out operation
	 */
	public SessionChangeEvent(String application, String loginOrLogout) {
		// Only two slots are set and no payload is written. The caller supplies the application
		// name.
		this.index1 = SessionChangeEvent.INDEX_APPLICATION + application;
		this.index2 = SessionChangeEvent.INDEX_LOGIN_LOGOUT + loginOrLogout;

		this.type = SessionChangeEvent.AUDIT_TYPE;
	}
	
	/**
	 * Primary constructor
	 *
	 * @param loginOrLogout log in or log out operation
	 * @param userId entered by user in login dialog
	 */
	public SessionChangeEvent (String application, String loginOrLogout, String userId) {
		// Both user fields take the name entered at login. SIPNotifyEvent, by contrast, takes
		// userId from the session principal.
		this (application, loginOrLogout);

		this.effectiveUserId = userId;
		this.userId = userId;
	}

	/**
	 * Keys "1" and "2" match index1 and index2. The names equal the index prefixes without "=".
	 */
	public static HashMap<String,PropertyType> getIndexPropertyTypes(){
		HashMap<String,PropertyType> returnVal = new HashMap<String,PropertyType>();
		returnVal.put("1", PropertyTypeManager.getType(1,"APPLICATION"));
		returnVal.put("2", PropertyTypeManager.getType(1,"LOGIN_LOGOUT"));
		return returnVal;
	}
}
