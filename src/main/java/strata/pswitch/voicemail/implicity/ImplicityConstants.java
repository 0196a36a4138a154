/*
 * Holds the string keys, method names and error code used to build voicemail web service requests,
 * plus a set naming six of those keys. Every member is static. The set is filled once, by the
 * static block, when the class loads, so any code that reads it afterwards sees all six entries.
 */
package strata.pswitch.voicemail.implicity;

import java.util.HashSet;
import java.util.Set;

public class ImplicityConstants {
	
	//Constants for mailbox creation
	public static final String TN = "tn";
	public static final String ALIAS_LIST = "aliaslist";
	public static final String CFWD_DEST = "cfwddest";
	public static final String CLASS_OF_SERVICE = "cos"; 
	public static final String COMBINED_VM_NUMBER = "combinedvmno";
	public static final String COMBINED_VM_TYPE = "combinedvmtype";
	public static final String COMPANY = "company";
	public static final String DIVISION = "division";
	public static final String EMAIL_NOTIFICATION_ADDRESS = "emailnotificationaddress";
	public static final String FIRST_NAME = "firstname";
	public static final String LANGUAGE = "language";
	public static final String LAST_NAME = "lastname";
	public static final String MESSAGE_WAITING_IND = "messagewaitingind";
	public static final String ORGANIZATION_ID = "organizationid";
	public static final String PAGER_NOTIFICATION_ADDRESS = "pagernotificationnumber";
	public static final String PILOT_NUMBER = "pilotnumber";
	public static final String RESET_PIN = "resetpin";
	public static final String SIP_NOTIFICATION_NUMBER = "sipnotificationnumber";
	public static final String SMS_NOTIFICATION_NUMBER = "smsnotificationnumber";
	public static final String SUB_MAILBOX = "submbx";
	public static final String SUB_MAILBOX_LIST = "submbxlist";
	public static final String TIMEZONE = "timezone";
	public static final String ZERO_OUT_NUMBER = "zerooutnumber";
	
	//Constants for mailbox methods
	public static final String CREATE_METHOD = "createMailBox";
	public static final String MODIFY_METHOD = "modifyMailbox";
	public static final String DELETE_METHOD = "deleteMailbox";
	public static final String RESET_METHOD = "resetMailboxPassword";
	public static final String EXAMINE_METHOD = "examineMailbox";
	public static final String RENUMBER_METHOD = "renumberMailbox";
	public static final String PING_METHOD = "ping";
	
	//Other request constants
	public static final String TRANSACTION_SOURCE = "c3c";
	/**
	 * Used as the message id parameter name in the delete and save requests; the read request
	 * writes the literal messageId instead.
	 */
	public static final String MESSAGE_ID = "messageid";
	public static final String GROUP_DATA = "groupData";
	public static final String ALIAS_TYPE = "aliastype";
	public static final String ALIAS_NUMBER = "aliasno";
	public static final String NORMAL = "normal";
	public static final String TRANSFER = "transfer";
	public static final String NEW_TN = "newtn";
	public static final String DN_LIST = "DN_LIST";
	/**
	 * The tn parameter above is sent in every request that ImplicitySwitchType builds, and
	 * TRANSACTION_SOURCE is sent as each request's transaction source.
	 */
	public static final String PIN = "PIN";
	
	//Error codes

	public static final int MAILBOX_DOES_NOT_EXIST = 110009;
	
	/**
	 * Raw HashSet holding the six keys added below. A requested capacity of 6 gives a backing
	 * table of 8 with a threshold of 6 at the default load factor, so the six adds cause no
	 * resize.
	 */
	public static Set mandatoryPrompts = new HashSet(6);
	
	static {
		// A HashSet keeps no order, so iterating the set need not follow the order of these adds;
		// a duplicate add would leave the set unchanged.
		mandatoryPrompts.add(TN);
		mandatoryPrompts.add(ORGANIZATION_ID);
		mandatoryPrompts.add(COMPANY);
		mandatoryPrompts.add(CLASS_OF_SERVICE);
		mandatoryPrompts.add(FIRST_NAME);
		mandatoryPrompts.add(LAST_NAME);
	}

}
