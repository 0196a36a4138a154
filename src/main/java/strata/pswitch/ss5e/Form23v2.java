/*
 * Builds 5ESS form 23v2 commands that change a station line's configuration, on top of Form23v8.
 * One constructor works from a station action and only resolves the configuration group name. The
 * other reads a DN feature member's properties into fields, with a few overrides based on terminal
 * type and DSL class. getDNCommand turns those fields into one comma-separated list of key="value"
 * entries. That list starts with the OE split into lcentype and lcen and ends in the action word
 * and '!'. getAddFeatureCommand builds a shorter chg command that may carry the config group.
 */
package strata.pswitch.ss5e;

import strata.common.bo.ConfigurationGroup;
import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.service.pswitch.SwitchManager;

/**
 * Change Station Line Configuration command processing
 * 	      for the 5ESS switch.
 */
public class Form23v2 extends Form23v8 {
    /**
     * Both constructors assign this code to form after the superclass constructor returns,
     * replacing whatever the superclass set.
     */
    private final String FORM = "23v2";
    
     // Additional FeatureMembers for Display Number For FM
    String display;
    final String DISPLAY = "DISPLAY";
    
     // Additional FeatureMembers for SUSO Number For FM
    String susO;
    final String SUSO = "SUSO";
    
      // Additional FeatureMembers for Customer suspension code (CKTSUST) 
    String susT;
    final String CKTSUST = "CKTSUST";
    
    String timeMode;
    final String TIMEMODE = "TIMEMODE";
    
    String cpnScrn;
    final String CPNSCRN = "CPNSCRN";
    
    String intercom;
    String sarqty;
    String sarOrig;
    String sarTerm;
    String incoming;
    String pp;
    String origcw;
    
    /**
     * Constructor.
     * @param	stationAction	StationAction object.
     * @param	item	Line ConfigGroup.
     */
    public Form23v2(StationAction stationAction, String item) {
        super(stationAction, item);

        form = FORM;

        // Only the ConfigGroup item resolves a name; a null config group SID leaves configGrp
        // untouched.
        if (item.equals("ConfigGroup")) {
            Integer configGrpSID = stationAction.getConfigGroupSID();

            if (configGrpSID != null) {
                ConfigurationGroup configGrpObj = stationAction.getConfigurationGroup(configGrpSID);
				// Get the name of the config group - not the ID.
                configGrp = configGrpObj.getName();
            }
        }
    }

    /**
     * Constructor.
     *
     * @param	fm	FeatureMember object.
     */
    public Form23v2(FeatureMember fm) {
        super(fm);
        
        form = FORM;

		// Here form is already assigned before a processing state of 3 returns early, so the form
		// code is 23v2 but no properties are read.
		if (fm.getAction().getProcessingState() == 3)
			return;

        oe = fm.getOECode();

		// Only a DN feature member loads line properties; for other members the builders see only
		// what the superclass set.
		if (flFeature.equals("DN")) {
			cktTN = fm.getPropertyValue("TN");
			uspid = fm.getTerminalID();
			// uspid falls back to the circuit TN when the terminal ID is null or empty.
			if (uspid == null || uspid.equals("")) uspid = cktTN;

			maxBChl = fm.getPropertyValue("MAX B CHL");
			lcc = fm.getPropertyValue("CKT LCC");
			rax = fm.getPropertyValue("CKT RAX");

			Integer configGrpSID = fm.getStation().getConfigGroupSID();

			if (configGrpSID != null) {
				// The group is looked up through the switch manager by switch key and SID, and
				// only its name is kept for the configgrp entry.
				ConfigurationGroup configGrpObj = SwitchManager.getSwitchManager().getConfigurationGroup(fm.getPkSwitch(), configGrpSID);
				configGrp = configGrpObj.getName();
			}
				
			termTyp = fm.getPropertyValue("TERM TYPE");
			display = fm.getPropertyValue(DISPLAY);
			dslCls = fm.getPropertyValue("DSLCLS");
			ekts = fm.getPropertyValue("EKTS");
			// For DSL class MP or PP, EKTS is blanked; those classes take the non-standard CA
			// branch in getDNCommand, which never writes ekts.
			if (dslCls != null && (dslCls.equals("MP") || dslCls.equals("PP"))) {
				ekts = "";
			}
	
			ca = fm.getKeyNumber();
			caQty = fm.getPropertyValue("CA QTY");
			csv = fm.getPropertyValue("CSV");
			csvLimit = fm.getPropertyValue("CSV LIMIT");
			autoHold = fm.getPropertyValue("AUTOHOLD");
			privacy = fm.getPropertyValue("PRIVACY");
			ciDial = fm.getPropertyValue("CIDIAL");
			pic = fm.getPropertyValue("PIC");
			ptc = fm.getPropertyValue("PTC");
			display = fm.getPropertyValue(DISPLAY);
			susO = fm.getPropertyValue(SUSO);
			susT = fm.getPropertyValue(CKTSUST);
			
			setAttMlhg(fm);
			
			cpnScrn = fm.getPropertyValue(CPNSCRN);
			timeMode = fm.getPropertyValue(TIMEMODE);

			serhln = fm.getPropertyValue("SERHLN");
			
			onetouch = fm.getPropertyValue("ONETOUCH");
			capref = fm.getPropertyValue("CAPREF");
			
			// This override must follow the property reads above: TYPEA and TYPEC terminals always
			// send onetouch N and capref I, whatever the member holds.
			if (termTyp != null &&
				(termTyp.equals("TYPEA") || termTyp.equals("TYPEC"))) {
				onetouch = "N";
				capref = "I";
			}

			mdpkt = fm.getPropertyValue("MDPKT");
			mterm = fm.getPropertyValue("MTERM");
			intercom = fm.getPropertyValue("INTERCOM");
			sarqty = fm.getPropertyValue("SARQTY");
			sarOrig = fm.getPropertyValue("SARORIG");
			sarTerm = fm.getPropertyValue("SARTERM");
			incoming = fm.getPropertyValue("INCOMING");
			pp = fm.getPropertyValue("PP");
			origcw = fm.getPropertyValue("ORIGCW");
        }
    }

    /*
     * Builds the command string for the 5ESS switch.
     *
     * @return	Command string.
     */
    protected String getAddFeatureCommand() {
        StringBuffer sb = new StringBuffer(170);

        // With additional processing, the opening comes from getAdditionalCommandPrompts instead
        // of getNewChgFirstPart.
        if (getNeedsAdditionalProcessing(fm)) {
        	System.out.println("Additonal Processing Required");
			sb.append(getAdditionalCommandPrompts(fm));
			System.out.println("Got Extra Command Prompts");
		} else {
		
			sb.append(getNewChgFirstPart("chg"));
		
		}

        // Add config group
        if (flFeature.equals("ConfigGroup")) {
            // A ConfigGroup change with no resolved name sends set="configgrp" with no value, in
            // place of configgrp="name".
            if (configGrp != null) {
                sb.append(getConfigGrpPart());
            } else {
            	sb.append("set=\"configgrp\"");
            	sb.append(",");
            }
        }

        // Whichever opening was used, the add-feature command always closes with chg!.
        sb.append("chg!");
System.out.println("Return command from Form23v2 *** " + sb.toString());
        return sb.toString();
    }

    /**
     * Builds the DN portion of the command string for this form.
     *
     * @param action	Action (i.e. new, chg).
     * @return	Command string.
     */
    protected String getDNCommand(String action) {
        StringBuffer sb = new StringBuffer(390);

        sb.append(getNewChgFirstPart(action));
        // Entries from dserv through cktlcc, and several below, are written unconditionally, so a
        // null field appears as the text null inside the quotes.
        sb.append("dserv=\"");
        sb.append(dServ);
        sb.append("\",");
        sb.append("b1serv=\"");
        sb.append(b1Serv);
        sb.append("\",");
        sb.append("b2serv=\"");
        sb.append(b2Serv);
        sb.append("\",");
        sb.append("dslcls=\"");
        sb.append(dslCls);
        sb.append("\",");
        sb.append("uspid=\"");
        sb.append(uspid);
        sb.append("\",");
        sb.append("maxbchl=\"");
        sb.append(maxBChl);
        sb.append("\",");
        sb.append("actuser=\"");
        sb.append(actUser);
        sb.append("\",");
        sb.append("ckttn=\"");
        sb.append(cktTN);
        sb.append("\",");
        sb.append("cktrax=\"");
        sb.append(rax);
        sb.append("\",");
        sb.append("cktlcc=\"");
        sb.append(lcc);
        sb.append("\",");
        		
        if (configGrp != null) {
            sb.append(getConfigGrpPart());
		}

        // onetouch and capref, like mdpkt, intercom and mterm below, are skipped when null or
        // empty. cidial, pic, ptc, display, suso, cktsust and the time-mode part are skipped only
        // when empty, so those values must be non-null.
        if (!(onetouch == null || onetouch.equals(""))) {
            sb.append("onetouch=\"");
            sb.append(onetouch);
            sb.append("\",");
        }

        sb.append("termtyp=\"");
        sb.append(termTyp);
        sb.append("\",");

        if (!(capref == null || capref.equals(""))) {
            sb.append("capref=\"");
            sb.append(capref);
            sb.append("\",");
        }

        sb.append(getDisplayPart());
		
		// CPNSCRN
			sb.append("cpnscrn=\"");
			sb.append(cpnScrn);
			sb.append("\",");
		
		// CA
		if (dslCls == null || dslCls.equals("") || dslCls.equals("STD")) {
	        if (termTyp.equals("TYPEC") || termTyp.equals("TYPED")) {
    	        sb.append(getCAPart(termTyp));
			}	
		} else {
		
			if (! termTyp.equals("TYPEA")) {
				sb.append("ca=\"");
				sb.append(ca);
				sb.append("\",");
			}

			sb.append("caqty=\"");
			sb.append(caQty);
			sb.append("\",");
		}
		
		// CSV
        sb.append("csv=\"");
        sb.append(csv);
        sb.append("\",");

        sb.append("csvchl=\"");
        sb.append(csvChl);
        sb.append("\",");

        // csvlimit is sent as a bare key, csvlimit, when csvLimit is null or empty, and as
        // csvlimit="4", when it holds 4.
        sb.append("csvlimit");

        if (!(csvLimit == null || csvLimit.equals(""))) {
            sb.append("=\"");
            sb.append(csvLimit);
            sb.append("\"");
        }

        sb.append(",");

		// TKS and SHARED
		if (termTyp.equals("TYPEA")) {
			sb.append("tks=\"");
			sb.append(tks);
			sb.append("\",");
			
			sb.append("shared=\"");
			sb.append(shared);
			sb.append("\",");
		}

        // AUTOHOLD
        sb.append("autohold=\"");
        sb.append(autoHold);
        sb.append("\",");

		if (ciDial.length() > 0) {
		    sb.append("cidial=\"");
		    sb.append(ciDial);
		    sb.append("\",");
		}
		if (pic.length() > 0) {
		    sb.append("pic=\"");
		    sb.append(pic);
		    sb.append("\",");
		}
		if (ptc.length() > 0) {
		    sb.append("ptc=\"");
		    sb.append(ptc);
		    sb.append("\",");
		}

		if (display.length() > 0) {
			sb.append("display=\"");
			sb.append(display);
			sb.append("\",");
		}
		
		if (susO.length() > 0) {
			sb.append("suso=\"");
			sb.append(susO);
			sb.append("\",");
		}
		
		if (susT.length() > 0) {
			sb.append("cktsust=\"");
			sb.append(susT);
			sb.append("\",");
		}
		
		sb.append(getAttMlhgPart());
		
		if (timeMode.length() > 0) {
			sb.append(getTimeModePart());
		}
		
		sb.append("serhln=\"");
		sb.append(serhln);
		sb.append("\",");
		
		if (!(mdpkt == null || mdpkt.equals(""))) {
            sb.append("mdpkt=\"");
            sb.append(mdpkt);
            sb.append("\",");
		}
		
		sb.append("sarorig=\"");
		sb.append(sarOrig);
		sb.append("\",");
		sb.append("sarterm=\"");
		sb.append(sarTerm);
		sb.append("\",");
		
		// A null or empty sarqty is sent as set="sarqty" rather than as a quoted value.
		if (!(sarqty == null || sarqty.equals(""))) {
			sb.append("sarqty=\"");
			sb.append(sarqty);
			sb.append("\",");
		} else {
			sb.append("set=\"sarqty\",");
		}
		
		sb.append("pp=\"");
		sb.append(pp);
		sb.append("\",");

		if (!(intercom == null || intercom.equals(""))) {
			sb.append("intercom=\"");
			sb.append(intercom);
			sb.append("\",");
		}
		sb.append("incoming=\"");
		sb.append(incoming);
		sb.append("\",");
		sb.append("origcw=\"");
		sb.append(origcw);
		sb.append("\",");
			
		sb.append("privacy=\"").append(privacy).append("\",");
		if (!(mterm == null || mterm.equals(""))) {
		    sb.append("mterm=\"");
		    sb.append(mterm);
		    sb.append("\",");
		}

    	// The action word closes the list, e.g. ...,privacy="Y",chg!
    	sb.append(action);
        sb.append("!");

        return sb.toString();            
    }

    /*
     * Build the first part of the form 23 command prompt
     *  (letter and oe stuff).
     *
     * @param action	Action (i.e. new, chg).
     * @return	partial string.
     */
    private String getNewChgFirstPart(String action) {
        StringBuffer sb = new StringBuffer(75);

        // Start with the generic form 23 first part.
        sb.append(getFirstPart(action));

        // Now add DSL OE stuff
        // LCENTYPE is the first char of the OE in upper case.
        lcentype = (oe.substring(0, 1)).toUpperCase();

        // Code for OE is rest of OE field.
        String tmpOE = oe.substring(1);

        // Example: an oe of a12345 gives lcentype A and lcen 12345. oe needs at least one
        // character, and the lcentype field is overwritten as a side effect.
        sb.append("set=\"oe.lcentype\"&\"");
        sb.append(lcentype);
        sb.append("\",");
        sb.append("set=\"oe.lcen\"&\"");
        sb.append(tmpOE);
        sb.append("\",");

        return sb.toString();
    }

    private String getConfigGrpPart() {
        return "configgrp=\"" + configGrp + "\",";
    }

    /*
     * Add command string for CA.
     */
    private String getCAPart(String termtype) {
        StringBuffer sb = new StringBuffer(91);

		// For TYPEC the EKTS setting decides: a value is sent as ekts="value", and a null or empty
		// one as set="EKTS". ca and caqty follow only when ekts equals CACH ignoring case, which
		// is false for null.
		if (termtype.equals("TYPEC")) {
			if (!(ekts == null || ekts.equals(""))) {
				sb.append("ekts=\"");
				sb.append(ekts);
				sb.append("\",");
			} else {
				sb.append("set=\"EKTS");
				sb.append("\",");
			}
				
	        if ("CACH".equalsIgnoreCase(ekts)) {
				sb.append("ca=\"");
				sb.append(ca);
				sb.append("\",");
		
				sb.append("caqty=\"");
				sb.append(caQty);
				sb.append("\",");
			}
			
		} else {		
			// Any other terminal type, which from getDNCommand means TYPED, always sends ca and
			// caqty.
			sb.append("ca=\"");
			sb.append(ca);
			sb.append("\",");
	
			sb.append("caqty=\"");
			sb.append(caQty);
			sb.append("\",");
		}

        return sb.toString();
    }

}
