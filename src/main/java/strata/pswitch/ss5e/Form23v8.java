package strata.pswitch.ss5e;

import java.io.Serializable;

import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;

/**
 * Builds form "23v8" commands. The TN is sent as a typed DSL TN, with type "C" by default, instead
 * of a plain tn field.
 */
public class Form23v8 extends
SS5EBaseForm
implements Serializable {

	static final long serialVersionUID = 855453398355765013L;
	private final String FORM = "23v8";

	private String csvAthGrp;
	private static final String CSVATHGRP = "CSVATHGRP";

    protected String edsGpName;
    protected static final String EDSGPNAME = "EDS GROUP NAME";

	String tnType = "C";

	String lcentype;
	String dServ = "SX";
	String b1Serv = "DMD";
	String b2Serv = "DMD";
	String dslCls;

	String uspid;
	String maxBChl;
	final String MAXBCHL = "MAX B CHL";
	String actUser = "Y";
	String cktTN;
	final String CKTLCC = "CKT LCC";
	final String CKTRAX = "CKT RAX";
	String configGrp;
	final String CFG = "CFG";
	String termTyp;
	final String TERMTYPE = "TERM TYPE";
	String display;
	final String DISPLAY = "DISPLAY";
	String ekts;
	final String EKTS = "EKTS";
	int ca = -1;
	String caQty;
	final String CAQTY = "CA QTY";
	String csv;
	final String CSV = "CSV";
	String csvChl = "ANY";
	String csvLimit;
	final String CSVLIMIT = "CSV LIMIT";
	String tks = "N";
	String shared = "N";
	String capref;
	String autoHold = "N";
	String pic;
	final String PIC = "PIC";

    String ptc;
	final String PTC = "PTC";

	// Others...
	final String AIULC = "AIULC";
    final String AULC = "AULC";
	final String I2UCKT = "I2UCKT";

	public Form23v8() {
		super(null);
	}

	public Form23v8(StationAction action, String item) {
	    super(action, item);
	    form = FORM;
	    flName = "f";
	}

	/**
	 * In processing state 3 only the form name is set. flName and the PFA/ARS group values stay
	 * unset.
	 */
	public Form23v8(FeatureMember featureMember) {
		super(featureMember);
		form = FORM;

		// Processing state 3: nothing more to set up.
		if (featureMember.getAction().
		        getProcessingState() ==
		        		3) {
			return;
		}
		flName = "f";

		String parentFeatureCode;
		parentFeatureCode = featureMember.getFeature()
		                                 .getParentFeatureCode();
		// PFA is tested before AR, so a code that matches both only reads the PFA group. The
		// parent code may be null and is guarded.
		if (flFeature.equals("/PFA") ||
				parentFeatureCode != null && parentFeatureCode.equals("/PFA")) {
			vPFAGroup = featureMember.getPropertyValue("CSVPFAGRP");
		} else if (flFeature.startsWith("/AR") ||
				parentFeatureCode != null && parentFeatureCode.startsWith("/AR")) {
			vARSGroup = featureMember.getPropertyValue("CSVARSGRP");
		}
	}

    /**
     * Builds the first part of the command.
     */
    protected String getFirstPart(String action) {
        // Example, with action "chg" and tn "1234567":
        // form="23v8"&"chg",set="dsltn.tntype"&"C",set="dsltn.tn"&"1234567", and every part ends
        // in a comma so later parts append directly.
        StringBuffer sb = new StringBuffer(75);
        sb.append("form=\"");
        sb.append(form);
        sb.append("\"&\"");
        sb.append(action);
        sb.append("\",");

        sb.append("set=\"dsltn.tntype\"&\"");
        sb.append(tnType);
        sb.append("\",");
        sb.append("set=\"dsltn.tn\"&\"");
        sb.append(tn);
        sb.append("\",");
        return sb.toString();
    }


    /**
     * Not supported by this form; returns an explanatory message.
     */
    protected String getDNCommand(String action) {
        return "Form23v8 shouldn't be used to add/chg ISDN line.";
    }

    /**
     *
     * This method is for ATH/CDE feature handling.
     */
    public void setATHCDEFeatureProperties(FeatureMember featureMember) {
    	csvAthGrp = featureMember.getPropertyValue(CSVATHGRP);
    }

    /**
     * This method returns the command part related with
     * CDE.
     */
    protected String getATHCDECommandPart() {
        StringBuffer buffer = new StringBuffer(60);

        // Gives an empty string when no ATH group was read, so callers can append the result
        // unconditionally.
        if (csvAthGrp != null) {
	        buffer.append("csvathgrp=\"");
	        buffer.append(csvAthGrp);
	        buffer.append("\",");
        }

        return buffer.toString();
    }

    /**
     * This method is for EDS Feature member handling.
     */
    public void setEdsGpName(FeatureMember featureMember) {
    	edsGpName = featureMember.getPropertyValue(EDSGPNAME);
    }

    /**
     * This method returns the command part related with EDS.
     */
    public String getEDSCommandPart() {
        // Same rule as the ATH part: no group name gives an empty string.
        if(edsGpName!=null){
        	StringBuffer buffer = new StringBuffer(50);

	        buffer.append("edsgpname=\"");
	        buffer.append(edsGpName);
	        buffer.append("\",");
	
	        return buffer.toString();
        }else{
        	return "";
        }
    }

    /**
     * This method is to get a feature command part related
     * with a BRCS ft group BFG.
     * This is used in FormBFG.java
     */
    public String getBFGFeatureCommandPart() {
    	// Example: "p1,p2,p3,x=1,y=2,chg!" becomes "x=1,y=2,", so only the setting parts are left
    	// to embed in the group's single command. The cut counts raw commas, so a comma inside a
    	// quoted value shifts it. With no comma at all the result is empty.
    	String fullCommand = getAddFeatureCommand();

    	String toReturn = "";

    	// Drop the first three comma-separated parts...
        int dChlAtIndex = fullCommand.indexOf(',');
        toReturn = fullCommand.substring(dChlAtIndex + 1);

        dChlAtIndex = toReturn.indexOf(',');
        toReturn = toReturn.substring(dChlAtIndex + 1);

        dChlAtIndex = toReturn.indexOf(',');
        toReturn = toReturn.substring(dChlAtIndex + 1);

        // ...and everything after the last comma.
        dChlAtIndex = toReturn.lastIndexOf(',');
        toReturn = toReturn.substring(0, dChlAtIndex + 1);

        return toReturn;
    }

    /**
     * This method is to get a feature command part related
     * with a Cluster feature group CFG.
     * This is used in FormCluster.java
     */
    public String getClusterFeatureCommandPart() {
    	// Same cut as getBFGFeatureCommandPart. Keep the two in step.
    	String fullCommand = getAddFeatureCommand();

    	String toReturn = "";

    	// Drop the first three comma-separated parts...
        int dChlAtIndex = fullCommand.indexOf(',');
        toReturn = fullCommand.substring(dChlAtIndex + 1);

        dChlAtIndex = toReturn.indexOf(',');
        toReturn = toReturn.substring(dChlAtIndex + 1);

        dChlAtIndex = toReturn.indexOf(',');
        toReturn = toReturn.substring(dChlAtIndex + 1);

        // ...and everything after the last comma.
        dChlAtIndex = toReturn.lastIndexOf(',');
        toReturn = toReturn.substring(0, dChlAtIndex + 1);

        return toReturn;
    }

}
