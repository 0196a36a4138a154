/*
 * Parses a DMS100 capture of the AUTHPART, AUTHCDE and CUSTHEAD tables into AuthGroup objects and
 * stores them through ParsedAuthGrpProcessor. The base parse loop calls handleDataLine for each
 * data line, and it dispatches on the current tableName. AUTHPART lines create groups and set
 * their code lengths. AUTHCDE lines add codes to groups. CUSTHEAD lines attach customer keys to
 * existing groups. When AUTHCDE or CUSTHEAD data arrives and no groups are held yet, the switch's
 * groups are loaded from the database first. processParsedData then passes all groups, together
 * with the two delete flags, to the processor.
 */
package strata.pswitch.dms100.dataSync;

import java.util.Iterator;
import java.util.TreeMap;

import strata.common.bo.AuthCode;
import strata.common.bo.AuthGroup;
import strata.common.bo.AuthGroupBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.SwitchSummary;
import strata.common.db.DBUtil;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.pswitch.ParsedAuthGrpProcessor;
import strata.util.NumberUtil;
import strata.util.ParseResultProcessorException;
import strata.util.StringUtil;

/**
 * DMS 100 Access Authorization Parser
 */

public class AuthCodeParser extends DMS100DataParser {

    /**
     * Maps group name to AuthGroup and is sorted by name; all three table handlers read and write
     * this map, and processParsedData stores its values.
     */
    private TreeMap swGroups = new TreeMap();
    /**
     * Holds the customer group name taken from the first line of a CUSTHEAD entry; later lines of
     * that entry use it until a line containing "$" clears it.
     */
    private String custGroupPointer = null;

    /**
     * These flags are rewritten on every data line, so the values passed to the processor are
     * those of the last table handled.
     */
    private boolean deleteGroups = true;
    private boolean deleteCodes = true;

    public AuthCodeParser(String filename, SwitchSummary swSummary) {
        super(filename, swSummary);
    }

	//////////////////////////////////////////////////////////////////
	//// DMS100DataParser implementation methods ////

    protected void handleDataLine(String line) {
        // AUTHPART only defines groups and code lengths, so only group deletion is enabled for it.
        if (tableName.equals("AUTHPART")) {
            deleteGroups = true;
            deleteCodes = false;
            processAUTHPART(line);
        } else if (tableName.equals("AUTHCDE")) {
            deleteGroups = false;
            deleteCodes = true;
            // Without groups parsed earlier in this run, the switch's stored groups are loaded so
            // that codes attach to known groups; if the database has none, the map stays empty and
            // the next line queries again.
            if (swGroups.size() == 0) { // add code to groups already in DB
                swGroups = readAuthGroupsFromDB();
            }
            processAUTHCDE(line);
        } else if (tableName.equals("CUSTHEAD")) {
            deleteGroups = false;
            deleteCodes = false;
            // CUSTHEAD only updates groups, so it needs the stored groups when no AUTHPART data
            // was parsed.
            if (swGroups.size() == 0) {
                swGroups = readAuthGroupsFromDB();
            }
            processCUSTHEAD(line);
        }
    }

    private void processCUSTHEAD(String line) {
        String[] parts = StringUtil.split(line, " ");
        String grpName = "";

        // Lines with fewer than three space-separated tokens are ignored.
        if (parts.length > 2) {
            // The first line of an entry carries the customer group name in its first column; an
            // empty name or BOTTOM leaves no entry open.
            if (custGroupPointer == null || custGroupPointer.equals("")) {
                grpName = parts[0].trim();
                if (grpName.equals("") || grpName.equalsIgnoreCase("BOTTOM")) {
                    return;
                } else {
                    custGroupPointer = grpName;
                }
            } else if (custGroupPointer != null && !custGroupPointer.equals("")) {
                // On continuation lines the token after "AUTH" names the auth group; for example,
                // "... AUTH GRP1 $" gives authpart GRP1.
                int index = line.indexOf("AUTH");
                if (index >= 0) {
                    String[] subparts = StringUtil.split(line.substring(index), " ");
                    if (subparts.length > 1) {
                        String authpart = subparts[1].trim();
                        try {
                            AdminService as = (AdminService) StrataClient.getService("AdminService");
                            Integer pkCustomer = null;
                            if (as != null) {
                                // The customer key is looked up by customer group name and switch;
                                // if the named auth group is not held, only an error is logged.
                                pkCustomer = as.getPkCustomer(custGroupPointer, swSummary.getPkSwitch());
                                AuthGroup grp = (AuthGroup) swGroups.get(authpart);
                                if (grp != null) {
                                    grp.setPkCustomer(pkCustomer);
                                } else {
                                    Log.error("Something wrong, can't find group: " + authpart);
                                }
                            }
                        } catch (Exception e) {
                            Log.error(e, "Error Reading PkCustomer For CUSTHEAD parsing");
                        }
                        try {
                            AdminService as = (AdminService) StrataClient.getService("AdminService");
                            Integer pkCustGrp = null;
                            if (as != null) {
                                pkCustGrp = as.getPkCustGrp(custGroupPointer, swSummary.getPkSwitch());
                                AuthGroup grp = (AuthGroup) swGroups.get(authpart);
                                if (grp != null) {
                                    grp.setPkCustGrp(pkCustGrp);
                                } else {
                                    Log.error("Something wrong, can't find pkCustGrp: " + authpart);
                                }
                            }
                        } catch (Exception e) {
                            Log.error(e, "Error Reading PkCustGrp For CUSTHEAD parsing");
                        }
                        // A "$" ends the customer entry, so the next line is read as a new
                        // customer group name.
                        if (line.indexOf("$") >= 0) {
                            custGroupPointer = null;
                        }
                    }
                } else {
                    // A line without AUTH also ends the entry when it contains "$".
                    if (line.indexOf("$") >= 0) {
                        custGroupPointer = null;
                    }
                }
            }
        }
    }

    private void processAUTHPART(String line) {
        String[] parts = StringUtil.split(line, " ");
        String grpName = "";
        String codeLength = "";

        // The group name is in the first column and the code length in the third; for example,
        // "GRP1 X 7" gives group GRP1 with code length 7.
        if (parts.length >= 3) {
            grpName = parts[0].trim();
            if (grpName.equals("") || grpName.equalsIgnoreCase("BOTTOM")) {
                return;
            }
            codeLength = parts[2].trim();

            // Groups are keyed by name, so a repeated group name updates the code length of the
            // same object.
            AuthGroup grp = (AuthGroup) swGroups.get(grpName);
            if (grp == null) {
                grp = new AuthGroup();
                grp.setPkSwitch(swSummary.getPkSwitch());
                grp.setAuthGroup(grpName);
                swGroups.put(grpName, grp);
            }

            grp.setCodeLength(NumberUtil.getInt(codeLength));
        }
    }

    private void processAUTHCDE(String line) {
        String[] parts = StringUtil.split(line, " ");
        String grpName = "";
        String codeStr = "";
        String format = "";
        String ncos = "";
        String useAccountCode = "";
        String securityCode = "";
        String authType = "";

        // A line holding only group and code continues on the next
        //	non-empty line; append it to the current line.
        if (parts.length == 2) {
            line += readNextLine(in);
            parts = StringUtil.split(line, " ");
        }
        // Columns are group, code and format, followed by NCOS, account-code flag, security code
        // and type unless the format is EXEMPT; for EXEMPT codes these stay empty strings, so the
        // type is set to "".
        if (parts.length >= 4) {
            grpName = parts[0].trim();
            if (grpName.equals("") || grpName.equalsIgnoreCase("BOTTOM")) {
                return;
            }
            codeStr = parts[1].trim();
            format = parts[2].trim();
            if (!format.equals("EXEMPT")) {
                ncos = parts[3].trim();
                useAccountCode = parts[4].trim();
                securityCode = parts[5].trim();
                authType = parts[6].trim();
            }

            AuthGroup grp = (AuthGroup) swGroups.get(grpName);
            if (grp == null) {
                grp = new AuthGroup();
                grp.setPkSwitch(swSummary.getPkSwitch());
                grp.setAuthGroup(grpName);
                swGroups.put(grpName, grp);
            }

            // A code already present in the group is left unchanged, so duplicate lines do not
            // overwrite its fields.
            AuthCode code = grp.getAuthCode(codeStr);
            if (code == null) {
                code = new AuthCode();
                code.setAuthCode(codeStr);
                code.setAuthGroup(grp);
                code.setPKSwitch(swSummary.getPkSwitch());

                code.setFormat(format);
                if (!format.equals("EXEMPT")) {
                    code.setNCOS(NumberUtil.getInteger(ncos));
                    code.setUseAccountCode(DBUtil.getBoolean(useAccountCode));
                    code.setSecurityCode(NumberUtil.getInteger(securityCode));
                }
                code.setType(authType);

                code.setSwitchType("DMS100");
                // Every newly created code gets switch type DMS100 and status code 1.
                code.setStatusCode(1);

                grp.add(code);
            }
        }
    }

    protected Object processParsedData() {
        // Storage failures are only logged, and the method returns null in every case.
        ParsedAuthGrpProcessor p = new ParsedAuthGrpProcessor(swSummary, deleteGroups, deleteCodes);
        try {
            p.process(swGroups.values());
        } catch (ParseResultProcessorException exp) {
            Log.error("AuthCodeParser: Error storing Auth Groups");
        }

        return null;
    }

	//////////////////////////////////////////////////////////////////
	//// private methods ////

    /**
     * Reads any existing Auth-Groups for the selected switch from the
     * database, keyed by group name.
     */
    private TreeMap readAuthGroupsFromDB() {
        TreeMap tm = new TreeMap();
        try {
            // Only groups whose PK_SWITCH matches this switch are read; on a BOException, the
            // groups read before the failure are returned.
            BOCollection boc = BO.readCollection(
                    AuthGroupBOKey.class, "PK_SWITCH=" + swSummary.getPkSwitch());
            Iterator i = boc.iterator();
            while (i.hasNext()) {
                AuthGroup ag = (AuthGroup) i.next();
                tm.put(ag.getAuthGroup(), ag);
            }
        } catch (BOException e) {
            Log.error(e, "Error reading AuthGroups from database.");
        }

        return tm;
    }
}
