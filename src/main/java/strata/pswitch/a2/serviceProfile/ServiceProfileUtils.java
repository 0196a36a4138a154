/*
 * Holds the fixed strings of the A2 service profile screens: the type names passed to the remote
 * profile services (SPEED_DIAL, for instance, is the type argument of the speed dial service
 * calls) and the option lists behind several combo boxes. The lists are filled in static
 * initializers when the class loads, so their insertion order is their list order.
 */
package strata.pswitch.a2.serviceProfile;

import java.util.ArrayList;

public class ServiceProfileUtils {

	public static final String EMPTY_STRING = "";
	
	// service profile names
	public static final String ACCESS_CONTROL_GATEWAY_FUNCTION = "ACCESS_CONTROL_GATEWAY_FUNCTION";
	public static final String AD_HOC_CONFERENCING = "AD_HOC_CONFERENCING";
	/**
	 * The constant name is shortened, but its value spells out AUTHORIZATION_CODE; comparisons see
	 * the value, not the name.
	 */
	public static final String AUTH_CODE = "AUTHORIZATION_CODE";
	/**
	 * The value has no underscore between CALL and PICKUP, unlike the constant name.
	 */
	public static final String CALL_PICKUP = "CALLPICKUP";
	public static final String CALL_TYPE_BASED_SCREENING = "CALL_TYPE_BASED_SCREENING";
	public static final String CORE_SERVICES_SESSION_MANAGER = "CORE_SERVICES_SESSION_MANAGER";
	public static final String MEET_ME_CONFERENCING = "MEET_ME_CONFERENCING";
	public static final String MOBILE_EXTENSION_SERVICE = "MOBILE_EXTENSION_SERVICE";
	public static final String VOICEMAIL_SERVICE = "VOICEMAIL_SERVICE";
	public static final String VOICEMAIL_HOST_SERVICE = "VOICEMAIL_HOST_SERVICE";
	public static final String VOICEMAIL_SIP_SERVICE = "VOICEMAIL_SIP_SERVICE";
	public static final String VOICEMAIL_TRUNK_SERVICE = "VOICEMAIL_TRUNK_SERVICE";
	public static final String VOICEMAIL_LINE_SERVICE = "VOICEMAIL_LINE_SERVICE";
	public static final String VOICEMAIL_PREFIX_SERVICE = "VOICEMAIL_PREFIX_SERVICE";
	public static final String PRESENCE = "PRESENCE";
	public static final String UNIFIED_COMMUNICATIONS = "UNIFIED_COMMUNICATIONS";
	public static final String INTERCOM_TERMINATION = "INTERCOM_TERMINATION";
	public static final String COLORFUL_RINGBACK_TONES = "COLORFUL_RINGBACK_TONES";
	public static final String CALL_FORWARD_VARIANTS = "CALL_FORWARD_VARIANTS";
	public static final String CALL_PARK = "CALL_PARK";
	public static final String CALL_GRABBER = "CALL_GRABBER";
	public static final String CALL_RETURN = "CALL_RETURN";
	public static final String SPEED_DIAL = "SPEED_DIAL";
	public static final String WAKEUP_CALL = "WAKEUP_CALL";
	public static final String CALL_ANCHORING = "CALL_ANCHORING";
	public static final String ADDRESS_BOOK = "ADDRESS_BOOK";
	public static final String ADVANCED_SCREENING = "ADVANCED_SCREENING";
	public static final String ORIGINATING_ID_RESTRICTION = "ORIGINATING_ID_RESTRICTION";
	public static final String NETWORK_CALL_LOG = "NETWORK_CALL_LOG";
	public static final String ALLOWED_CLIENTS = "ALLOWED_CLIENTS";
	public static final String RINGTONE = "RINGTONE";
	public static final String DISTINCTIVE_ALERTING = "DISTINCTIVE_ALERTING";
	public static final String C20GIC = "C20GIC";
	public static final String ORIGINATING_IDENTIFICATION_PRESENTATION = "ORIGINATING_IDENTIFICATION_PRESENTATION";
	public static final String E911OPTIONS = "E911OPTIONS";
	/**
	 * These values use mixed case, unlike the upper-case names above; String comparisons are
	 * case-sensitive, so the exact spelling matters.
	 */
	public static final String E911OPTIONSSP = "E911OptionsSP";
	public static final String E911OPTIONSSPS = "E911OptionsSPs";
	public static final String E911OPTIONSSWSPS = "E911OptionsSwSPs";
	/**
	 * The value keeps its own capitalization, Busy_Lamp_Field, and the next three use a shortened
	 * BLField form.
	 */
	public static final String BUSY_LAMP_FIELD = "Busy_Lamp_Field";
	public static final String BUSY_LAMP_FIELD_SP = "BLFieldSP";
	public static final String BUSY_LAMP_FIELD_SPs = "BLFieldSPs";
	public static final String BUSY_LAMP_FIELD_SWSPs = "BLFieldSwSPs";
	public static final String BLFSP = "BLFSP";

	// strings for ComboBoxes
	public static final String ND1021A = "ND1021";
	/**
	 * ND1021A and ND1021B are only constant names; the values are ND1021 and ND1021+.
	 */
	public static final String ND1021B = "ND1021+";
	/**
	 * Kept as two-character strings so the leading zero survives; as numbers they would be 1 and
	 * 2.
	 */
	public static final String VALUE_01 = "01";
	public static final String VALUE_02 = "02";
	/**
	 * Stored as text, so callers that need a number must parse it.
	 */
	public static final String CWTIMER_DEFAULT = "90";

	// ServiceStandard drop-down list
	public static final ArrayList<String> agcfServiceStandards = new ArrayList<String>();
	static{
		// Runs once at class load; ND1021 comes before ND1021+ in the list.
		agcfServiceStandards.add(ND1021A);
		agcfServiceStandards.add(ND1021B);
	}

	// ToneCadence Values
	public static final ArrayList<String> agcfToneCadence = new ArrayList<String>();
	static{
		agcfToneCadence.add(VALUE_01);
		agcfToneCadence.add(VALUE_02);
	}

	// ad-hoc conferencing display mode
	public static final ArrayList<String> adhocConfSystemDataDisplayModes = new ArrayList<String>();
	/**
	 * The display-mode list is declared before these constants, but the static block below runs
	 * after both, so it adds their values.
	 */
	public static final String DM_VAS = "VAS";
	public static final String DM_CONTINUOUS_PRESENCE = "Continuous_Presence";
	static{
		adhocConfSystemDataDisplayModes.add(DM_VAS);
		adhocConfSystemDataDisplayModes.add(DM_CONTINUOUS_PRESENCE);
	}

}
