/*
 * Synchronizes the stored BRCSFeatureGroup records of one switch with a multi-page, "|"-separated
 * report file. The constructor loads feature-code lists from the database and fixes column indexes
 * from the switch generic. parse walks the file, skips headers, tracks page markers and hands each
 * data line to a page handler. Page one creates or undeletes groups and their feature members;
 * later pages set prompt values on members of groups already in the collection. Groups read from
 * the database start marked deleted, so those absent from the file stay deleted when
 * processParsedData stores them at the end and notifies listeners.
 */
package strata.pswitch.ss5e.dataSync;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.BFGFeatureMember;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BRCSFeatureGroup;
import strata.common.bo.BRCSFeatureGroupBOKey;
import strata.common.bo.SwitchFeatureBOKey;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.admin.AdminManager;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.Feature;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.ParserException;
import strata.util.StringUtil;

public class BFGParser extends SS5EOFRDataParser {
	
	/**
	 * Feature codes of the switch, grouped by parent feature code pattern in initializeLists; the
	 * list form of processPrompt sets a prompt on every member whose code is in the given list.
	 */
	private ArrayList IDPList		= new ArrayList();
	private ArrayList PFAList		= new ArrayList();
	private ArrayList CPOList		= new ArrayList();
	private ArrayList CPTList		= new ArrayList();
	private ArrayList ARSList		= new ArrayList();
	private ArrayList AUTHList		= new ArrayList();
	private ArrayList MDRList		= new ArrayList();
	private ArrayList EDSList		= new ArrayList();
	private ArrayList MWList		= new ArrayList();
	private ArrayList CWList		= new ArrayList();
	
	/**
	 * Page-one prompt values held until the current BFG's feature members have all been added;
	 * processPageOnePrompts applies and clears them.
	 */
	private HashMap IDPHash			= new HashMap();
	private HashMap SCHash			= new HashMap();

	/**
	 * Report page being read, set by the "ESS 56251-N" marker lines; handleDataLine picks its
	 * handler from it.
	 */
	private int pageNum				= 1;
	
	/**
	 * Every group of the switch, loaded once by readBRCSFeatureGroups and then extended with
	 * groups new in the file; processParsedData stores the whole collection.
	 */
	private BOCollection dbBFGs		= null;
	/**
	 * Group the current data line applies to; set by processPageOne on page one and by
	 * calculateCurrentBFGInfo on later pages.
	 */
	private BRCSFeatureGroup currentBFG;
	
	/**
	 * Holds 15 until the constructor parses the switch generic; values above 15 select the second
	 * column layout in setIndexes.
	 */
	private int genericNumber		= 15;
	
	/**
	 * Column indexes into a data line split on "|", assigned by setIndexes; the page-one ones from
	 * FEATURE_LIST_1 on may be shifted by incrementCDRstrctIndices.
	 */
	private int BFG_NAME;
	private int BFG_SUFX;
	private int UNIQUE_BFG_NAME;
	private int LINE_CLASS_CODE;
	private int FEATURE_LIST_1;
	private int FEATURE_LIST_2;
	private int FEATURE_LIST_3;
	private int IDP_NAME;
	private int DPAT_CAT;
	private int ICR_SFG;
	private int SC1_NAME;
	private int SC2_NAME;

	private int TERM_GROUP_ID;
	private int CSV_PFA_GRP;
	private int SEL_Q1;
	private int SEL_Q2;
	private int SEL_Q3;
	private int SEL_Q4;
	private int TERM_Q;
	
	private int D_RING;
	private int RGBK_TYP;
	private int CSV_ARS_GRP;
	private int FRL_LINE;
	
	private int CSV_ATH_GRP;
	
	private int MDR_GRP;
	
	private int EDS_GRP;
	private int HOT_LINE;
	

/**
 * Order matters: initializeLists needs swSummary from the superclass, and setIndexes reads
 * genericNumber, so setGenericNumber must run before it.
 */
public BFGParser(String filename,SwitchSummary swSummary) {
	super(filename,swSummary);
	initializeLists();
	setGenericNumber(swSummary.getSwitchGeneric());
	setIndexes();
}

private void initializeLists() 
{
	buildFeatureList("/IDP%",IDPList);
	buildFeatureList("/PFA%",PFAList);
	buildFeatureList("/CP%O",CPOList);
	buildFeatureList("/CP%O2",CPOList);
	buildFeatureList("/CP%T",CPTList);
	buildFeatureList("/AR%",ARSList);
	buildFeatureList("/ATH%",AUTHList);
	buildFeatureList("/MDR%",MDRList);
	buildFeatureList("/ED%",EDSList);
	buildFeatureList("/MW%",MWList);
	buildFeatureList("/CW%",CWList);
}

/**
 * Runs a SQL LIKE on the parent feature code, so "%" matches any run of characters; "/CP%O" needs
 * a trailing O and does not match codes ending in O2, which is why a second pattern also feeds
 * CPOList. On a BOException the error is logged and the list is left as it was.
 */
private void buildFeatureList(String code, ArrayList list)
{
		try
		{
			Collection feats = BO.readCollection(SwitchFeatureBOKey.class," PK_SWITCH=" + swSummary.getPkSwitch()
				 + " AND PARENT_FEATURE_CODE LIKE '" + code + "'");
		
			Iterator i = feats.iterator();
			while(i.hasNext())
			{
				Feature f = (Feature)i.next();
				list.add(f.getCode());
			}
			
			Iterator it = feats.iterator();
			while(it.hasNext())
			{
				Feature f = (Feature)it.next();
				list.add(f.getCode());
			}
			
			
		}
		catch(BOException e)
		{
			Log.error(e, "Error reading in " + code + " Features for BFG Synchronization with Switch");
		}	
}

public Object parse(Object obj)
{
	// first we have to check if the file is part of a cdrstrct line
	try {
		// When the helper parser returns TRUE, the page-one columns from the feature lists on sit
		// one place further right, so their indexes are shifted before any line is read.
		Boolean result = (Boolean)new BFG_CDRSTRCTParser(concatLines).parse(filename);
		if(result != null && result.booleanValue()) {
			incrementCDRstrctIndices();
		}
	}
	catch(ParserException exp) { Log.error(exp);}

	BufferedReader in = null;
	try {
		in = new BufferedReader(new FileReader(filename));
		String str;
		boolean endOfHeader = false;
		boolean foundHeader = false;
		boolean endOfPage = false;
		
    	while ((str = in.readLine()) != null) {
			if(str.equals("") ||str.startsWith("cat OFR")) continue;

			// With concatLines set, a line of 80 or more characters is taken as wrapped and the
			// next line is appended to it.
			if(concatLines && ((str.length() >= 80) )) {
				str = str + readNextLine(in);
			}
    		if(str.equals("")) continue;
    		
    	// check to see if we have a new page (new header)
			if(str.indexOf("ESS 56251-1") > -1)	{ // page 1
				pageNum=1;
				foundHeader = false;
				endOfHeader = false;
				endOfPage = false;
				
				continue;
			}
			
			else if(str.indexOf("ESS 56251-2") > -1) { // page 2
				pageNum=2;
				foundHeader = false;
				endOfHeader = false;
				endOfPage = false;
				
				continue;
			}
			
			else if(str.indexOf("ESS 56251-3") > -1) { // page 3
				pageNum=3;
				foundHeader = false;
				endOfHeader = false;
				endOfPage = false;
				
				continue;
			}
			
			else if(str.indexOf("ESS 56251-4") > -1) { // page 4
				pageNum=4;
				foundHeader = false;
				endOfHeader = false;
				endOfPage = false;
				
				continue;
			}
	
			else if(str.indexOf("ESS 56251-5") > -1) { // page 5
				pageNum=5;
				foundHeader = false;
				endOfHeader = false;
				endOfPage = false;
				
				continue;
			}
	
			else if(str.indexOf("ESS 56251-6") > -1) { // page 6
				pageNum=6;
				foundHeader = false;
				endOfHeader = false;
				endOfPage = false;
				
				continue;
			}
			
			// The first line containing "_" starts the header; every line up to and including the
			// first one starting with "|_" belongs to it.
			if(!foundHeader) {
				if(str.indexOf("_") > -1) { // header line
					foundHeader = true;
				}
				continue;
			}
			
			if(foundHeader && !endOfHeader) {
				if(str.indexOf("|_") == 0)  // second header line
					endOfHeader = true;
				continue;
			}
			
			// On page one the held IDP and SC prompts of the last BFG are applied here, since no
			// later BFG line will flush them.
			if(str.indexOf("End of Report") > -1) {
				endOfPage = true;
				if(pageNum == 1) { processPageOnePrompts(); } // read prompts into bos
				continue;
			}
			
			
			// Only endOfPage can still be true at this point; once a page reports its end, the
			// remaining lines are ignored until the next page marker.
			if ( ((foundHeader) && (endOfHeader) &&  (endOfPage))	||
					((!foundHeader)) ||
					((!endOfHeader))
			)
			{
				continue;
			}
			// check for new report header
			if (str.indexOf("|_") == 0)
			{
				foundHeader = false;
				endOfHeader = false;
				continue;
			}

			// if we are here, then we made it through the full header, 
			// and its not the end of the report yet, so now lets parse
			// the actual data line
			handleDataLine(str);
   		}
   		// Storing happens only when the whole file was read; an IOException skips it, and parse
   		// returns null in every case.
   		processParsedData();
	}
	catch(IOException e) {
		e.printStackTrace();
	} finally {
		try {if(in != null) in.close();} catch(IOException e) {}
	}
	
	return null;
}

protected void handleDataLine(String str) {
	// we should be good to go to parse the current line,
	// depending on the page number we should have the
	// same number of fields
	switch(pageNum) {
		case 1:
			processPageOne(str);
			break;
		case 2:
			processPageTwo(str);
			break;
		case 3:
			processPageThree(str);
			break;
		case 4:
			processPageFour(str);
			break;
		case 5:
			processPageFive(str);
			break;
		case 6:
			processPageSix(str);
			break;
	}
}

private void processPageOne(String str)
{
	// readBRCSFeatureGroups loads only when dbBFGs is null, so calling it for every line costs a
	// single query.
	readBRCSFeatureGroups();
	String parts[] = StringUtil.split(str,"|");	
	
	// Lines with fewer than 26 columns are ignored; with shifted indexes SC2_NAME becomes 25,
	// still inside that bound.
	if(parts.length >= 26)
	{
		// grab the data we need;
		String BFGNAME = parts[BFG_NAME].trim();
		String UNIQUEBFGNAME = parts[UNIQUE_BFG_NAME].trim();
		Integer BFGSUFX = null;
		// A line with both name columns blank continues the previous BFG and adds its features and
		// prompts to currentBFG.
		if(BFGNAME.equals("") && UNIQUEBFGNAME.equals("")) { // not a new BFG line
			if(currentBFG == null) return;
		}
		else {
			// Prompts held for the previous BFG are applied before currentBFG changes, since they
			// belong to its members.
			if(currentBFG != null) {
				processPageOnePrompts();
			}
			// look up the BFG among the ones read from the DB
			boolean selectedBFG = !BFGNAME.equals("");
			currentBFG = null;
			if(selectedBFG)
				BFGSUFX = NumberUtil.getInteger(parts[BFG_SUFX].trim());
			Iterator i = dbBFGs.iterator();
			while(i.hasNext()) {
				BRCSFeatureGroup grp = (BRCSFeatureGroup)i.next();
				if(grp.getName().equals(BFGNAME) || grp.getName().equals(UNIQUEBFGNAME)) {
					if(!selectedBFG) {
						currentBFG = grp;
						currentBFG.setIsDeleted(false);
						break;
					}
					else {
						if(grp.getSuffix().equals(BFGSUFX)) {
							currentBFG = grp;
							currentBFG.setIsDeleted(false);
							break;
						}
					}
				}
			}
			
			// if still null, then is a new bfg
			if(currentBFG == null) {
				String LCC		= parts[LINE_CLASS_CODE].trim();
				currentBFG = new BRCSFeatureGroup();
				if(selectedBFG) {
					currentBFG.setName(BFGNAME);
					currentBFG.setSuffix(BFGSUFX);
				}
				else 
					currentBFG.setName(UNIQUEBFGNAME);
				currentBFG.setLCC(LCC);
				currentBFG.setPkSwitch(swSummary.getPkSwitch());
				dbBFGs.add(currentBFG);
			}
		} // end if New BFG
				
		// Every "/TG"-prefixed code becomes the single member "/TGRESTR", and the original code
		// goes into its TYPE property only when the member is added; e.g. "/TGX" yields "/TGRESTR"
		// with TYPE "/TGX".
		int pos[] = {FEATURE_LIST_1, FEATURE_LIST_2, FEATURE_LIST_3};
		for(int i=0; i < 3; i++) {
			String featCode1=parts[pos[i]].trim();
			
			if(featCode1.equals("")) continue;
			String originalCode = featCode1;
			if(featCode1.startsWith("/TG"))
				featCode1 = "/TGRESTR";
			// Members already in the group are undeleted instead of being added again; a code
			// unknown on the switch is logged and skipped.
			if(!currentBFG.contains(featCode1)) {
				try {
					Feature f = SwitchManager.getSwitchManager().getFeature(swSummary.getPkSwitch(),featCode1);
					if(f == null) {
						Log.error("!!! Possible Issue !!! Unknown Feature Found in BFG File: " + featCode1 + " for BFG: " + currentBFG.getName());
					}
					else {
						BFGFeatureMember bfgfm = new BFGFeatureMember(swSummary.getPkSwitch(),featCode1);
						
						if(bfgfm.getFeatureCode().equals("/TGRESTR"))  // keep the original /TG code as the type
							bfgfm.setPropertyValue("TYPE", originalCode);
						
						currentBFG.add(bfgfm);
					}
				}
				catch(Exception e) {
					Log.error(e,"!!! MAJOR ISSUE !!! Unable to add: " + featCode1 + " to the BFG: " + currentBFG.getName());
				}
			}
			else {
				try {
					currentBFG.getFeatureMember(featCode1).undelete();
				} catch (BOException e) {
					Log.error(e,"Error Unmarking deletion flag from bo");
				}
			}
		}

		// IDP and SC values are only held here and applied by processPageOnePrompts once all lines
		// of this BFG have added their members; a new IDP name replaces any held IDP values.
		String IDPNAME=parts[IDP_NAME].trim();
		if(!IDPNAME.equals("")) {
			String DPATCAT=parts[DPAT_CAT].trim();
			String ICRSFG=parts[ICR_SFG].trim();
			IDPHash.put("IDPNAME",IDPNAME);
			IDPHash.put("DPATCAT",DPATCAT);
			IDPHash.put("ICRSFG",ICRSFG);
		}

		
		String SC1NAME=parts[SC1_NAME].trim();
		if(!SC1NAME.equals("")) {
			SCHash.put("SC1SNAME",SC1NAME);
		}
		
		String SC2NAME=parts[SC2_NAME].trim();
		if(!SC2NAME.equals("")) {
			SCHash.put("SC2SNAME",SC2NAME);
		}
	}
}
	
private void processPageTwo(String str)
{
	// Continuation lines and unmatched BFGs are skipped on pages two to five, so prompts there
	// come only from lines that name their BFG.
	if ( !calculateCurrentBFGInfo(str))
	{
		return ;
	}

	String parts[] = StringUtil.split(str,"|");
	if(parts.length >= 12) {
			
		String GROUPID=parts[TERM_GROUP_ID].trim();
		// A group ID of "0" is treated like a blank one.
		if(!GROUPID.equals("") && !GROUPID.equals("0")) {
			processPrompt("GROUP ID", GROUPID, "/TGRESTR");
		}
		// CSVPFAGRP is on page two at index 11 for generics up to 15 and on page three at index 3
		// above that; TERM QUEUE moves the same way from page three to page four.
		if(genericNumber <= 15) {
			String CSVPFAGRP=parts[CSV_PFA_GRP].trim();
			if(!CSVPFAGRP.equals("")) {
				processPrompt("CSVPFAGRP", CSVPFAGRP, PFAList);
			}
		}
	}
}

private void processPageThree(String str)
{
	if ( !calculateCurrentBFGInfo(str))
	{
		return ;
	}

	String parts[] = StringUtil.split(str,"|");
	if(parts.length >= 12) {
		if(genericNumber > 15) {
			String CSVPFAGRP=parts[CSV_PFA_GRP].trim();
			if(!CSVPFAGRP.equals("")) {
				processPrompt("CSVPFAGRP", CSVPFAGRP, PFAList);
			}
		}
		// grab the data we need;
		String SELQ1=parts[SEL_Q1].trim();
		String SELQ2=parts[SEL_Q2].trim();
		String SELQ3=parts[SEL_Q3].trim();
		String SELQ4=parts[SEL_Q4].trim();
		if(!SELQ1.equals("")) {
			// Both queue groups go to every CPOList member that defines the prompt, including
			// codes from both "/CP%O" patterns.
			processPrompt("QUEUE GRP 1", SELQ1, CPOList);
		}
		if(!SELQ2.equals("")) {
			processPrompt("QUEUE GRP 2", SELQ2, CPOList);
		}
		if(!SELQ3.equals("")) {
			// no template prompt yet
		}
		if(!SELQ4.equals("")) {
			// no template prompt yet
		}
		
		if(genericNumber <= 15) {
			String TERMQ=parts[TERM_Q].trim();
			if(!TERMQ.equals("")) {
				processPrompt("TERM QUEUE", TERMQ, CPTList);
			}
		}
	}
}


private void processPageFour(String str)
{
	if ( !calculateCurrentBFGInfo(str))
	{
		return ;
	}
	
	String parts[] = StringUtil.split(str,"|");
	// Page four needs 22 columns and page five 16; shorter lines are dropped after the BFG lookup.
	if(parts.length >= 22) {
		
		if(genericNumber > 15) {
			String TERMQ=parts[TERM_Q].trim();
			if(!TERMQ.equals("")) {
				processPrompt("TERM QUEUE", TERMQ, CPTList);
			}
		}
		String DRING=parts[D_RING].trim();
		if(!DRING.equals("")) {
			processPrompt("DRING", DRING, "/DRIC");
		}
		
		String RGBKTYP=parts[RGBK_TYP].trim();
		if(!RGBKTYP.equals("")) {
			processPrompt("RGBKTYP", RGBKTYP, "/ACBC");
		}
		
		String CSVARSGRP=parts[CSV_ARS_GRP].trim();
		if(!CSVARSGRP.equals("")) {
			processPrompt("CSVARSGRP", CSVARSGRP, ARSList);
		}
		
		String FRLLINE=parts[FRL_LINE].trim();
		if(!FRLLINE.equals("")) {
			// FRLLINE is applied to the same ARSList members as CSVARSGRP.
			processPrompt("FRLLINE", FRLLINE, ARSList);
		}
		
		String CSVATHGRP=parts[CSV_ATH_GRP].trim();
		if(!CSVATHGRP.equals("")) {
			processPrompt("CSVATHGRP", CSVATHGRP, AUTHList);
		}
		
	}
}

private void processPageFive(String str)
{
	if ( !calculateCurrentBFGInfo(str))
	{
		return;
	}
	
	String parts[] = StringUtil.split(str,"|");
	if(parts.length >= 16) {
		
		String MDRGRP=parts[MDR_GRP].trim();
		if(!MDRGRP.equals("")) {
			processPrompt("MDR GROUP", MDRGRP, MDRList);
		}
		
		String EDSGRP=parts[EDS_GRP].trim();
		if(!EDSGRP.equals("")) {
			processPrompt("EDS GROUP NAME", EDSGRP, EDSList);
		}
		
	}
}

/**
 * Page six lines are accepted but set nothing.
 */
private void processPageSix(String str)
{
}

/**
 * Uses the same name and suffix rule as page one but neither undeletes nor creates groups; returns
 * false with currentBFG null when the line names no BFG or nothing matches. A group read from the
 * database but absent from page one can still match here, yet stays marked deleted.
 */
private boolean calculateCurrentBFGInfo(String str)
{
	String UNIQUEBFGNAME = "";
	String BFGNAME = "";
	Integer BFGSUFX = null;
	String parts[] = StringUtil.split(str,"|");
	BFGNAME = parts[BFG_NAME].trim();
	UNIQUEBFGNAME = parts[UNIQUE_BFG_NAME].trim();
	if(BFGNAME.equals("") && UNIQUEBFGNAME.equals("")) { // not a BFG line
		return false;
	}
		
	currentBFG = null;
	boolean selectedBFG = !BFGNAME.equals("");
	if(selectedBFG) {
		BFGSUFX = NumberUtil.getInteger(parts[BFG_SUFX].trim());
	}

	if (dbBFGs == null) {
		readBRCSFeatureGroups();
	}	
	Iterator i = dbBFGs.iterator();
	BRCSFeatureGroup grp;
	while(i.hasNext()) {
		grp = (BRCSFeatureGroup)i.next();
		if(grp.getName().equals(BFGNAME) || grp.getName().equals(UNIQUEBFGNAME)) {
			if(!selectedBFG)
			{
				currentBFG = grp;
				return true;
			}
			else 
			{
				if(grp.getSuffix().equals(BFGSUFX))
				{
					currentBFG = grp;
					return true;
				}
			}// end if(!selectedBFG)
		} // end if(grp.getName() ...
	} // end while
	
	// the BFG should have been read on page one
	if(currentBFG == null)
	{
		Log.error("Processing Page " + pageNum + " of BFG Import, but cannot find BFG: " + BFGNAME + " in list !!!!!!!!!");
	}// end if currentBFG == null 
	
	return false;
}

/**
 * Sets the prompt only on members whose code equals featureCode and which already define that
 * property; a failure is logged and the loop continues with the next member.
 */
private void processPrompt(String name, String value, String featureCode)
{
	if(currentBFG == null) return;
	
	Iterator i = currentBFG.getBFGFeatureMembers().iterator();
	while(i.hasNext()) {
		BFGFeatureMember bfgfm = (BFGFeatureMember)i.next();
		
		if(featureCode.equals(bfgfm.getFeatureCode())) {
			try {
				if(bfgfm.hasProperty(name)) {
					bfgfm.setPropertyValue(name, value);
				}
			}
			catch(Exception e) {
				Log.error("Error setting <" + name + "> prompt, with value: <" + value + "> for Feature <" +
					featureCode + "> in BFG <" + currentBFG.getName() + ">");
			}
		}
	}
}

/**
 * Targets every member whose code is in list; unlike the single-code form it does not check
 * currentBFG for null.
 */
private void processPrompt(String name, String value, ArrayList list)
{
	Iterator i = currentBFG.getBFGFeatureMembers().iterator();
	while(i.hasNext()) {
		BFGFeatureMember bfgfm = (BFGFeatureMember)i.next();

		if(list.contains(bfgfm.getFeatureCode())) {
			try {
				if(bfgfm.hasProperty(name)) {
					bfgfm.setPropertyValue(name, value);
				}
			}
			catch(Exception e) {
				Log.error(e,"Error setting <" + name + "> prompt, with value: <" + value + "> for Feature <" +
					bfgfm.getFeatureCode() + "> in BFG <" + currentBFG.getName() + ">");
			}
		}
	}
}

/**
 * IDP values are cleared only when an IDP name was held, while SC values are always cleared, so an
 * SC name never carries into the next BFG.
 */
private void processPageOnePrompts() 
{
	if(IDPHash.get("IDPNAME") != null) {
		processPrompt("IDPNAME",(String)IDPHash.get("IDPNAME"),IDPList);
		processPrompt("DPATCAT",(String)IDPHash.get("DPATCAT"),IDPList);
		processPrompt("ICRSFG",(String)IDPHash.get("ICRSFG"),IDPList);
		IDPHash.clear();
	}
	if(SCHash.get("SC1SNAME") != null) {
		processPrompt("SC1SNAME", (String)SCHash.get("SC1SNAME"), "/SC1S");
	}

	if(SCHash.get("SC2SNAME") != null) {
		processPrompt("SC2SNAME", (String)SCHash.get("SC2SNAME"), "/SC2S");
	}
	SCHash.clear();
}

/**
 * Each group is stored in turn and a failure on one is logged without stopping the rest; the
 * BFG_DATA_EXISTS code is reported as a group missing from the file that is still attached to a
 * station.
 */
protected void processParsedData()
{
	// store the BOs in the DB
	if (dbBFGs == null) {
		readBRCSFeatureGroups();
	}	
	Iterator i = dbBFGs.iterator();
	while(i.hasNext()) {
    	BRCSFeatureGroup grp = (BRCSFeatureGroup)i.next();
    	try {
    		grp.store();
    	}
    	catch(BOException e) {
			e.printStackTrace();
			SystemMessage sm = e.getSystemMessage();
			if(sm.getCode().equals("BFG_DATA_EXISTS")) { // some station still has it so we cant delete it!
				Log.error("Unable to Delete BFG <" + grp.getName() + "> From Database Because it is still attached to a Station, even though it is NOT in the BFG Sync File from the Switch");
			}
			else
				Log.error(e,"Error storing BRCSFeatureGroups to DB");
		}
	}
	
	// notify listeners that the BFGs have changed
	ParamSet ps = new ParamSet();
	// The event, cache clear and customer uninstall run once, after every group has been stored or
	// has failed.
	ps.setParam("pkSwitch",swSummary.getPkSwitch().toString());
	EventRegistry.getEventRegistry().fireEvent("strata.sa.brcsFtGrpEvent", ps);
	
	PropertyTypeManager.clearCache(5,"BRCS_FT_GRP");
	
	try {
		AdminManager.getAdminManager().uninstallCustomers(swSummary.getPkSwitch());
		
	}
	catch(Exception exp) { Log.error(exp);}
}

/**
 * Loads the switch's groups at most once and marks each deleted, so only groups matched on page
 * one are undeleted and kept.
 */
private void readBRCSFeatureGroups()
{
	if (dbBFGs == null) {
		try {
			dbBFGs = BO.readCollection(BRCSFeatureGroupBOKey.class," PK_SWITCH=" + swSummary.getPkSwitch());
		}
		catch(BOException e) {
			Log.error(e,"Error reading in BRCSFeatureGroups for BFG Synchronization with Switch");
		}
		// now mark them all deleted; the ones still in the bfg file
		// get undeleted while parsing
	
		Iterator i = dbBFGs.iterator();
		while(i.hasNext()) {
			BO bo = (BO)i.next();
			bo.delete();
	    }
	}
}

private void setGenericNumber(String generic)
{
	// Parses the last two characters as a number: a generic ending in "16" gives 16 and selects
	// the second layout; the string needs at least two characters.
	genericNumber = NumberUtil.getInteger(generic.substring(generic.length()-2,generic.length())).intValue();
}

/**
 * Shifts only page-one columns after LINE_CLASS_CODE: FEATURE_LIST_1 goes from 6 to 7 and SC2_NAME
 * from 24 to 25, while the name, suffix and line class columns stay put.
 */
private void incrementCDRstrctIndices()
{
	FEATURE_LIST_1++;
	FEATURE_LIST_2++;
	FEATURE_LIST_3++;
	IDP_NAME++;
	DPAT_CAT++;
	ICR_SFG++;
	SC1_NAME++;
	SC2_NAME++;
}

private void setIndexes()
{
	// Page-one positions are the same for every generic; positions on pages two to five depend on
	// it, mostly moving by one, e.g. D_RING is 3 up to 15 and 4 above, while CSV_PFA_GRP and
	// TERM_Q also change page.
	BFG_NAME = 0;
	BFG_SUFX = 1;
	UNIQUE_BFG_NAME = 2;
	LINE_CLASS_CODE = 3;
	FEATURE_LIST_1 = 6;
	FEATURE_LIST_2 = 10;
	FEATURE_LIST_3 = 14;
 	IDP_NAME = 18;
	DPAT_CAT = 19;
	ICR_SFG = 20;
	SC1_NAME = 21;
	SC2_NAME = 24;
	
	if(genericNumber <= 15)
	{
		TERM_GROUP_ID = 3;
		CSV_PFA_GRP = 11;
		SEL_Q1 = 14;
		SEL_Q2 = 15;
		SEL_Q3 = 16;
		SEL_Q4 = 17;
		TERM_Q = 19;
		D_RING = 3;
		RGBK_TYP = 4;
		CSV_ARS_GRP = 6;
		FRL_LINE = 9;
		CSV_ATH_GRP = 17;
		MDR_GRP = 4;
		EDS_GRP = 5;
	}
	else
	{
		TERM_GROUP_ID = 4;
		CSV_PFA_GRP = 3;
		SEL_Q1 = 15;
		SEL_Q2 = 16;
		SEL_Q3 = 17;
		SEL_Q4 = 18;
		TERM_Q = 3;
		D_RING = 4;
		RGBK_TYP = 5;
		CSV_ARS_GRP = 7;
		FRL_LINE = 10;
		CSV_ATH_GRP = 18;
		MDR_GRP = 5;
		EDS_GRP = 6;
	}
	
	HOT_LINE = 13;
}


}
