/*
 * Holds the names and keys used to build XML-RPC calls to the ASVM voicemail server and to read
 * its replies. A command name is an object name such as MESSAGE or "MediaBox" followed by a suffix
 * that begins with a dot. For example, MESSAGE + GET_ALL_MESSAGE_LIST gives
 * "Message.GetAllMessageList", which ASVMSwitchType sends through ASVMXmlRpcConnection.sendXmlRpc.
 * The remaining strings are keys into the HashMaps those calls return, or values passed as
 * parameters. The class also holds a few integer and mode constants.
 */
package strata.pswitch.voicemail.asvm;

public final class ASVMConstants
{
	// Generic Java XML-RPC interface terms/keywords:
	public static final String MEDIABOX	="MediaBox";
	/**
	 * ASVMSwitchType prefixes this to GET_ALL_MESSAGE_LIST, GET_MESSAGE_FILE_BY_FORMAT, DELETE and
	 * ARCHIVE_MULTIPLE_MESSAGES to form its message commands.
	 */
	public static final String MESSAGE	="Message";
	public static final String ORGANIZATION	="Organization";
	public static final String PROFILE ="Profile";
	
	// Generic Java XML-RPC interface terms/keywords commands:
	public static final String ARCHIVE_MULTIPLE_MESSAGES	=".ArchiveMultipleMessages";
	/**
	 * Each command suffix keeps its leading dot because it is appended straight onto an object
	 * name with no separator.
	 */
	public static final String CREATE			    =".Create";
	public static final String UPDATE			    =".Update";
	public static final String DELETE			    =".Delete";
	public static final String GET_ALL			    =".GetAll";
	/**
	 * ASVMSwitchType sends "MediaBox" plus this suffix with the mailbox phone number as the only
	 * parameter. The reply map's MEDIABOXID entry gives the mailbox ID, which differs from the
	 * phone number. A null reply makes the message list empty.
	 */
	public static final String GET_BY_PHONE			=".GetByPhone";
	public static final String GET_ENABLED_LANGUAGE	=".GetEnabled";
	/**
	 * Built from UPDATE, so it evaluates to ".UpdateByMediaBoxNum", and changing UPDATE changes
	 * this name too.
	 */
	public static final String UPDATE_BY_MEDIABOX_NUM	=UPDATE + "ByMediaBoxNum";
	public static final String GET_MESSAGE_LIST		=".GetMessageList";
	/**
	 * Called with the Integer mailbox ID and "ALL". The reply is an Object array of HashMaps that
	 * are read with MSG_ID, NUM_ORIG, MSG_DURATION, MSG_STATE and MSG_DEPOSIT_DATE.
	 */
	public static final String GET_ALL_MESSAGE_LIST		=".GetAllMessageList";
	public static final String GET_MESSAGE_FILE		=".GetMessageFile";
	public static final String GET_MP3_MESSAGE_FILE		=".GetMp3MessageFile";
	/**
	 * Called with the message ID parsed to an Integer and the format "MP3". The result object is
	 * cast to a byte array of the file.
	 */
	public static final String GET_MESSAGE_FILE_BY_FORMAT	=".GetMessageFileByFormat";
	public static final String LOGIN			=".Login";
	public static final String IMPORT			=".Import";
	public static final String DELETE_ALL			=".DeleteAll";

	// Generic terms/keywords:
	public static final String ALERT_MBOX_QUOTA_COUNT	 ="AlertMboxQuotaCount";
	public static final String ALERT_MBOX_QUOTA_STATE	 ="AlertMboxQuotaState";
	public static final String ASR_STATE					 ="AsrState";
	public static final String CALL_NOTIF_ALLOWED_HOURS	 ="CallNotificationAllowedHours";
	public static final String CALL_NOTIF_NUM             ="CallNotificationNum";
	public static final String CALL_NOTIF_STATE           ="CallNotificationState";
	public static final String CALL_SCREEN_NUM	   	 	 ="CallScreeningNum";
	public static final String CALL_SCREEN_STATE	   	 ="CallScreeningState";
	public static final String CHK_ARC_MSG_ORDER	   	 ="CheckingArcMsgOrder";
	public static final String CHK_NEW_MSG_ORDER	   	 ="CheckingNewMsgOrder";
	public static final String DEPOSIT_ACL_STATE 		 = "DepositAclState";
	public static final String EMAIL_ADDRESS    		 = "EmailAddress";
	public static final String FAX_NUM	 				 = "FaxNum";
	public static final String FAX_STATE	 			 = "FaxState";
	public static final String LANGUAGE					 = "Language";
	public static final String MAIL_NOTIF_MISSED_CALL_STATE	="MailNotifMissedCallState";
	public static final String MAIL_NOTIF_STATE		 	= "MailNotificationState";
	public static final String MEDIABOXNUM 		 		= "MediaBoxNum";
	/**
	 * Read from the GetByPhone reply and cast to Integer, so the server must send an integer here.
	 */
	public static final String MEDIABOXID 		 		= "MediaBoxId";
	public static final String MEDIA_BOX_TYPE			= "MediaBoxType";
	/**
	 * Holds the same string as MSG_STATE, so either constant reads the same map entry.
	 */
	public static final String MESSAGE_STATE	   	 	= "MsgState";
	public static final String MESSAGE_TYPE	   	 		= "MsgType";
	public static final String MISSED_CALL_STATE	 	= "MissedCallState";
	public static final String MWI_DEST					= "MwiDest";
	public static final String MWI_VOIP_STATE	 	 	= "MwiVoipState";
	public static final String NUM_PREF			 		= "NumPref";
	/**
	 * Derived from NUM_PREF, so it evaluates to "NumPrefListElements".
	 */
	public static final String NUM_PREF_LIST_ELEMENTS	= NUM_PREF + "ListElements";
	public static final String NUM_PREF_PHONE		 	= "NumPrefListElementPhone";
	public static final String ORGANIZATION_ID			= "OrganizationId";
	public static final String ORGANIZATION_NAME		= "OrganizationName";
	public static final String OUT_CALL_DEST 			= "OutCallDest";
	public static final String PHONE_LINE_ROLE			="PhoneLineRole";
	public static final String PHONE_LINE_TYPE			="PhoneLineType";
	public static final String PROFILE_ID				= "ProfileId";
	public static final String PROFILE_NAME				= "ProfileName";
	public static final String REDIRECT_CAUSE_STATE		= "RedirectCauseState";
	public static final String SECRET_CODE				= "SecretCode";
	public static final String SECRETARY_PHONE 			= "SecretaryPhone";
	public static final String SESSION_ID				= "SessionID";
	public static final String SLAVE_LIST				= "SlaveList";
	public static final String SMS_NOTIF_MISSED_CALL_STATE	="SmsNotifMissedCallState";
	public static final String SMS_NOTIF_STATE	 		= "SmsNotificationState";
	public static final String SMS_NUM			 		= "SmsNum";
	public static final String TIME_ZONE_IANA_CODE		= "TimeZone_Iana_Code";
	public static final String TRANS_SECRETARY_STATE	= "TransferSecretaryState";
	public static final String VCM_CONVERGENCE_STATE	= "VCMConvergenceState";
	public static final String VCM_GROUP_ID				= "VCMGroupId";
	public static final String VIDEO_STATE				= "VideoState";
	public static final String WEB_LOGIN				= "WebLogin";
	public static final String WEB_PASSWORD				= "WebPassword"; 
	public static final String MWI_VOIP_TYPE				= "Mwi_Voip_Type";


	public static final String LANGUAGE_DESCRIPTION 				= "LanguageDescription";


	public static final String LANGUAGE_CODE 				= "LanguageCode";
	
	// Keywords for Messages:
	public static final String MSG_ID			   = "MsgId";
	/**
	 * The value is turned into text with "" + value, so a missing entry becomes the text "null"
	 * and does not fail.
	 */
	public static final String NUM_ORIG            = "NumOrigin";
	/**
	 * The value is cast to java.util.Date, and its getTime() becomes the received time in epoch
	 * milliseconds.
	 */
	public static final String MSG_DEPOSIT_DATE    = "MsgDepositDate";
	/**
	 * Used as the key for the message state when each reply map is copied into a VoiceMsg.
	 */
	public static final String MSG_STATE           = "MsgState";
	/**
	 * The value is cast to Integer and multiplied by 1000 before being stored as the duration, so
	 * 12 becomes 12000. A missing entry throws a NullPointerException, which the caller wraps in
	 * ERROR_GET_VOICEMAIL_LIST.
	 */
	public static final String MSG_DURATION        = "MsgDuration";

	// Values for private enums/constants:
	public static final int			ARCHIVE_STATE_CHANGE		 		= 5124;
	
	// Terms/keywords for Auto Attendant members:	
	public static final String ATD_PROMPT		 		= "AtdPrompt";
	public static final String ATD_MENU		 			= "AtdMenu";
	public static final String ATD_BEHAVIOR		 		= "AtdBehavior";
	public static final String ATD_SCHEDULE_PERIOD		= "AtdSchedulePeriod";
	/**
	 * Unlike the "Atd..." keys around it, this begins with a dot, so it is a command suffix that
	 * is appended to an object name.
	 */
	public static final String ATD_ADDFILE				= ".AddFile";
	public static final String ATD_MENU_ID				= "AtdMenuId";
	public static final String ATD_PROMPT_ID			= "AtdPromptId";
	/**
	 * These three are command suffixes for adding, updating and removing a menu action, not map
	 * keys.
	 */
	public static final String ATD_MENU_ACTION			= ".AddAction";
	public static final String ATD_MENU_ACTION_UPDATE	= ".UpdateAction";
	public static final String ATD_MENU_ACTION_REMOVE	= ".RemoveAction";
	public static final String ATD_REF_ACTION_ID 		= "AtdRefActionId";
	public static final String ATD_REF_TRIGGER_ID		= "AtdRefTriggerId";
	public static final String ATD_ACTION_PARAMS		= "ActionParams";
	public static final String ATD_TRIGGER_PARAMS		= "TriggerParams";
	public static final String ATD_JUMP_TO_MENU_ID		= "JumpToAtdMenuId";
    public static final String ATD_COMPANY_DIRECTORY    = "CompanyDirectoryEntry";

	
	/**
	 * Operating Modes 
	 */
	public static String STANDARD = "STD";
	public static String AUTO_ATTENDANT = "ATD";
	public static String CONVERGED = "CCM";
	
	/**
	 * Org Attributes
	 */
	public static String RESIDENTIAL_VMS = "residentialVMS";
	public static String MANDATORY_WEB_PROMPTS = "mandatoryWebloginWebpasswordPrompts";
	public static String LAW_INT_PKG_INSTALLED = "lawInterceptPkgInstalled";

	
	// Values for private enums/constants:
	public static final Integer		SUCCESS 			= new Integer(1);
	/**
	 * ASVMSwitchType treats any result below zero as failure, so this value of -1 falls on the
	 * failing side.
	 */
	public static final Integer		FAILURE 			= new Integer(-1);

	
	// Parm for auto attendant
	public static final String ATD_REF_ACTION_PARM 		= "ACTION_PARM";
	public static final String ATD_REF_TRIGGER_PARM 	= "TRIGGER_PARM";
	public static final String ATD_JUMP_MENU_PARM 		= "JUMP_MENU_PARM";
	public static final String ATD_PROMPT_PARM 			=  "PROMPT_PARM";

    // Constants for switch types
    public static final String SWITCHTYPE = "ASVM";


}
