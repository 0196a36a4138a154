/*
 * Holds the configuration setting keys, result code strings and one size constant used by the
 * Unisys voicemail code. The class has only public static final fields and no behavior.
 */
package strata.pswitch.voicemail.unisys;

public class UnisysConstants {
	//Synchronization configuration settings
	public static final String MAILBOX =  "Mailbox";
	public static final String COUNTRY_CODE =  "Country Code";
	public static final String COS = "COS";
	public static final String LOCATOR_HOSTNAME = "Locator Hostname";
	public static final String LOCATOR_APPLICATION = "Locator Application";
	public static final String SPID = "SPID";
	public static final String STATE = "State";
	public static final String AMS_ADDRESS = "AMS Address";
	public static final String PIN = "PIN";
	public static final String EFWDA_LIST = "EFWDA List";
	public static final String AMS = "AMS";
	public static final String EFWDA = "EFWDA";
	//Unisys Results:
	public static final String DUPLICATE =  "DUPLICATE";
	public static final String NOTFND =  "NOTFND";
	public static final String IMVSPID =  "IMVSPID";
	public static final String EXCLINK =  "EXCLINK";
	public static final String FAILDEL =  "FAILDEL";
	public static final String INVADDR =  "INVADDR";
	public static final String INVCHNL =  "INVCHNL";
	public static final String NOMBX =  "NOMBX";
	public static final String SYSERR =  "SYSERR";
	public static final String INTERNAL =  "INTERNAL";
	public static final String OK =  "OK";
	
	/**
	 * A fixed list length of 8, declared beside the EFWDA List key.
	 */
	public static final int EFWDA_LIST_LENGTH = 8;
}
