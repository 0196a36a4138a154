/*
 * Turns an ISDN station's switch form views into feature members attached to keys on the station,
 * mainly from form 23v8 with extra data from 23v20, 23v21, 23v23, 23v24, 23v17, 23v2 and 1v45.
 * getPrimaryParsedDN builds the primary DN member. prepareFeatures loads the configuration group
 * first, then builds secondary and intercom call appearances. It then walks the 23v8 feature list
 * FL.F, sending each code to a plain feature, a cluster group or the ICM groups, and finally adds
 * MLHG, SC list, DSLQMON and TSMS members at key 0. The configuration, BRCS and cluster groups are
 * cached in fields between these calls, and reset clears them.
 */
package strata.pswitch.ss5e;

import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BRCSFeatureGroup;
import strata.common.bo.CPUGroup;
import strata.common.bo.ClusterFeatureGroup;
import strata.common.bo.ClusterFeatureMember;
import strata.common.bo.ConfigurationGroup;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.MonitoredTNListEntry;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.Feature;
import strata.pswitch.ss5e.feature.ICM;
import strata.pswitch.ss5e.feature.TSMS;
import strata.util.NumberUtil;
import strata.util.ParserException;
import strata.util.Property;
import strata.util.PropertyTypeException;

public class SS5EISDNParser extends SS5EAbstractParser {

    /**
     * Loaded by readInConfigGroup at the start of prepareFeatures. It stays null when 23v8 has no
     * CONFIGGRP or the lookup fails; then every list feature falls back to key 0, and
     * processICMFeature creates no members because its action key stays -1.
     */
    private ConfigurationGroup configGroup;
    /**
     * Filled lazily by getBRCSFeatureGroup. A failed lookup leaves it null, so the next call looks
     * the group up again.
     */
    private BRCSFeatureGroup bfgGrp;
    /**
     * Holds the cluster group found for the latest cluster code in the feature list; a later
     * cluster code overwrites it.
     */
    private ClusterFeatureGroup clusterGrp;

    public SS5EISDNParser(SwitchSummary synchSwitchSummary) {
        // Passes parser type 1, the same value getParserType reports.
        super(synchSwitchSummary, 1);
    }

    public int getParserType() {
        return 1;
    }

    /**
     * Only a DSLCLS of exactly STD on 23v8 gives I8520_NATIONAL. Any other value, an empty string
     * or null gives CUSTOM_ISDN, e.g. DSLCLS "MP" gives CUSTOM_ISDN.
     */
    protected String getStationModelCode() {
        String dslcls = getParserFormView("23v8").getPropertyValue("DSLCLS");

        if ( (dslcls != null) && !dslcls.equals("")) {
            if (dslcls.equals("STD")) { return "I8520_NATIONAL"; } else {
                return "CUSTOM_ISDN";
            }
        }

        return "CUSTOM_ISDN";
    }

    /**
     * Builds the DN member flagged PRIMARY=Y. The key is the 23v8 CA when set; a TYPEA terminal
     * with a blank CA uses key 1. Other terminals fall back to the first CA of the 23v21 shared
     * list, and then to key 1 with a warning.
     */
    protected FeatureMember getPrimaryParsedDN() {
        SS5EParserFormView view23v8 = getParserFormView("23v8");

        String keyForPdn = view23v8.getPropertyValue("CA");
        String termType = view23v8.getPropertyValue("TERMTYP");
        String tntype = view23v8.getPropertyValue("DSLTN.TNTYPE");
        String dpkttn = view23v8.getPropertyValue("DPKTTN");
        String dslCls = view23v8.getPropertyValue("DSLCLS");

        Log.info("SS5EISDNParser: TN TYPE is [" + tntype + "]");
        Log.info("SS5EISDNParser: TN TERM TYPE is [" + termType + "]");

        // has to be type A to have the CA be blank.
        if (termType.equals("TYPEA") && ( (keyForPdn == null) || keyForPdn.equals(""))) {
            keyForPdn = "1";
        }

        // Reached only for non-TYPEA terminals with a blank CA. For example, SHAREDLIST.CA[1]="3"
        // on 23v21 gives key 3.
        if ( (keyForPdn == null) || keyForPdn.equals("")) {
            SS5EParserFormView view23v21 = getParserFormView("23v21");

            if (view23v21 != null) {
                String caVal = view23v21.getPropertyValue("SHAREDLIST.CA[1]");

                if ( (caVal != null) && !caVal.equals("")) {
                    keyForPdn = caVal;
                }
            }

            if ( (keyForPdn == null) || keyForPdn.equals("")) {
                keyForPdn = "1";
                Log.warning("SS5EISDNParser: Cannot determine key for PDN for " + view23v8.getPropertyValue("DSLTN.TN") + " defaulting to key 1");
            }
        }

        // keyForPdn must be numeric here; Integer.parseInt throws NumberFormatException for a
        // value such as "A".
        Key key = createKey(Integer.parseInt(keyForPdn));
        FeatureMember featureMember = createFeatureMember(key, "DN");
        createProperty(featureMember, "PRIMARY", "Y");

        addPrompt(featureMember, "DSLTN.TN", "TN", view23v8);

        // A non-empty DPKTTN marks the DN as packet type, so TNTYPE is forced to P instead of
        // copied from DSLTN.TNTYPE. The same test further down adds the packet prompts.
        if ( (dpkttn != null) && !dpkttn.equals("")) {
            createProperty(featureMember, "TNTYPE", "P");
        } else {
            addPrompt(featureMember, "DSLTN.TNTYPE", "TNTYPE", view23v8);
        }

        addPrompt(featureMember, "DSLCLS", view23v8);
        addPrompt(featureMember, "AUTOHOLD", view23v8);
        addPrompt(featureMember, "MOHALW", view23v8);
        addPrompt(featureMember, "PRIVACY", view23v8);
        addPrompt(featureMember, "EKTS", view23v8);
        addPrompt(featureMember, "TERMTYP", "TERM TYPE", view23v8);
        addPrompt(featureMember, "MAXBCHL", "MAX B CHL", view23v8);

        addPrompt(featureMember, "CSV", view23v8);
        // "STD".equals tolerates a null DSLCLS; CSV LIMIT is copied only for standard-class TYPEA
        // terminals.
        if ("STD".equals(dslCls) && termType.equals("TYPEA")) {
            addPrompt(featureMember, "CSVLIMIT", "CSV LIMIT", view23v8);
        }

        // CPN screening is always set to Y
        createProperty(featureMember, "CPNSCRN", "Y");

        addPrompt(featureMember, "DISPLAY", view23v8);
        addPrompt(featureMember, "CKTLCC", "CKT LCC", view23v8);
        addPrompt(featureMember, "CKTRAX", "CKT RAX", view23v8);
        addPrompt(featureMember, "CKTSUST", view23v8);

        String intercom = view23v8.getPropertyValue("INTERCOM");
        createProperty(featureMember, "INTERCOM", intercom);

        String sarQty = view23v8.getPropertyValue("SARQTY");

        // SARQTY is added only when it has a value; the other SAR prompts below are always passed
        // to addPrompt.
        if ( (sarQty != null) && !"".equals(sarQty)) {
            addPrompt(featureMember, "SARQTY", view23v8);
        }

        addPrompt(featureMember, "SARORIG", view23v8);
        addPrompt(featureMember, "SARTERM", view23v8);
        addPrompt(featureMember, "INCOMING", view23v8);
        addPrompt(featureMember, "PP", view23v8);
        addPrompt(featureMember, "ORIGCW", view23v8);
        addPrompt(featureMember, "SUSO", view23v8);

        // 23v20 is preferred. When it is absent, ADRTIME and NONHUNT are not set, and callView is
        // reused for 23v21, so ADRPAT and CALL EXCLUSION come from its first shared-list row. When
        // 23v20 exists, those two are read from 23v20's SHAREDLIST instead.
        SS5EParserFormView callView = getParserFormView("23v20");

        if (callView == null) {
            Log.info("SS5EISDNParser: Form 23v20 not found. Cannot process   ADRTIME and NONHUNT properties");

            // fall back to 23v21 for ADRPAT and CALLEXCL
            callView = getParserFormView("23v21");
        } else {

            // only check for this if 23v20 is present
            String adrTime = callView.getPropertyValue("ADRTIME");
            createProperty(featureMember, "ADRTIME", adrTime);
            addPrompt(featureMember, "NONHUNTTN", "NONHUNT", callView);
        }

        // Null here only when both 23v20 and 23v21 are absent, because callView was reassigned
        // above.
        if (callView == null) {
            Log.info("SS5EISDNParser: Form 23v21 and/or 23v20 are not present in the file. Cannot process ADRPAT and CALLEXCL");
        } else {
            String adrpat = callView.getPropertyValue("SHAREDLIST.ADRPAT[1]");
            createProperty(featureMember, "ADRPAT", adrpat);

            String callExcl = callView.getPropertyValue("SHAREDLIST.CALLEXCL[1]");
            createProperty(featureMember, "CALL EXCLUSION", callExcl);
        }
        addPrompt(featureMember, "ACDPOSNUM", "ACD POS NUM", view23v8);
        addPrompt(featureMember, "ACDGROUP", "ACD GROUP", view23v8);
        addPrompt(featureMember, "CIDIAL", view23v8);
        addPrompt(featureMember, "PIC", view23v8);
        addPrompt(featureMember, "PTC", view23v8);
        addPrompt(featureMember, "SERHLN", view23v8);
        addPrompt(featureMember, "ATTMLHG", view23v8);
        addPrompt(featureMember, "MDPKT", view23v8);
        addPrompt(featureMember, "MTERM", view23v8);
        addPrompt(featureMember, "ONETOUCH", view23v8);
        addPrompt(featureMember, "CAPREF", view23v8);
        // Sets the station's terminal ID from USPID as a side effect; it is not stored on the DN
        // member.
        getStation().setTerminalID(view23v8.getPropertyValue("USPID"));

        // add CA QTY based on term type
        if (termType.equals("TYPEA")) {
            // For TYPEA terminals, CA QTY is copied only when DSLCLS is PP or MP; every other term
            // type always gets it.
            if ("PP".equals(dslCls) || "MP".equals(dslCls)) {
                addPrompt(featureMember, "CAQTY", "CA QTY", view23v8);
            }
        } else {
            addPrompt(featureMember, "CAQTY", "CA QTY", view23v8);
        }

        // Packet prompts for D channel, B channels and the related TN groups are added only for
        // packet DNs, using the same DPKTTN test as TNTYPE above.
        if ( (dpkttn != null) && !dpkttn.equals("")) {
            Log.info("SS5EISDNParser: Processing P-Type OE Prompts");
            addPrompt(featureMember, "DSERV", view23v8);
            addPrompt(featureMember, "B1SERV", view23v8);
            addPrompt(featureMember, "B2SERV", view23v8);
            addPrompt(featureMember, "RSTRMP", view23v8);
            addPrompt(featureMember, "CSD", view23v8);
            addPrompt(featureMember, "CSDCHL", view23v8);
            addPrompt(featureMember, "CSDLIMIT", view23v8);
            addPrompt(featureMember, "SPDNA", view23v8);
            addPrompt(featureMember, "SPDNAQTY", view23v8);
            addPrompt(featureMember, "AUDNA", view23v8);
            addPrompt(featureMember, "AUDNAQTY", view23v8);
            addPrompt(featureMember, "K56DNA", view23v8);
            addPrompt(featureMember, "K56DNAQTY", view23v8);
            addPrompt(featureMember, "K64DNA", view23v8);
            addPrompt(featureMember, "K64DNAQTY", view23v8);

            addPrompt(featureMember, "DPKTTN", view23v8);
            addPrompt(featureMember, "DPKTLCC", view23v8);
            addPrompt(featureMember, "DPKTRAX", view23v8);
            addPrompt(featureMember, "DPKTMLHG", view23v8);
            addPrompt(featureMember, "DPKTTERM", view23v8);
            addPrompt(featureMember, "DPKTDNA", view23v8);
            addPrompt(featureMember, "DPKTDNAQTY", view23v8);
            addPrompt(featureMember, "ODBTN", view23v8);

            addPrompt(featureMember, "ODBLCC", view23v8);
            addPrompt(featureMember, "ODBRAX", view23v8);
            addPrompt(featureMember, "ODBMLHG", view23v8);
            addPrompt(featureMember, "ODBTERM", view23v8);
            addPrompt(featureMember, "ODBDNA", view23v8);
            addPrompt(featureMember, "ODBDNAQTY", view23v8);

            addPrompt(featureMember, "PPB1TN", view23v8);
            addPrompt(featureMember, "PPB1LCC", view23v8);
            addPrompt(featureMember, "PPB1RAX", view23v8);
            addPrompt(featureMember, "PPB1MLHG", view23v8);
            addPrompt(featureMember, "PPB1TERM", view23v8);

            addPrompt(featureMember, "PPB2TN", view23v8);
            addPrompt(featureMember, "PPB2LCC", view23v8);
            addPrompt(featureMember, "PPB2RAX", view23v8);
            addPrompt(featureMember, "PPB2MLHG", view23v8);
            addPrompt(featureMember, "PPB2TERM", view23v8);

        }

        return featureMember;
    }

    /**
     * The call order matters: the configuration group must be loaded before the feature loop,
     * whose key choice and ICM processing both depend on it. The members built from the fixed
     * prompts come after the list walk.
     */
    public void prepareFeatures() throws ParserException {

        // need to read in the Config grp right away so that it can be used to
        // to get the key when creating the ICM member
        readInConfigGroup();

        Key key = null;
        processCallAppearances();

        SS5EParserFormView view23v8 = getParserFormView("23v8");
        SS5EParserFormView view23v2 = getParserFormView("23v2"); //for TIMEMODE

        // Walks FL.F[1..count] on 23v8 and skips blank entries. Each code is either mapped to a
        // feature, treated as a cluster, routed to ICM processing, or added with a key from the
        // configuration group.
        for (int i = 1; i <= view23v8.getPatternCount("FL.F"); i++) {
            String featureCode = view23v8.getPropertyValue("FL.F[" + i + "]");
            Feature feature = null;

            if ( (featureCode != null) && !featureCode.equals("")) {
                if (featureCode.startsWith("/TG")) { // all /TG codes map to /TGRESTR
                    feature = getFeature("/TGRESTR");
                } else {
                    feature = getFeature(featureCode);
                }

                // A null feature means the code has no direct feature. If
                // ClusterFeatureGroup.isCluster accepts it, each cluster member whose code
                // resolves is added at key 0 using the same FL row i, so ACTIVE, AUTH CODE and
                // REMOTE ACC. come from the cluster's row. Unresolved codes that are not clusters
                // add nothing.
                if (feature == null) {

                    // cluster feature processing
                    if (ClusterFeatureGroup.isCluster(featureCode, i, view23v8)) {
                        clusterGrp = getClusterFeatureGroup(featureCode);

                        if (clusterGrp != null) {
                            // The station records only one cluster group SID, so with several
                            // cluster codes the last one found wins.
                            getStation().setClusterFeatureGroup(clusterGrp.getSID());

                            BOCollection clusterFeatureMembers = clusterGrp.getClusterFeatureMembers();

                            for (Iterator j = clusterFeatureMembers.iterator(); j.hasNext(); ) {
                                ClusterFeatureMember cfm = (ClusterFeatureMember) j.next();
                                feature = getFeature(cfm.getFeatureCode());
                                key = createKey(0);
                                if (feature != null)
                                    addFeatureToStation(cfm.getFeatureCode(), key, feature, i, view23v8, view23v2);
                            }
                        }
                    }
                }
                else if (featureCode.equalsIgnoreCase("/ICM") || feature.getParentFeatureCode().equalsIgnoreCase("/ICM")) {
                    // ICM is matched either by the code itself or by the feature's parent code,
                    // ignoring case; both go to processICMFeature with the list row index.
                    processICMFeature(i, featureCode);
                }
                else {

                    // When the configuration group names the feature, its key is used. For
                    // example, a group mapping the code to key 5 gives key 5; otherwise key 0
                    // means station level.
                    if ( (configGroup != null) && configGroup.containsFeature(featureCode)) {
                        int keyNum = configGroup.getKeyForFeature(featureCode);
                        key = createKey(keyNum);
                    } else {
                        key = createKey(0); // default to station level
                    }
                    addFeatureToStation(featureCode, key, feature, i, view23v8, view23v2);
                }
            }
        }

        // these properties are processed separately because they do not appear in
        // the feature list. A station inventory form does not create FL.F entries
        // for these properties

        // Set the MLHG property
        processMLHGFeature(createKey(0));

        // Set the SC list properties
        processSCListFeatures(createKey(0), view23v8);

        // Set the DSLQMON properties
        processDslqmon(createKey(0));

        // Set the TSMS related properties
        processTSMS(createKey(0));

    }

    /**
     * Builds a /TSMS member from 23v24, or returns after logging when that form is absent.
     */
    private void processTSMS(Key key) {
        SS5EParserFormView view23v24 = getParserFormView("23v24");

        if (view23v24 == null) {
            Log.info("SS5EISDNParser: No 23v24 View for Primary [" + getParserFormView("23v8").getPropertyValue("DSLTN.TN") + "]. Skipping /TSMS processing.");

            return;
        }

        String tn = view23v24.getPropertyValue("MONITORINGTN");
        String configGrp = view23v24.getPropertyValue("CONFIGGRP");
        ArrayList list = new ArrayList(30);

        // Always builds exactly 30 entries, whatever the form holds. A row missing any of its five
        // fields becomes an inactive blank entry, which keeps positions fixed; for example, row 4
        // without RING gives an inactive entry at list index 3.
        for (int i = 1; i <= 30; i++) {
            MonitoredTNListEntry entry = new MonitoredTNListEntry();

            String cpe = view23v24.getPropertyValue("MONITOREDLIST.CPE[" + i + "]");
            String button = view23v24.getPropertyValue("MONITOREDLIST.BUTTON[" + i + "]");
            String monitoredTN = view23v24.getPropertyValue("MONITOREDLIST.TN[" + i + "]");
            String dss = view23v24.getPropertyValue("MONITOREDLIST.DSS[" + i + "]");
            String ring = view23v24.getPropertyValue("MONITOREDLIST.RING[" + i + "]");

            if ( (cpe == null) || (button == null) || (monitoredTN == null) || (dss == null) || (ring == null)) {
                entry.setActive(false);
                entry.setCpe("");
                entry.setButton("");
                entry.setTn("");
                entry.setDss(false);
                entry.setRing(false);
            } else {
                // DSS and RING are true only for "Y", in either case; any other value gives false.
                boolean boolDSS = dss.equalsIgnoreCase("Y");
                boolean boolRING = ring.equalsIgnoreCase("Y");
                entry.setActive(true);
                entry.setCpe(cpe);
                entry.setButton(button);
                entry.setTn(monitoredTN);
                entry.setDss(boolDSS);
                entry.setRing(boolRING);
            }
            list.add(entry);
        }

        // the monitored list is stored as XML in a single property
        FeatureMember featureMember = createFeatureMember(key, "/TSMS");
        createProperty(featureMember, "MONITORING TN", tn);
        createProperty(featureMember, "CONFIG GROUP", configGrp);
        createProperty(featureMember, "MONITORED LIST", TSMS.generateXMLFromMonitoredTNList(list));
    }

    /**
     * Builds a DSLQMON member from 23v17, or returns after logging when that form is absent.
     */
    private void processDslqmon(Key key) {
        SS5EParserFormView view23v17 = getParserFormView("23v17");

        if (view23v17 == null) {
            Log.info("SS5EISDNParser: No 23v17 View for Primary [" + getParserFormView("23v8").getPropertyValue("DSLTN.TN") + "]. Skipping DSLQMON processing.");

            return;
        }

        String tn = view23v17.getPropertyValue("TN");
        String mlhg = view23v17.getPropertyValue("MLHG");
        String termNbr = view23v17.getPropertyValue("TERMNBR");

        FeatureMember featureMember = createFeatureMember(key, "DSLQMON");
        createProperty(featureMember, "TN", tn);
        createProperty(featureMember, "MLHG NUMBER", mlhg);
        createProperty(featureMember, "TERM NBR", termNbr);

        // Adds one numbered property per monitored MLHG row; a count of 2 gives "MONITORED MLHG 1"
        // and "MONITORED MLHG 2".
        int maxMonitoredMLHGs = view23v17.getPatternCount("MONITOREDMLHGS.MONMLHG");

        for (int i = 1; i <= maxMonitoredMLHGs; i++) {
            String prop = "MONITOREDMLHGS.MONMLHG[" + i + "]";
            String monMlhg = view23v17.getPropertyValue(prop);
            createProperty(featureMember, ("MONITORED MLHG " + i), monMlhg);
        }
    }

    /**
     * Secondary DNs are built before intercom call appearances, and both need 23v21; without it
     * neither is created.
     */
    private void processCallAppearances() {
        SS5EParserFormView view23v21 = getParserFormView("23v21");

        if (view23v21 == null) {
            Log.info("SS5EISDNParser: No 23v21 View for Primary [" + getParserFormView("23v8").getPropertyValue("DSLTN.TN") + "]. Skipping Call Appearance processing.");

            return;
        }

        processSecondaryCallAppearance(view23v21);

        processICMCallAppearance(view23v21);
    }

    /**
     * Each non-empty CAICMGRP row gives a CAICOM member keyed by that row's CA. A row with a group
     * but a blank CA returns from the method, so rows after it are not read.
     */
    private void processICMCallAppearance(SS5EParserFormView view23v21) {
        String icmGrpPattern = "SHAREDLIST.CAICMGRP";
        String caPattern = "SHAREDLIST.CA";
        String caQtyPattern = "SHAREDLIST.CAQTY";

        int patternCount = view23v21.getPatternCount(icmGrpPattern);
        Key key = null;
        FeatureMember featureMember = null;

        for (int i = 1; i <= patternCount; i++) {
            String icmGroup = view23v21.getPropertyValue(icmGrpPattern + "[" + i + "]");

            if ( (icmGroup != null) && !icmGroup.equals("")) {
                String keyNumStr = view23v21.getPropertyValue(caPattern + "[" + i + "]");

                if ( (keyNumStr == null) || keyNumStr.equals("")) {
                    return;
                }

                int keyNum = NumberUtil.getInteger(keyNumStr);
                key = createKey(keyNum);
                featureMember = createFeatureMember(key, "CAICOM");

                createProperty(featureMember, "CA QTY", view23v21.getPropertyValue(caQtyPattern + "[" + i + "]"));
                createProperty(featureMember, "ICMGRP", icmGroup);

                // add the ICM group details from form 23v23
                SS5EParserFormView view23v23 = getViewForValue("23v23", "ICMGRP", icmGroup);

                if (view23v23 == null) {
                    Log.info("SS5EISDNParser: No 23v23 View for ICM GRP " + icmGroup + "]. Skipping");
                } else {
                    createProperty(featureMember, "SOURCE", view23v23.getPropertyValue("SOURCE"));
                    createProperty(featureMember, "POSITION", view23v23.getPropertyValue("TNPOSITION"));
                    createProperty(featureMember, "AUTO DIAL POS", view23v23.getPropertyValue("AUTODIALPOSITION"));
                }
            }
        }
    }

    /**
     * Adds a DN member flagged PRIMARY=N for each shared-list TN keyed by its CA. A blank CA
     * returns from the method and stops all later rows.
     */
    private void processSecondaryCallAppearance(SS5EParserFormView view23v21) {
        Key key = null;
        FeatureMember featureMember = null;

        for (int i = 1; i <= view23v21.getPatternCount("SHAREDLIST.TN"); i++) {
            String tn = view23v21.getPropertyValue("SHAREDLIST.TN[" + i + "]");

            if ( (tn != null) && !tn.equals("")) {
                // The row whose TN equals the form's own DSLTN.TN is the primary, which
                // getPrimaryParsedDN builds, so it is skipped here.
                if (tn.equals(view23v21.getPropertyValue("DSLTN.TN"))) {
                    // Primary was already created...skipping
                }

                else {
                    String keyNumStr = view23v21.getPropertyValue("SHAREDLIST.CA[" + i + "]");

                    if ( (keyNumStr == null) || keyNumStr.equals("")) {
                        return;
                    }

                    int keyNum = NumberUtil.getInteger(keyNumStr);
                    key = createKey(keyNum);
                    featureMember = createFeatureMember(key, "DN");

                    createProperty(featureMember, "PRIMARY", "N");
                    createProperty(featureMember, "TN", tn);
                    createProperty(featureMember, "CA QTY", view23v21.getPropertyValue("SHAREDLIST.CAQTY[" + i + "]"));
                    createProperty(featureMember, "ADRPAT", view23v21.getPropertyValue("SHAREDLIST.ADRPAT[" + i + "]"));
                    createProperty(featureMember, "CALL EXCLUSION", view23v21.getPropertyValue("SHAREDLIST.CALLEXCL[" + i + "]"));
                }
            }
        }

    }

    /**
     * Looks the group up by this switch's key and the 23v8 CONFIGGRP name. A blank name leaves
     * configGroup unchanged, and a failed lookup is only logged.
     */
    private void readInConfigGroup() {
        String configGroupName = getParserFormView("23v8").getPropertyValue("CONFIGGRP");

        if ( (configGroupName == null) || configGroupName.equals("")) {
            return;
        }

        configGroup = SwitchManager.getSwitchManager().getConfigurationGroup(synchSwitchSummary.getPkSwitch(), configGroupName);

        if (configGroup == null) {
            Log.info("Error reading configuration group :" + configGroupName);
        }
    }

    public ConfigurationGroup getConfigGroup() {
        return configGroup;
    }

    /**
     * Joins LCENTYPE in front of LCEN from 23v8's OE fields.
     */
    public String getOECode() {
        SS5EParserFormView view23v8 = getParserFormView("23v8");
        String oeCode = view23v8.getPropertyValue("OE.LCEN");
        String oeType = view23v8.getPropertyValue("OE.LCENTYPE");

        return oeType + oeCode;
    }

    /**
     * Creates an MLHG member only when CKTMLHG and CKTTERM are both non-empty and not "0"; for
     * example, CKTMLHG 12 with CKTTERM 0 creates nothing.
     */
    protected void processMLHGFeature(Key key)
    {
        SS5EParserFormView view23v8 = getParserFormView("23v8");

        if (view23v8 == null) {
            Log.error("SS5EISDNParser: Form 23v8 is not present.");

            return;
        }

        String chngMLHG = view23v8.getPropertyValue("CKTMLHG");
        String chngMEMB = view23v8.getPropertyValue("CKTTERM");
        String btn = view23v8.getPropertyValue("CKTTERM");

        if ( (chngMLHG != null) && !chngMLHG.equals("") && !chngMLHG.equals("0") && (chngMEMB != null) && !chngMEMB.equals("") &&
           !chngMEMB.equals("0")) {
            FeatureMember featureMember = createFeatureMember(key, "MLHG");
            createProperty(featureMember, "GROUP", chngMLHG);
            createProperty(featureMember, "MEMBER", chngMEMB);

            if ( (btn != null) && !btn.equals("") && !btn.equals("0")) {
                createProperty(featureMember, "BTN", btn);
            }
        }
    }

    /**
     * Needs form 1v45 and throws ParserException without it. For ICM groups 1 to 4 with a non-null
     * GROUPLIST.ICMGRP row, the key comes from the configuration group's action I<n>ICOM, e.g.
     * I2ICOM for group 2. A result of -1, or no configuration group, creates no member for that
     * group.
     */
    protected void processICMFeature(int patternSequence, String featureCode) throws ParserException {
        SS5EParserFormView view23v8 = getParserFormView("23v8");
        SS5EParserFormView view1v45 = getParserFormView("1v45");

        if (view1v45 == null) {
            throw new ParserException("SS5EISDNParser: Unable to process  ICM information. Form 1v45 is not present in file");
        }

        // A code without a leading slash is a constructed feature, whose member name may need a
        // group suffix.
        boolean isConstructedFeature = !featureCode.startsWith("/");

        // process each ICMGRP
        for (int i = 1; i < 5; i++) {
            FeatureMember icmFM = null;

            String icmGrpRow = "GROUPLIST.ICMGRP[" + i + "]";
            String icmGroup = view1v45.getPropertyValue(icmGrpRow);

            if (icmGroup != null) {
                String action = "I" + i + "ICOM";
                int keyForFeature = -1;

                if (configGroup != null) {
                    keyForFeature = configGroup.getActionKey(action);
                }

                if (keyForFeature != -1) {
                    Key key = createKey(keyForFeature);

                    if (isConstructedFeature) {
                        String constructedFeatureName = null;

                        // configGroup is non-null here because keyForFeature is -1 without it.
                        // With default values, group 1 keeps the code and group 3 of a code XYZ
                        // becomes XYZ___3; otherwise every group uses the plain code.
                        if (ICM.constructedFeatureHasDefaultValues(configGroup.getPkSwitch(), featureCode)) {
                            constructedFeatureName = ( (i == 1) ? featureCode : (featureCode + "___" + i));
                        } else {
                            constructedFeatureName = featureCode;
                        }
                        icmFM = createFeatureMember(key, constructedFeatureName);
                    }

                    else {
                        icmFM = createFeatureMember(key, "/ICM");
                    }

                    createProperty(icmFM, "GROUP NUMBER", String.valueOf(i));
                    // ACTIVE, AUTH CODE and REMOTE ACC. come from the feature-list row that
                    // triggered ICM, while group details come from row i of 1v45.
                    addPrompt(icmFM, ("FL.A[" + patternSequence + "]"), "ACTIVE", view23v8);
                    addPrompt(icmFM, ("FL.AC[" + patternSequence + "]"), "AUTH CODE", view23v8);
                    addPrompt(icmFM, ("FL.R[" + patternSequence + "]"), "REMOTE ACC.", view23v8);
                    addPrompt(icmFM, icmGrpRow, "ICMGRP", view1v45);
                    addPrompt(icmFM, "GROUPLIST.SOURCE[" + i + "]", "SOURCE", view1v45);
                    addPrompt(icmFM, "GROUPLIST.AUTODIALPOSITION[" + i + "]", "AUTO DIAL POS", view1v45);
                    addPrompt(icmFM, "GROUPLIST.POSITION[" + i + "]", "POSITION", view1v45);
                }
            }
        }

    }

    /**
     * Finds the first MSS.F row equal to the member's feature code and adds GRP NAME when that row
     * has one. The loop stops at that match, so later duplicate rows are ignored.
     */
    protected void processISDNMSSFeature(FeatureMember featureMember) {
        SS5EParserFormView view23v8 = getParserFormView("23v8");

        for (int i = 1; i <= view23v8.getPatternCount("MSS.F"); i++) {
            String msFeat = view23v8.getPropertyValue("MSS.F[" + i + "]");

            if ( (msFeat != null) && featureMember.getFeatureCode().equals(msFeat)) {
                String mssGrpNM = view23v8.getPropertyValue("MSS.GRPNM[" + i + "]");

                if ( (mssGrpNM != null) && !mssGrpNM.equals("")) {
                    createProperty(featureMember, "GRP NAME", mssGrpNM);
                }

                break;
            }
        }
    }

    /**
     * Returns the cached group when one is set; otherwise it looks it up by switch, BFGNAME and
     * BFGSUFX. When a name is given, a missing group is logged as a warning only if the suffix is
     * not "0", and a found group is passed to reportCustomerBFGAccess.
     */
    protected BRCSFeatureGroup getBRCSFeatureGroup() {
        if (bfgGrp != null) {
            return bfgGrp;
        }

        // look for BFG name and grp info
        SS5EParserFormView view23v8 = getParserFormView("23v8");
        String bfgName = view23v8.getPropertyValue("BFGN.BFGNAME");
        String bfgSuffix = view23v8.getPropertyValue("BFGN.BFGSUFX");
        bfgGrp = SwitchManager.getSwitchManager().getBRCSFeatureGroup(synchSwitchSummary.getPkSwitch(), bfgName, bfgSuffix);

        if ( (bfgName != null) && !bfgName.equals("")) {
            if (bfgGrp == null) {
                if ( (bfgSuffix != null) && !bfgSuffix.equals("0")) {
                    Log.warning("SS5EISDNParser: No BFG Found in C3C for  BFGNAME [" + bfgName + "] SUFFIX [" + bfgSuffix + "]");
                }
            } else {
                reportCustomerBFGAccess(bfgGrp);
            }

        }

        return bfgGrp;
    }

    /**
     * Only 23v8 is required; each method that reads the other forms checks for them itself.
     */
    protected void assertViewsCorrect() throws ParserException {
        if (getParserFormView("23v8") == null) {
            throw new ParserException("SS5EISDNParser: Error  ISDN Station file [" + getFileNameContainer().getPrimaryFileName() + "]. Missing Form 23.8 information.");
        }
    }

    @Override
    public void reset() {
        // Clears the cached groups so a reused parser does not carry one station's configuration,
        // BRCS or cluster group into the next.
        super.reset();
        bfgGrp = null;
        configGroup = null;
        clusterGrp = null;
    }

    private void addFeatureToStation(String featureCode, Key key, Feature feature, int i,
        SS5EParserFormView view23v8, SS5EParserFormView view23v2) throws ParserException {
        // The member is named by feature.getCode(), so a list code such as /TG3 produces a
        // /TGRESTR member while featureCode keeps /TG3. A null member throws ParserException.
        FeatureMember featureMember = createFeatureMember(key, feature.getCode());
        if(featureMember == null){
	        Log.error("SS5EISDNParser: Could not create Feature Member "+" for Feature [" + feature.getCode() + "]");
			throw new ParserException("ISDN Parser Failure.");
        }

        // Row i of the feature list supplies the common ACTIVE, AUTH CODE and REMOTE ACC. prompts
        // for every feature.
        addPrompt(featureMember, ("FL.A[" + i + "]"), "ACTIVE", view23v8);
        addPrompt(featureMember, ("FL.AC[" + i + "]"), "AUTH CODE", view23v8);
        addPrompt(featureMember, ("FL.R[" + i + "]"), "REMOTE ACC.", view23v8);

        //process special queue prompt
        if (featureCode.equals("/CPUO") || featureCode.equals("/CPUO2")) {
            addPrompt(featureMember, "SELQ1", "QUEUE GRP 1", view23v8);

            String prompt = view23v8.getPropertyValue("SELQ2");

            // QUEUE GRP 2 is added only when SELQ2 is non-empty and not "0"; QUEUE GRP 1 is always
            // passed on.
            if ( (prompt != null) && !prompt.equals("") && !prompt.equals("0")) {
                addPrompt(featureMember, "SELQ2", "QUEUE GRP 2", view23v8);
            }
        }

        //For TERMQ featurecode we also add TERMQUEUE property in the Feature.
        //An unknown CPU group is created and the value set again.
        if (featureCode.equals("/CPUT") || featureCode.equals("/CPBDNT") || isParentOfFeature("/CPUT", feature)) {
            // After TERM QUEUE is copied, its value is set again. If that throws
            // PropertyTypeException, a CPUGroup with that name is stored for the member's customer
            // and switch, the CPU_GROUP_LIST property type cache is cleared, and the value is set
            // once more. A failure in either step is only logged.
            addPrompt(featureMember, "TPREDQ", "TERM QUEUE", view23v8);

            String val = featureMember.getPropertyValue("TERM QUEUE");

            try {
                featureMember.getProperty("TERM QUEUE").setValue(val);
            }

            catch (PropertyTypeException e) {
                CPUGroup cpuGrpnew = new CPUGroup();
                cpuGrpnew.setName(val);
                cpuGrpnew.setPkCustomer(featureMember.getPkCustomer());
                cpuGrpnew.setPkSwitch(featureMember.getPKSwitch());

                try {
                    cpuGrpnew.store();
                } catch (BOException ee) {
                    Log.error(ee.getSystemMessage());
                }
                PropertyTypeManager.clearCache(1, "CPU_GROUP_LIST");

                try {
                    Property fp = featureMember.getProperty("TERM QUEUE");
                    fp.setValue(val);
                } catch (PropertyTypeException ee) {
                    Log.error(ee.getSystemMessage());
                }
            }

        }

        //For MDRTOCL featurecode we also add the MDR GROUP property in the feature
        if (featureCode.equals("/MDRTOCL") || isParentOfFeature("/MDRTOCL", feature)) {
            addPrompt(featureMember, "MDRGROUP", "MDR GROUP", view23v8);
        }

        // TYPE records the original list code, e.g. /TG3, since the member itself is named
        // /TGRESTR.
        if (featureCode.startsWith("/TG") || feature.getParentFeatureCode().startsWith("/TG")) {
            createProperty(featureMember, "TYPE", featureCode);
            addPrompt(featureMember, "GROUPID", "GROUP ID", view23v8);
            addPrompt(featureMember, "MOHALW", "MOHALW", view23v8);
        }

        // /CF and /MS features match by prefix on the code or the parent code; the others below
        // match exact codes or a named parent.
        if (featureCode.startsWith("/CF") || isParentFeatureCodeStartWith("/CF", feature)) {
            processCFFeature(featureMember, "CF.F", view23v8);
        }

        if (featureCode.startsWith("/MS") || isParentFeatureCodeStartWith("/MS", feature)) {
            processISDNMSSFeature(featureMember);
        }

        if (featureCode.equals("/PFA") || isParentOfFeature("/PFA", feature)) {
            addPrompt(featureMember, "CSVPFAGRP", view23v8);
        }

        if (featureCode.equals("/ARAD") || featureCode.equals("/ARC") || isParentOfFeature("/ARAD", feature) ||
           isParentOfFeature("/ARC", feature)) {
            addPrompt(featureMember, "CSVARSGRP", view23v8);
            addPrompt(featureMember, "FRLLINE", view23v8);
            addPrompt(featureMember, "ARSSI", view23v8);
        }

        //For IDP featurecode we also add IDP property in the Feature.
        if (featureCode.equals("/IDP") || isParentOfFeature("/IDP", feature)) {
            processFeature(featureMember, "/IDP", view23v8);
        }

        //For LI featurecode we also add the time mode which is present in 23v2 form
        if (featureCode.startsWith("/LI")) {
            addPrompt(featureMember, "DISPLAY", view23v8);
            addPrompt(featureMember, "TIMEMODE", view23v2);
        }

        // For ATHCDE  featurecode we also add ATHCDE property in the Feature.
        if (featureCode.equals("/ATHCDE") || isParentOfFeature("/ATHCDE", feature)) {
            processFeature(featureMember, "/ATHCDE", view23v8);

        }

        //For EDS feature we also add the EDS group name prompt.
        if (featureCode.equals("/EDS")) {
            addPrompt(featureMember, "EDSGPNAME", "EDS GROUP NAME", view23v8);

        }

        //For EDNULL feature we also add the EDS group name prompt.
        if (featureCode.equals("/EDNULL")) {
            addPrompt(featureMember, "EDSGPNAME", "EDS GROUP NAME", view23v8);

        }

        //For ACCTETS feature we also add account group name prompt
        if (featureCode.equals("/ACCTETS") || isParentOfFeature("/ACCTETS", feature) ||
           featureCode.equals("/ACCTDLX") || isParentOfFeature("/ACCTDLX", feature)) {
            addPrompt(featureMember, "ACCTGPNM", "ACCT GP NM", view23v8);

        }

    }

}
