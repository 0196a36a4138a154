/*
 * Builds authorization groups and their codes from a fixed-width report table and passes them to
 * ParsedAuthGrpProcessor to be stored. The constructor fills the group map with every known group
 * name, so groups that are absent from the report still reach the processor. Each data line is cut
 * at the separator positions that EWSDDataParser recorded from the header. A line with a group
 * number makes that group current, and later lines without one add codes to it. The current group
 * and code carry over between lines, so line order matters.
 */
package strata.pswitch.ewsd.dataSync;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import strata.common.bo.AuthCode;
import strata.common.bo.AuthGroup;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.pswitch.ParsedAuthGrpProcessor;
import strata.pswitch.ewsd.EWSDSyncConstants;
import strata.util.NumberUtil;
import strata.util.ParseResultProcessorException;

public class AuthCodeParser extends EWSDDataParser implements EWSDSyncConstants {

	/**
	 * Keyed by group name; names read from the report are run through Integer first, so a cell
	 * "007" is stored under "7".
	 */
	private TreeMap swGroups = new TreeMap();
	/**
	 * Only indices 0, 4 and 5 are read; the array length just bounds the loop below.
	 */
	private static final String[] TABLE_COL_NAMES = {"CXGRP", "FRLR", "CODE", "LENGTH", "CXAUTC", "FRL", "AUTCOS"};
	private AuthGroup grp = null;
	private AuthCode code = null;

	public AuthCodeParser(String filename, SwitchSummary swSummary, Set authGroups) {
		super(filename, swSummary);
		Iterator i = authGroups.iterator();
		while (i.hasNext()) {
			String grpName = (String) i.next();
			AuthGroup gp = new AuthGroup();
			gp.setPkSwitch(swSummary.getPkSwitch());
			gp.setAuthGroup(grpName);
			swGroups.put(grpName, gp);
		}
	}

	protected void handleDataLine(String str) {
		if (str.trim().length() == 0) {
			return;
		}

		// Column i runs from just after separator i-1 up to separator i; column 0 runs from the
		// start of the line to the first separator.
		for (int i = 0; i < TABLE_COL_NAMES.length; i++) {
			switch (i) {
				case 0 : {
					String cxGrpPart = str.substring(0, headerIndices[0]);
					if (cxGrpPart == null || cxGrpPart.trim().equals("")) {
						break;
					}
					String grpName = cxGrpPart.trim();					
					try {
						// Parsing drops leading zeros so the same group matches however it is
						// padded; a non-numeric cell leaves the previous group current.
						Integer grpInteger = new Integer(grpName);
						grpName = grpInteger.toString();
					} catch (Exception e) {
						break;
					}
					grp = (AuthGroup) swGroups.get(grpName);
					if (grp == null) {
						grp = new AuthGroup();
						grp.setPkSwitch(swSummary.getPkSwitch());
						grp.setAuthGroup(grpName);
						swGroups.put(grpName, grp);
					}
					break;
				}
				case 4 : {
					String authCodePart = str.substring(headerIndices[i - 1] + 1, headerIndices[i]);
					// A blank code cell ends the whole line, so the FRL column is not read for it.
					if (authCodePart.trim().equals("")) {
						return;
					}
					if (grp != null) {
						code = grp.getAuthCode(authCodePart);
						if (code == null) {
							code = new AuthCode();
							code.setAuthCode(authCodePart.trim());
							code.setAuthGroup(grp);
							code.setPKSwitch(swSummary.getPkSwitch());
							code.setSwitchType(swSummary.getSwitchType().getCode());
							code.setStatusCode(1);
							grp.add(code);
						}
					} else {
						Log.info("Group Undefined for processing Auth Code...");
					}
					break;
				}
				case 5 : {
					String frl = str.substring(headerIndices[i - 1] + 1, headerIndices[i]);
					// An empty FRL cell clears any FRL that an earlier line set on the same code.
					if (frl != null && !frl.trim().equals("") && code != null) {
						code.setFRL(NumberUtil.getInteger(frl.trim()));
					} else if (code != null) {
						code.setFRL(null);
					}
					break;
				}
			}
		}
	}

	protected void processParsedData() {
		ParsedAuthGrpProcessor p = new ParsedAuthGrpProcessor(swSummary, true, true);
		try {
			p.process(swGroups.values());
		} catch (ParseResultProcessorException exp) {
			Log.error("AuthCodeParser: Error storing Auth Groups");
		}
	}

}
