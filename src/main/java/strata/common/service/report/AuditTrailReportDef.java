/*
 * AuditTrailReportDef adjusts the user-facing parameter list of an audit-trail report to the event
 * type chosen in P_EVENT_TYPE. Five generic slots, P_INDEX1 to P_INDEX5, are cleared, pulled out
 * of the list and then reinserted directly after P_EVENT_TYPE. Each slot gets a property type code
 * and a localized label that fit that event type. The last event type handled is kept in the
 * object, so the list is rebuilt only when the selection changes. Labels come from I18NManager
 * under a common key prefix.
 */
package strata.common.service.report;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import strata.c3c.gui.I18NManager;
import strata.common.bo.BOCollection;
import strata.common.bo.ReportParamDef;

public class AuditTrailReportDef extends BasicReportDef {

	/**
	 * Holds the event type the slots were last set up for. It starts empty, so the first call
	 * always builds the slots.
	 */
	private String currentEventType  = "";

	/**
	 * This prefix is joined with the label keys below. For example, KEY_PATH + APPLICATION looks
	 * up "strata.report.AuditTrailReportDef.lblApplication".
	 */
	private final String KEY_PATH = "strata.report.AuditTrailReportDef.";

	private final String APPLICATION = "lblApplication";
	private final String OWNER_ID = "lblOwnerID";
	private final String MAC_ADDRESS = "lblMacAddress";
	private final String ACTION_TYPE = "lblActionType";
	private final String RESULT = "lblResult";
	private final String	SELFCARE_USERID = "lblSelfcareUserID";
	private final String ORDER_ID = "lblOrderID";
	private final String ORDER_STATUS = "lblOrderStatus";
	private final String	AUTH_RESULT = "lblAuthResult";
	private final String	ID_ASSERTION = "lblIdAssertion";
	private final String	LOGIN_LOGOUT = "lblLoginLogout";
	private final String	SUBSCRIBER_ID = "lblSubID";
	private final String	SUBSCRIBER_NAME = "lblSubName";

	/**
	 * These are the parameter codes of the five reusable slots. Each event type branch fills a
	 * leading subset of them, in order.
	 */
	private final String INDEX1 = "P_INDEX1";
	private final String INDEX2 = "P_INDEX2";
	private final String INDEX3 = "P_INDEX3";
	private final String INDEX4 = "P_INDEX4";
	private final String INDEX5 = "P_INDEX5";

	/**
	 * Returns the inherited parameter list, with the slots reshaped for the current P_EVENT_TYPE
	 * value.
	 */
	public BOCollection getUserParameters() {

		BOCollection parms = super.getUserParameters();

		String eventType = this.getParamDef("P_EVENT_TYPE").getParameterValue();

		// The slots are rebuilt when nothing has been set up yet or the selection changed. An
		// empty selection therefore rebuilds on every call.
		if (currentEventType.equals("") || !currentEventType.equals(eventType)) {
			//the setup is different than what is in there now, we need
			//to run this logic again
			currentEventType = eventType;


			// This position is read before any slot is removed. Each branch then inserts with
			// ++index, so the slots land right after P_EVENT_TYPE. For example, with P_EVENT_TYPE
			// at 2, HSD fills positions 3 to 7.
			int index = getIndexOf("P_EVENT_TYPE", parms);

			// Clearing values and labels first keeps a value entered for one event type from
			// carrying over into a slot that now means something else.
			resetMyParams();

			// All five slots are removed before reinsertion, so none is listed twice. A slot the
			// new event type doesn't use stays out of the list.
			parms.remove(this.getParamDef(INDEX1));
			parms.remove(this.getParamDef(INDEX2));
			parms.remove(this.getParamDef(INDEX3));
			parms.remove(this.getParamDef(INDEX4));
			parms.remove(this.getParamDef(INDEX5));

			// HSD uses all five slots. SECURITY_CONFIGURATION_CHANGE uses two, SELFCARE four,
			// ORDER_ACTION three, AUTHENTICATION three, ADMIN_SESSION_STATE_CHANGE two and
			// SUBSCRIBER four. Any other value leaves every slot removed.
			if (eventType.equals("HSD")) {
				ReportParamDef rpd = this.getParamDef(INDEX1);
				rpd.propertyTypePkgSid = 1;
				rpd.propertyTypeCode = "APPLICATION";
				rpd.descriptions = getI18NDescription(APPLICATION);
				parms.add(++index,rpd);

				rpd = this.getParamDef(INDEX2);
				rpd.propertyTypePkgSid = 1;
				rpd.propertyTypeCode = "OWNER_ID";
				rpd.descriptions = getI18NDescription(OWNER_ID);
				parms.add(++index,rpd);

				rpd = this.getParamDef(INDEX3);
				rpd.propertyTypePkgSid = 1;
				rpd.propertyTypeCode = "MAC_ADDRESS";
				rpd.descriptions = getI18NDescription(MAC_ADDRESS);
				parms.add(++index,rpd);

				rpd = this.getParamDef(INDEX4);
				rpd.propertyTypePkgSid = 1;
				rpd.propertyTypeCode = "ACTION_TYPE";
				rpd.descriptions = getI18NDescription(ACTION_TYPE);
				parms.add(++index,rpd);

				rpd = this.getParamDef(INDEX5);
				rpd.propertyTypePkgSid = 1;
				rpd.propertyTypeCode = "RESULT";
				rpd.descriptions = getI18NDescription(RESULT);
				parms.add(++index,rpd);

			} else if (eventType.equals("SECURITY_CONFIGURATION_CHANGE")) {
				ReportParamDef rpd = this.getParamDef(INDEX1);
				rpd.propertyTypePkgSid = 1;
				rpd.propertyTypeCode = "APPLICATION";
				rpd.descriptions = getI18NDescription(APPLICATION);
				parms.add(++index,rpd);

				rpd = this.getParamDef(INDEX2);
				rpd.propertyTypePkgSid = 1;
				rpd.propertyTypeCode = "RESULT";
				rpd.descriptions = getI18NDescription(RESULT);
				parms.add(++index,rpd);

			} else if (eventType.equals("SELFCARE")) {
				ReportParamDef rpd = this.getParamDef(INDEX1);
				rpd.propertyTypePkgSid = 1;
				rpd.propertyTypeCode = "APPLICATION";
				rpd.descriptions = getI18NDescription(APPLICATION);
				parms.add(++index,rpd);

				rpd = this.getParamDef(INDEX2);
				// Only this slot sets a package sid of 17; every other slot in the file uses 1.
				rpd.propertyTypePkgSid = 17;
				rpd.propertyTypeCode = "SELFCARE_USER_ID";
				rpd.descriptions = getI18NDescription(SELFCARE_USERID);
				parms.add(++index,rpd);

				rpd = this.getParamDef(INDEX3);
				rpd.propertyTypePkgSid = 1;
				rpd.propertyTypeCode = "ACTION_TYPE";
				rpd.descriptions = getI18NDescription(ACTION_TYPE);
				parms.add(++index,rpd);

				rpd = this.getParamDef(INDEX4);
				rpd.propertyTypePkgSid = 1;
				rpd.propertyTypeCode = "RESULT";
				rpd.descriptions = getI18NDescription(RESULT);
				parms.add(++index,rpd);

			} else if (eventType.equals("ORDER_ACTION")) {
				ReportParamDef rpd = this.getParamDef(INDEX1);
				rpd.propertyTypePkgSid = 1;
				rpd.propertyTypeCode = "APPLICATION";
				rpd.descriptions = getI18NDescription(APPLICATION);
				parms.add(++index,rpd);

				rpd = this.getParamDef(INDEX2);
				rpd.propertyTypePkgSid = 1;
				rpd.propertyTypeCode = "ORDER_ID";
				rpd.descriptions = getI18NDescription(ORDER_ID);
				parms.add(++index,rpd);

				rpd = this.getParamDef(INDEX3);
				rpd.propertyTypePkgSid = 1;
				rpd.propertyTypeCode = "ORDER STATUS";
				rpd.descriptions = getI18NDescription(ORDER_STATUS);
				parms.add(++index,rpd);

			} else if (eventType.equals("AUTHENTICATION")) {
				ReportParamDef rpd = this.getParamDef(INDEX1);
				rpd.propertyTypePkgSid = 1;
				rpd.propertyTypeCode = "APPLICATION";
				rpd.descriptions = getI18NDescription(APPLICATION);
				parms.add(++index,rpd);

				rpd = this.getParamDef(INDEX2);
				rpd.propertyTypePkgSid = 1;
				rpd.propertyTypeCode = "AUTHENTICATION_RESULT";
				rpd.descriptions = getI18NDescription(AUTH_RESULT);
				parms.add(++index,rpd);

				rpd = this.getParamDef(INDEX3);
				rpd.propertyTypePkgSid = 1;
				rpd.propertyTypeCode = "IDENTITY_ASSERTION";
				rpd.descriptions = getI18NDescription(ID_ASSERTION);
				parms.add(++index,rpd);

			} else if (eventType.equals("ADMIN_SESSION_STATE_CHANGE")) {
				ReportParamDef rpd = this.getParamDef(INDEX1);
				rpd.propertyTypePkgSid = 1;
				rpd.propertyTypeCode = "APPLICATION";
				rpd.descriptions = getI18NDescription(APPLICATION);
				parms.add(++index,rpd);

				rpd = this.getParamDef(INDEX2);
				rpd.propertyTypePkgSid = 1;
				rpd.propertyTypeCode = "LOGIN_LOGOUT";
				rpd.descriptions = getI18NDescription(LOGIN_LOGOUT);
				parms.add(++index,rpd);

			} else if (eventType.equals("SUBSCRIBER")) {

				ReportParamDef rpd = this.getParamDef(INDEX1);
				rpd.propertyTypePkgSid = 1;
				rpd.propertyTypeCode = "APPLICATION";
				rpd.descriptions = getI18NDescription(APPLICATION);
				parms.add(++index,rpd);

				rpd = this.getParamDef(INDEX2);
				rpd.propertyTypePkgSid = 1;
				// The subscriber ID slot gets the property type code "INTEGER" rather than a code
				// named after the field.
				rpd.propertyTypeCode = "INTEGER";
				rpd.descriptions = getI18NDescription(SUBSCRIBER_ID);
				parms.add(++index,rpd);

				rpd = this.getParamDef(INDEX3);
				rpd.propertyTypePkgSid = 1;
				rpd.propertyTypeCode = "SUBSCRIBER_NAME";
				rpd.descriptions = getI18NDescription(SUBSCRIBER_NAME);
				parms.add(++index,rpd);

				rpd = this.getParamDef(INDEX4);
				rpd.propertyTypePkgSid = 1;
				rpd.propertyTypeCode = "RESULT";
				rpd.descriptions = getI18NDescription(RESULT);
				parms.add(++index,rpd);

			}

		}

		// This is the same collection the superclass returned, changed in place when a rebuild
		// ran.
		return parms;
	}

	/**
	 * Counts the entries before the first one whose code matches. If none matches, the result
	 * equals the collection's size.
	 */
	private int getIndexOf(String paramCode, BOCollection parms) {

		int index = 0;

		for (Iterator iter = parms.iterator(); iter.hasNext(); ){
			ReportParamDef rpd = (ReportParamDef) iter.next();
			if (rpd.getParamCode().equals(paramCode)) {
				break;
			}
			index ++;
		}
		return index;
	}

	/**
	 * Removes only the first entry with a matching code. The break ends the loop right after the
	 * removal, so the iterator never advances over the changed collection.
	 */
	private BOCollection remove(String paramCode, BOCollection parms) {

		for (Iterator iter = parms.iterator(); iter.hasNext(); ){
			ReportParamDef rpd = (ReportParamDef) iter.next();
			if (rpd.getParamCode().equals(paramCode)) {
				parms.remove(rpd);
				break;
			}
		}
		return parms;
	}

	/**
	 * Builds a one-entry description map keyed by the default locale's string form, such as
	 * "en_US", with the localized label as its value.
	 */
	private HashMap getI18NDescription(String key) {
		String desc = I18NManager.getString(KEY_PATH+key);
		HashMap d = new HashMap();
		d.put(Locale.getDefault().toString(), desc);
		return d;
	}

	/**
	 * Blanks the value and description of every slot. All five slots get the same map instance, so
	 * a change to one slot's map shows in all of them.
	 */
	private void resetMyParams() {

		super.getUserParameters();

		HashMap hm = new HashMap();
		hm.put(Locale.getDefault().toString(), "");

		this.getParamDef(INDEX1).setParameterValue("");
		this.getParamDef(INDEX1).descriptions = hm;

		this.getParamDef(INDEX2).setParameterValue("");
		this.getParamDef(INDEX2).descriptions = hm;

		this.getParamDef(INDEX3).setParameterValue("");
		this.getParamDef(INDEX3).descriptions = hm;

		this.getParamDef(INDEX4).setParameterValue("");
		this.getParamDef(INDEX4).descriptions = hm;

		this.getParamDef(INDEX5).setParameterValue("");
		this.getParamDef(INDEX5).descriptions = hm;

	}


}
