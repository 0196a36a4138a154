/*
 * Builds one call detail record by fetching it from the Smdr service and decoding fixed positions
 * of its raw string into readable text fields. The constructor copies the first eight vector
 * entries, sets rawData first, and then runs private decoders that each read single characters of
 * rawData, most as hex nibbles or bit flags. Most decoders catch any exception and return "", but
 * getOrigType, getFormat and getCustGrpNum do not. A second service call fills the authorization
 * and outpulsed-digit fields. If the service is missing, the constructor returns early and leaves
 * every field null; if the first fetch fails remotely, the error is logged and the fields stay
 * null.
 */
package strata.smdr;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Vector;

import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.smdr.SmdrService;

public class CallRecord implements Serializable {
	String rawData;
	String customer;
	String custGrpNum;
	String origClliName;
	String origMember;
	String origType;
	String origFeature;
	String termClliName;
	String termMember;
	String termType;
	String termFeature;
	String startTime;
	String endTime;
	String dialedDigits;
	String elapsedTime;
	String format;
	String consoleNum;
	String subGroup;
	String SVCAnal;
	String ANIFailed;
	String answered;
	String CLDPartyDisc;
	String attdExtend;
	String dgtsMissing;
	String ARSSelRte;
	String expensiveRte;
	String digtOutpulsed;
	String authCode;
	String authType;


	/**
	 * pkCustomer, endDate and recNum identify the record for both service calls; origDN is passed
	 * only to the first call, and customer is stored as given.
	 */
	public CallRecord(Integer pkCustomer, Integer recNum, String endDate, String customer, String origDN) {
		try {
			SmdrService smdrService = this.getSmdrService();
			if (smdrService == null)
				return;
			Vector recData = smdrService.getCallRecord(pkCustomer, endDate, recNum, origDN);
			// The vector must hold at least eight entries: index 0 is the raw record string and
			// indexes 1 to 7 fill the named fields in order.
			this.rawData = (String)recData.get(0);
			this.origClliName = (String)recData.get(1);
			this.origMember = (String)recData.get(2);
			this.termClliName = (String)recData.get(3);
			this.termMember = (String)recData.get(4);
			this.startTime = (String)recData.get(5);
			this.endTime = (String)recData.get(6);
			this.dialedDigits = (String)recData.get(7);
			this.customer = customer;
			// Every decoder below reads this.rawData, so these calls must follow its assignment.
			this.custGrpNum = getCustGrpNum();
			this.origType = getOrigType();
			this.origFeature = getOrigFeature();
			this.termType = getTermType();
			this.termFeature = getTermFeature();
			this.elapsedTime = getElapsedTime();
			this.format = getFormat();
			this.consoleNum = getConsoleNum();
			this.subGroup = getSubGroup();
			this.SVCAnal = getSVCAnal();
			this.ANIFailed = getANIFailed();
			this.answered = getAnswered();
			this.CLDPartyDisc = getCLDPartyDisc();
			this.attdExtend = getAttdExtend();
			this.dgtsMissing = getDgtsMissing();
			this.ARSSelRte = getARSSelRte();
			this.expensiveRte = getExpensiveRte();
			this.setD5D6Data(pkCustomer, endDate, recNum);

		}
		catch (RemoteException re) {
			Log.error("Unable to get Call Tracking Data");
		}
	}

	private String getOrigType() {
		// The hex digit at index 5 selects the type; for example '3' gives "Trunk", 'A' gives
		// "Unknown", and B to F give "".
		int otype = Integer.valueOf(this.rawData.substring(5,6), 16).intValue();
		String[] origTypes = {"Station", "Station", "Attendant Console",
			"Trunk", "DISA_DN", "Virtual Fac Grp",
			"Six Port Conf Circ Orig", "FGD_ANI", "AIOD",
			"Unused", "Unknown"};
		if (otype >= origTypes.length)
			return "";
		else
			return origTypes[otype];
	}

	private String getTermType() {
		try {
			// In the type list, codes 1 and 6 to 9 map to "", and B to F fall past the end and
			// also return "".
			int ttype = Integer.valueOf(this.rawData.substring(23,24), 16).intValue();
			String[] termTypes = {"Station", "", "Attendant Console",
				"Trunk", "DISA_DN", "Virtual Fac Grp",
				"", "", "", "", "Unknown"};
			if (ttype >= termTypes.length)
				return "";
			else
				return termTypes[ttype];
		}
		catch (Exception e) {
			return "";
		}
	}

	private String getOrigFeature() {
		try {
			// The digit at index 52 indexes ten entries, so hex A to F return "".
			int ofeature = Integer.valueOf(this.rawData.substring(52,53), 16).intValue();
			String[] origFeatures = {"Default", "Unused",
				"Three-Way Calling", "Six-Way Conference",
				"Call Park Retrieval", "Unused", "Multiple Answer",
				"Unused", "Preset Conference","Group Intercom Call"};
			if (ofeature >= origFeatures.length)
				return "";
			else
				return origFeatures[ofeature];
		}
		catch (Exception e) {
			return "";
		}
	}

	private String getTermFeature() {
		try {
			int tfeature = Integer.valueOf(this.rawData.substring(53,54), 16).intValue();
			String[] termFeatures = {"Default", "Call Forwarding",
				"Unused", "Six-Way Conference", "Unused",
				"Call-Back Queuing", "Multiple Answer",
				"Flex Station-Controlled Conf", "Preset Conference",
				"Unused", "Call Request Retrieval"};
			if (tfeature >= termFeatures.length)
				return "";
			else
				return termFeatures[tfeature];
		}
		catch (Exception e) {
			return "";
		}
	}

	private String getSVCAnal() {
		try {
			// Character 18 is a hex nibble of flags: bit 0 is SVCAnal, bit 1 is ANIFailed, bit 2
			// is answered; for example '5' (0101) gives Y, N, Y.
			int info1 = Integer.valueOf(this.rawData.substring(18,19), 16).intValue();
			if (info1 % 2 != 0)
				return "Y";
			else
				return "N";
		}
		catch (Exception e) {
			return "";
		}
	}

	private String getANIFailed() {
		try {
			int info1 = Integer.valueOf(this.rawData.substring(18,19), 16).intValue();
			if ((info1 / 2) % 2 != 0)
				return "Y";
			else
				return "N";
		}
		catch (Exception e) {
			return "";
		}
	}

	private String getAnswered() {
		try {
			int info1 = Integer.valueOf(this.rawData.substring(18,19), 16).intValue();
			if ((info1 / 4) % 2 != 0)
				return "Y";
			else
				return "N";
		}
		catch (Exception e) {
			return "";
		}
	}

	private String getCLDPartyDisc() {
		try {
			// Character 19 holds two flags, with bit 0 for called-party disconnect and bit 1 for
			// attendant extend; '3' sets both to Y.
			int info2 = Integer.valueOf(this.rawData.substring(19,20), 16).intValue();
			if (info2 % 2 != 0)
				return "Y";
			else
				return "N";
		}
		catch (Exception e) {
			return "";
		}
	}

	private String getAttdExtend() {
		try {
			int info2 = Integer.valueOf(this.rawData.substring(19,20), 16).intValue();
			if ((info2 / 2) % 2 != 0)
				return "Y";
			else
				return "N";
		}
		catch (Exception e) {
			return "";
		}
	}

	private String getDgtsMissing() {
		try {
			// Character 36 carries three flags: bit 0 digits missing, bit 1 ARS route, bit 2
			// expensive route; '6' gives N, Y, Y.
			int rtedgt = Integer.valueOf(this.rawData.substring(36,37), 16).intValue();
			if (rtedgt % 2 != 0)
				return "Y";
			else
				return "N";
		}
		catch (Exception e) {
			return "";
		}
	}

	private String getARSSelRte() {
		try {
			int rtedgt = Integer.valueOf(this.rawData.substring(36,37), 16).intValue();
			if ((rtedgt / 2) % 2 == 0)
				return "N";
			else
				return "Y";
		}
		catch (Exception e) {
			return "";
		}
	}

	private String getExpensiveRte() {
		try {
			int rtedgt = Integer.valueOf(this.rawData.substring(36,37), 16).intValue();
			if ((rtedgt / 4) % 2 == 0)
				return "N";
			else
				return "Y";
		}
		catch (Exception e) {
			return "";
		}
	}

	private String getFormat() {
		// Only record types "D1" and "D2" count as short; any other two-character prefix is
		// treated as long.
		String dtype = this.rawData.substring(0,2);
		if (dtype.equals("D1") || dtype.equals("D2"))
			return "Short";
		else
			return "Long";
	}

	private String getConsoleNum() {
		try {
			// Two hex characters at 20 and 21 become decimal text, so "1F" yields "31".
			String consoleNum = Integer.valueOf(this.rawData.substring(20,22), 16).toString();
			return consoleNum;
		}
		catch (Exception e) {
			return "";
		}
	}

	private String getCustGrpNum() {
		// Returns the three characters at positions 2 to 4 undecoded.
		return this.rawData.substring(2,5);
	}

	private String getSubGroup() {
		try {
			return this.rawData.substring(22,23);
		}
		catch (Exception e) {
			return "";
		}
	}

	private String getElapsedTime() {
		try {
			// Six characters at 46 to 51 are read as HHMMSS, so "012345" becomes "01:23:45".
			String et = this.rawData.substring(46,52);
			return et.substring(0,2) + ":" + et.substring(2,4) + ":" +
				et.substring(4,6);
		}
		catch (Exception e) {
			return "";
		}
	}

	/**
	 * The service is looked up again here rather than reused from the constructor; a null result
	 * vector sets all three fields to "".
	 */
	private void setD5D6Data(Integer pkCustomer, String endDate, Integer recNum) {
		try {
			// A remote failure here is logged, leaving these three fields null while the fields
			// decoded earlier keep their values.
			Vector data = this.getSmdrService().getD5D6Data(pkCustomer, endDate, recNum);
			if (data == null) {
				this.authCode = "";
				this.authType = "";
				this.digtOutpulsed = "";
			}
			else {
				this.authCode = (String)data.elementAt(0);
				String authField = (String)data.elementAt(1);
				if (authField.equals(""))
					this.authType = "";
				else {
					// The third character of the auth field picks the type; a code other than 0, 1
					// or 2 leaves authType unset.
					String authTypeCode = authField.substring(2,3);
					if (authTypeCode.equals("0"))
						this.authType = "Account Code";
					else if (authTypeCode.equals("1"))
						this.authType = "Auth Code";
					else if (authTypeCode.equals("2"))
						this.authType = "Cmb Acct/Auth Code";
				}
				this.digtOutpulsed = (String)data.elementAt(2);
			}

		}
		catch (RemoteException re) {
			Log.error(re, "Unable to get D5/D6 call record data");
		}
	}

	/**
	 * On failure the user is shown a NO_SVR_COM message, the error is logged, and null is
	 * returned.
	 */
	private SmdrService getSmdrService() {
		SmdrService smdrService = null;
		try {
			smdrService = ((SmdrService)StrataClient.getService("Smdr"));
		}
		catch (Exception e) {
			Display.message(new SystemMessage("NO_SVR_COM"));
			Log.error(e, "Error getting SmdrService from StrataClient");
		}
		return smdrService;
	}
}
