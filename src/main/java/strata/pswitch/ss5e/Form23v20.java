package strata.pswitch.ss5e;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.service.sa.DNStatus;
import strata.common.service.sa.DNUsage;

/**
 * Change Terminal Call Appearance command processing.
 * for the 5ESS switch.
 * @see SS5EBaseForm for member definitions.
 */
public class Form23v20 extends Form23v8 {
	private final String FORM = "23v20";
	
	String sharedTN;
	final String SHAREDTN = "TN";
	
	String oldSharedTN;
	String sharedTNPart;
	String adrtime;
	String adrpat;
	String callExclusion;
	
	private boolean changingCallAppearanceDN = false;
	
	/**
	 * Constructor.
	 * 
	 * @param fm	FeatureMember object.
	 */
	public Form23v20(FeatureMember fm) {
		super(fm);
		
		// State 3 returns before form is set, so form keeps the superclass value.
		if (fm.getAction().getProcessingState() == 3)
			return;

		form = FORM;
		
		sharedTN = fm.getPropertyValue(SHAREDTN);			
		if (actionCode == 1) {
			// On a change, the shared TN from the source feature member is kept so getDNCommand
			// can detect a changed shared TN.
			oldSharedTN = fm.getAction().getSourceFeatureMember().getPropertyValue(SHAREDTN);
		}
		
		// reassign tn
		if (currentTN != null && (!(currentTN.equals(""))) && (!(tn.equals(currentTN)))) {
			tn = currentTN;
		}
		
		// sharedTNPart has no closing quote. Callers add either "\"," or a "\"-..." continuation,
		// e.g. "sharedlist.tn"&"T"-"sharedlist.ca"&"2",.
		sharedTNPart = "\"sharedlist.tn\"&\"" + tn;

		ca = fm.getKeyNumber(); 

		caQty = fm.getPropertyValue("CA QTY");
		callExclusion = fm.getPropertyValue("CALL EXCLUSION");
		adrpat = fm.getPropertyValue("ADRPAT");

		String pValue = fm.getPropertyValue("PRIMARY");

		// ADRTIME is read only for a primary usage or an analog station; otherwise it stays null
		// and getFirstPart omits it.
		if (pValue.equals("Y") || fm.getStation().isAnalog())
		{
			adrtime = fm.getPropertyValue("ADRTIME");
		}
	}

	/**
	 * Form specific command build parts.
	 *
	 * @param action 
	 * @return String
	 */
	protected String getFirstPart(String action) {

		StringBuffer sb = new StringBuffer(40);
		
		if (currentTN != null && (!(currentTN.equals(""))) && (!(tn.equals(currentTN)))) {
			tn = currentTN;
		}

    	// stn always comes from the feature's TN property, read again on each call.
    	sharedTN = fm.getPropertyValue(SHAREDTN);
		sb.append("form=\"");
		sb.append(form);
		sb.append("\"&\"");
		sb.append(action);
		sb.append("\",");
		sb.append("stn=\"");
		sb.append(sharedTN);
		sb.append("\",");
				
		if (adrtime != null &&
					!adrtime.equals("")) {
			sb.append("ADRTIME=\"");
			sb.append(adrtime);
			sb.append("\",");		
		}

		return sb.toString();

	}

	/**
	 * Form specific command build parts for the given DN.
	 *
	 * @param action 
	 * @param dn 
	 * @return String
	 */
	private String getSecondaryOnlyFirstPart(String action, String dn) {

		StringBuffer sb = new StringBuffer(40);

    	// Unlike getFirstPart, stn is the given DN and ADRTIME is never added.
    	sharedTN = fm.getPropertyValue(SHAREDTN);
		sb.append("form=\"");
		sb.append(form);
		sb.append("\"&\"");
		sb.append(action);
		sb.append("\",");
		sb.append("stn=\"");
		sb.append(dn);
		sb.append("\",");

		return sb.toString();

	}

	/*
	 * Builds the DN portion of the command string for this form.
	 *
	 * @param action	Description of the Parameter (i.e. new,chg,out).
	 * @return	Command string.
	 */
	protected String getDNCommand(String action) {
		boolean callAppearanceDNChanged = changingCallAppearanceDN;
		StringBuffer sb = new StringBuffer(190);
		boolean insert = false;
		boolean isSharedTNAnalog = false;
		
		String primary = fm.getPropertyValue("PRIMARY");

		// Only a non-primary usage edits its own shared-list entry; a primary usage gets just the
		// chg header plus the ADRPAT and CALLEXCLUSION lines.
		if (primary.equals("N")) {
			String fmTN = fm.getPropertyValue("TN");
			DNStatus status = fm.getStation().getOrder().getDNStatus(fmTN, fm.getPkSwitch());
			
			if (action.equalsIgnoreCase("chg")) {
				// A changed shared TN is handled as an out of the old DN followed by a new.
				if(oldSharedTN != null && (! oldSharedTN.equalsIgnoreCase(sharedTN)))	{
					changingCallAppearanceDN = true;
					try {
						return changeCallAppearanceDN(oldSharedTN, sharedTN);
					} finally {
						changingCallAppearanceDN = false;
					}
				}
				String oldAdrpatValue = fm.getAction().getSourceFeatureMember().getPropertyValue("ADRPAT");					
				// When ADRPAT changed, ADRTIME is taken from the PRIMARY=Y usage of this DN; if
				// several match, the last one wins.
				if(oldAdrpatValue != null && (! oldAdrpatValue.equalsIgnoreCase(adrpat))) {
					//Get the ADRTIME from the primary usage.
					Iterator i = status.getUsages().iterator();
					while(i.hasNext()) {
						DNUsage usage = (DNUsage)i.next();
						if(usage.getPropertyValue("PRIMARY").equalsIgnoreCase("Y"))
							adrtime = usage.getPropertyValue("ADRTIME");
					}
				}
			}
			
			isSharedTNAnalog = isStationAnalog(status);
				
			if (fm.getAction().isActivate() || callAppearanceDNChanged)  {
				// On activation, a usage count of 1 means this is the DN's only usage, so the form
				// is created with "new" and the command ends with "new!".
				if(status.getUsageCount() == 1)	{
					sb.append(getFirstPart("new"));
					insert = true;
				}
				else {
					sb.append(getFirstPart("chg"));		
				}
			} else {
				sb.append(getFirstPart("chg"));
			}

			if (actionCode == 0 || callAppearanceDNChanged) {
				sb.append("lnew=");
				sb.append(sharedTNPart);
				sb.append("\",");
			} else {	
				sb.append("lchg=");

				sb.append("\"sharedlist.tn\"&\"");
				sb.append(tn);
				sb.append("\"-");
				sb.append(sharedTNPart);
				sb.append("\",");
			}

			sb.append("lchg=");
			sb.append(sharedTNPart);
			sb.append("\"-\"sharedlist.ca\"&\"");
			sb.append(ca);
			sb.append("\",");

			sb.append("lchg=");
			sb.append(sharedTNPart);
			sb.append("\"-\"sharedlist.caqty\"&\"");
			sb.append(caQty);
			sb.append("\",");
		} else {
			sb.append(getFirstPart("chg"));		
		}
		
		// ADRPAT
		sb.append("lchg=");
		sb.append(sharedTNPart);
		sb.append("\"-\"sharedlist.adrpat\"&\"");
		sb.append(adrpat);
		sb.append("\",");
		
		// CALLEXCLUSION
		sb.append("lchg=")
			.append(sharedTNPart)
			.append("\"-\"sharedlist.callexcl\"&\"")
			.append(callExclusion)
			.append("\",");
			
		// For an analog shared TN, call exclusion is also set on the entry keyed by sharedTN.
		if(isSharedTNAnalog)	{
			sb.append("lchg=")
				.append("\"sharedlist.tn\"&\"" + sharedTN)
				.append("\"-\"sharedlist.callexcl\"&\"")
				.append(callExclusion)
				.append("\",");
		}
		
		// The terminator must match the header action chosen above.
		if(insert){
			sb.append("new!");
		}
		else{
			sb.append("chg!");
		}
			

		return sb.toString();
	}

	/*
	 * Form specific out DN 
	 *
	 * @return String containing the out command string.
	 */
	protected String getOutDNCommand() {

		StringBuffer sb = new StringBuffer(112);
	
		String tn = fm.getPropertyValue("TN");
		// if result FM is deleted no usages existing any more, so
		// only one has to be processed
		if(fm.getOrder().getDNStatus(tn, fm.getPkSwitch()).getUsageCount() == 0)	{
			sb.append(getFirstPart("out"));
			sb.append("out!");
		}
		else	{
			// otherwise there's still (at least) one usage existing
			sb.append(getFirstPart("chg"));
			sb.append("lout=");
			sb.append(sharedTNPart);
			sb.append("\",chg!");
		}
		return sb.toString();
	}
	
	/*
	 * Form specific out DN for the given DN
	 *
	 * @return String containing the out command string.
	 */
	private String getOutDNCommand(String dnToOut) {

		StringBuffer sb = new StringBuffer();
		
		// if result FM is deleted no usages existing any more, so
		// only one has to be processed
		if(fm.getOrder().getDNStatus(dnToOut, fm.getPkSwitch()).getUsageCount() == 0)	{
			sb.append(getSecondaryOnlyFirstPart("out", dnToOut));
			sb.append("out!");
		}
		else	{
			// otherwise there's still (at least) one usage existing
			sb.append(getSecondaryOnlyFirstPart("chg", dnToOut));
			sb.append("lout=");
			sb.append(sharedTNPart);
			sb.append("\",chg!");
		}

		return sb.toString();
	}

	/**
	 * ADRTIME is taken from the first station action on sharedTN whose DN feature member is
	 * primary; it is left unchanged if none is found. Each station action on sharedTN must have a
	 * DN feature member.
	 */
	protected void changeCallAppearanceADRPAT() {

	    Iterator i = fm.getOrder().getStationActions().iterator();
		while (i.hasNext()) {
			StationAction stAction = (StationAction) i.next();
	       	if(!stAction.getDirectoryNumber().equalsIgnoreCase(sharedTN))
	       		continue;
			FeatureMember featureMember = stAction.findFeatureMember("DN");
			if (featureMember.getPropertyValue("PRIMARY").equals("Y")) {
				adrtime = featureMember.getPropertyValue("ADRTIME");
				break;
			}
		}

	}

	/**
	 * A changed call appearance DN is sent as an out of the old DN followed by a new for the
	 * current one, in that order.
	 */
	protected String changeCallAppearanceDN(String oldDN, String newDN) {
		StringBuffer buf = new StringBuffer();
		buf.append(getOutDNCommand(oldDN));
		buf.append(getDNCommand("new"));
		return buf.toString();
	}

	/**
	 * True if any usage of the DN is on an ANALOG station type, compared case-insensitively.
	 */
	private boolean isStationAnalog(DNStatus status)	{
		Iterator i = status.getUsages().iterator();
		while(i.hasNext())	{
			DNUsage usage = (DNUsage)i.next();
			if(usage.getStationTypeCode().equalsIgnoreCase("ANALOG"))
				return true;
		}
		return false;
	}
}
