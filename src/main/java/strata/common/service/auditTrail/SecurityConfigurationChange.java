/*
 * Records the result of a security configuration change, with the application and result as index
 * slots and a forceReset element as payload. The constructors chain: the one-argument form passes
 * "N" for the force-reset flag, and the exception form builds on it, replacing the payload only
 * when an exception is given. getIndexPropertyTypes maps slot 2 to SECURITY_RESULT, which matches
 * INDEX_RESULT without the equals sign.
 */
package strata.common.service.auditTrail;

import java.util.HashMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.PropertyType;

/**
 * An AuditEvent capturing a security configuration change.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class SecurityConfigurationChange extends ServiceActionEvent {
	public static String AUDIT_TYPE = "SECURITY_CONFIGURATION_CHANGE";

	public static String INDEX_RESULT = "SECURITY_RESULT=";

	public static String RESULT_SUCCESS = "SUCCESS";
	public static String RESULT_FAILED = "FAILED";
	public static String RESULT_PASSWORD_VERIFICATION_FAILURE = "PASSWORD_VERIFICATION_FAILURE";

	/**
	 * Flag values for the forceReset payload element; the constructors write selected exactly as
	 * given.
	 */
	public static String FORCE_RESET_YES = "Y";
	public static String FORCE_RESET_NO = "N";

	/** 
	 * default constructor used for query operations
	 */
	public SecurityConfigurationChange () {
		super();
	}
	
	/**
	 * Primary constructor
	 * 
	 * @param result of the configuration change.
	 */
	public SecurityConfigurationChange(String application, String result, String selected) {
		this.index1 = "APPLICATION=" + application;
		this.index2 = INDEX_RESULT + result;
		this.type = SecurityConfigurationChange.AUDIT_TYPE;


		this.payload = "<forceReset>" + selected + "</forceReset>";
	}
	
	/**
	 * Primary constructor
	 * 
	 * @param result of the configuration change.
	 */
	public SecurityConfigurationChange (String result, String selected) {
		// The application is taken from getClientInterface here, while the constructor above takes
		// it from its caller.
		this.index1 = "APPLICATION=" + getClientInterface();
		this.index2 = INDEX_RESULT + result;
		this.type = SecurityConfigurationChange.AUDIT_TYPE;

		this.payload = "<forceReset>" + selected + "</forceReset>";
	}

	
	
	/**
	 * Secondary constructor
	 * 
	 * @param result of the configuration change.
	 */
	public SecurityConfigurationChange (String result) {
		this (result, "N");
	}
	
	

	public SecurityConfigurationChange(String result, Exception exception, String selected) {
		this (result);
		
		// With a null exception the payload stays "<forceReset>N</forceReset>" from the chained
		// constructor, so selected is not recorded; with an exception, selected and the
		// exception's message replace it.
		if (exception != null) {
			this.payload = "<forceReset>" + selected + "</forceReset>"
				+ "<exception>" + exception.getMessage() + "</exception>";
		}
		
	}

	public static HashMap<String,PropertyType> getIndexPropertyTypes(){
		HashMap<String,PropertyType> returnVal = new HashMap<String,PropertyType>();
		returnVal.put("1", PropertyTypeManager.getType(1,"APPLICATION"));
		returnVal.put("2", PropertyTypeManager.getType(1,"SECURITY_RESULT"));
		return returnVal;
	}
}
