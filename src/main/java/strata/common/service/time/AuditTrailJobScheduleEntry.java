/*
 * Reuses five generic parameter slots, INDEX1 to INDEX5, as event-specific filters for an audit
 * trail report schedule, based on the EVENT_TYPE parameter. Whenever the event type changes,
 * getVisibleParameters clears every slot, hides all five, and then rewrites and unhides the slots
 * that type uses. It sets each slot's property type package SID and code and gives it a localized
 * label. The base class's visible list is returned after that setup. The slot definitions are
 * changed in place, so the parameters themselves carry the new labels and types.
 */
package strata.common.service.time;

import java.util.HashMap;
import java.util.Locale;

import strata.c3c.gui.I18NManager;
import strata.common.bo.AdSchdParmDef;
import strata.common.bo.BOCollection;

public class AuditTrailJobScheduleEntry extends JobScheduleEntry {
	/**
	 * Event type the slots were last set up for; empty means none yet.
	 */
	private String currentEventType = "";
	/**
	 * Prefix for I18NManager keys; a label constant is appended, giving for example
	 * "strata.report.AuditTrailReportDef.lblApplication".
	 */
	private final String KEY_PATH = "strata.report.AuditTrailReportDef.";
	private final String APPLICATION = "lblApplication";
	private final String OWNER_ID = "lblOwnerID";
	private final String MAC_ADDRESS = "lblMacAddress";
	private final String ACTION_TYPE = "lblActionType";
	private final String RESULT = "lblResult";
	private final String SELFCARE_USERID = "lblSelfcareUserID";
	private final String ORDER_ID = "lblOrderID";
	private final String ORDER_STATUS = "lblOrderStatus";
	private final String AUTH_RESULT = "lblAuthResult";
	private final String ID_ASSERTION = "lblIdAssertion";
	private final String LOGIN_LOGOUT = "lblLoginLogout";
	private final String SUBSCRIBER_ID = "lblSubID";
	private final String SUBSCRIBER_NAME = "lblSubName";
	/**
	 * Names of the five generic slot parameters that each event type assigns its own meaning to.
	 */
	private final String INDEX1 = "INDEX1";
	private final String INDEX2 = "INDEX2";
	private final String INDEX3 = "INDEX3";
	private final String INDEX4 = "INDEX4";
	private final String INDEX5 = "INDEX5";

	@Override
	public BOCollection getVisibleParameters() {
		super.getParameters();
		// A null value is treated as an empty event type.
		String eventType = getParameter("EVENT_TYPE").getValue();
		if(eventType == null) {
			eventType = "";
		}
		// When the event type is unchanged, setup is skipped, because resetMyParams would wipe the
		// values already entered in the slots. An empty type never takes this shortcut, so every
		// call with no event type resets the slots again.
		if(!currentEventType.equals("") && currentEventType.equals(eventType)) {
			return super.getVisibleParameters();
		}

		// The new type is recorded before the reset, so the next call with the same type returns
		// early.
		currentEventType = eventType;
		resetMyParams();
		// Every slot is hidden first, and each branch below unhides only the slots it uses. For
		// example, SECURITY_CONFIGURATION_CHANGE shows INDEX1 and INDEX2 while INDEX3 to INDEX5
		// stay hidden.
		getParameter(INDEX1).setHidden(true);
		getParameter(INDEX2).setHidden(true);
		getParameter(INDEX3).setHidden(true);
		getParameter(INDEX4).setHidden(true);
		getParameter(INDEX5).setHidden(true);

		// HSD is the only event type that uses all five slots.
		if(eventType.equals("HSD")) {
    		// The definition object is changed directly, so the new type and label stay on the
    		// parameter itself.
    		AdSchdParmDef spd = getParameter(INDEX1).getParmDef();
			spd.propertyTypePkgSID = 1;
			spd.propertyTypeCode = "APPLICATION";
			spd.descriptions = getI18NDescription(APPLICATION);
			getParameter(INDEX1).setHidden(false);

    		spd = getParameter(INDEX2).getParmDef();
			spd.propertyTypePkgSID = 1;
			spd.propertyTypeCode = "OWNER_ID";
			spd.descriptions = getI18NDescription(OWNER_ID);
			getParameter(INDEX2).setHidden(false);

    		spd = getParameter(INDEX3).getParmDef();
			spd.propertyTypePkgSID = 1;
			spd.propertyTypeCode = "MAC_ADDRESS";
			spd.descriptions = getI18NDescription(MAC_ADDRESS);
			getParameter(INDEX3).setHidden(false);

    		spd = getParameter(INDEX4).getParmDef();
			spd.propertyTypePkgSID = 1;
			spd.propertyTypeCode = "ACTION_TYPE";
			spd.descriptions = getI18NDescription(ACTION_TYPE);
			getParameter(INDEX4).setHidden(false);

    		spd = getParameter(INDEX5).getParmDef();
			spd.propertyTypePkgSID = 1;
			spd.propertyTypeCode = "RESULT";
			spd.descriptions = getI18NDescription(RESULT);
			getParameter(INDEX5).setHidden(false);
		}
		else if(eventType.equals("SECURITY_CONFIGURATION_CHANGE")) {
    		AdSchdParmDef spd = getParameter(INDEX1).getParmDef();
			spd.propertyTypePkgSID = 1;
			spd.propertyTypeCode = "APPLICATION";
			spd.descriptions = getI18NDescription(APPLICATION);
			getParameter(INDEX1).setHidden(false);

    		spd = getParameter(INDEX2).getParmDef();
			spd.propertyTypePkgSID = 1;
			spd.propertyTypeCode = "RESULT";
			spd.descriptions = getI18NDescription(RESULT);
			getParameter(INDEX2).setHidden(false);
		}
		else if(eventType.equals("SELFCARE")) {
    		AdSchdParmDef spd = getParameter(INDEX1).getParmDef();
			spd.propertyTypePkgSID = 1;
			spd.propertyTypeCode = "APPLICATION";
			spd.descriptions = getI18NDescription(APPLICATION);
			getParameter(INDEX1).setHidden(false);

    		spd = getParameter(INDEX2).getParmDef();
			// Unlike the other slots, which use package SID 1, the selfcare user ID slot uses
			// package SID 17.
			spd.propertyTypePkgSID = 17;
			spd.propertyTypeCode = "SELFCARE_USER_ID";
			spd.descriptions = getI18NDescription(SELFCARE_USERID);
			getParameter(INDEX2).setHidden(false);

    		spd = getParameter(INDEX3).getParmDef();
			spd.propertyTypePkgSID = 1;
			spd.propertyTypeCode = "ACTION_TYPE";
			spd.descriptions = getI18NDescription(ACTION_TYPE);
			getParameter(INDEX3).setHidden(false);

    		spd = getParameter(INDEX4).getParmDef();
			spd.propertyTypePkgSID = 1;
			spd.propertyTypeCode = "RESULT";
			spd.descriptions = getI18NDescription(RESULT);
			getParameter(INDEX4).setHidden(false);
		}
		else if(eventType.equals("ORDER_ACTION")) {
    		AdSchdParmDef spd = getParameter(INDEX1).getParmDef();
			spd.propertyTypePkgSID = 1;
			spd.propertyTypeCode = "APPLICATION";
			spd.descriptions = getI18NDescription(APPLICATION);
			getParameter(INDEX1).setHidden(false);

    		spd = getParameter(INDEX2).getParmDef();
			spd.propertyTypePkgSID = 1;
			spd.propertyTypeCode = "ORDER_ID";
			spd.descriptions = getI18NDescription(ORDER_ID);
			getParameter(INDEX2).setHidden(false);

    		spd = getParameter(INDEX3).getParmDef();
			spd.propertyTypePkgSID = 1;
			// The property type code here is "ORDER STATUS", with a space rather than an
			// underscore.
			spd.propertyTypeCode = "ORDER STATUS";
			spd.descriptions = getI18NDescription(ORDER_STATUS);
			getParameter(INDEX3).setHidden(false);
		}
		else if(eventType.equals("AUTHENTICATION")) {
    		AdSchdParmDef spd = getParameter(INDEX1).getParmDef();
			spd.propertyTypePkgSID = 1;
			spd.propertyTypeCode = "APPLICATION";
			spd.descriptions = getI18NDescription(APPLICATION);
			getParameter(INDEX1).setHidden(false);

    		spd = getParameter(INDEX2).getParmDef();
			spd.propertyTypePkgSID = 1;
			spd.propertyTypeCode = "AUTHENTICATION_RESULT";
			spd.descriptions = getI18NDescription(AUTH_RESULT);
			getParameter(INDEX2).setHidden(false);

    		spd = getParameter(INDEX3).getParmDef();
			spd.propertyTypePkgSID = 1;
			spd.propertyTypeCode = "IDENTITY_ASSERTION";
			spd.descriptions = getI18NDescription(ID_ASSERTION);
			getParameter(INDEX3).setHidden(false);
		}
		else if(eventType.equals("ADMIN_SESSION_STATE_CHANGE")) {
    		AdSchdParmDef spd = getParameter(INDEX1).getParmDef();
			spd.propertyTypePkgSID = 1;
			spd.propertyTypeCode = "APPLICATION";
			spd.descriptions = getI18NDescription(APPLICATION);
			getParameter(INDEX1).setHidden(false);

    		spd = getParameter(INDEX2).getParmDef();
			spd.propertyTypePkgSID = 1;
			spd.propertyTypeCode = "LOGIN_LOGOUT";
			spd.descriptions = getI18NDescription(LOGIN_LOGOUT);
			getParameter(INDEX2).setHidden(false);
		}
		else if(eventType.equals("SUBSCRIBER")) {
    		AdSchdParmDef spd = getParameter(INDEX1).getParmDef();
			spd.propertyTypePkgSID = 1;
			spd.propertyTypeCode = "APPLICATION";
			spd.descriptions = getI18NDescription(APPLICATION);
			getParameter(INDEX1).setHidden(false);

    		spd = getParameter(INDEX2).getParmDef();
			spd.propertyTypePkgSID = 1;
			// The subscriber ID slot uses the generic "INTEGER" property type instead of a
			// dedicated code.
			spd.propertyTypeCode = "INTEGER";
			spd.descriptions = getI18NDescription(SUBSCRIBER_ID);
			getParameter(INDEX2).setHidden(false);

    		spd = getParameter(INDEX3).getParmDef();
			spd.propertyTypePkgSID = 1;
			spd.propertyTypeCode = "SUBSCRIBER_NAME";
			spd.descriptions = getI18NDescription(SUBSCRIBER_NAME);
			getParameter(INDEX3).setHidden(false);

    		spd = getParameter(INDEX4).getParmDef();
			spd.propertyTypePkgSID = 1;
			spd.propertyTypeCode = "RESULT";
			spd.descriptions = getI18NDescription(RESULT);
			getParameter(INDEX4).setHidden(false);
		}

		// An unmatched event type, including an empty one, leaves all five slots hidden with empty
		// values and labels.
		return super.getVisibleParameters();
	}

	/**
	 * Returns a one-entry map keyed by the default locale's string form, such as "en_US", holding
	 * the text looked up for KEY_PATH plus the key.
	 */
	private HashMap getI18NDescription(String key) {
		String desc = I18NManager.getString(KEY_PATH+key);
		HashMap d = new HashMap();
		d.put(java.util.Locale.getDefault().toString(), desc);
		return d;
	}

	private void resetMyParams() {
		// All five slot definitions get this same map instance, holding an empty label for the
		// default locale.
		HashMap hm = new HashMap();
		hm.put(java.util.Locale.getDefault().toString(), "");

		// Clearing the values keeps a filter entered for one event type from carrying over to
		// another.
		getParameter(INDEX1).setValue("");
		getParameter(INDEX1).getParmDef().descriptions = hm;

		getParameter(INDEX2).setValue("");
		getParameter(INDEX2).getParmDef().descriptions = hm;

		getParameter(INDEX3).setValue("");
		getParameter(INDEX3).getParmDef().descriptions = hm;

		getParameter(INDEX4).setValue("");
		getParameter(INDEX4).getParmDef().descriptions = hm;

		getParameter(INDEX5).setValue("");
		getParameter(INDEX5).getParmDef().descriptions = hm;
	}
}
