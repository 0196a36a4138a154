/*
 * Turns the parsed form views of an analog station (forms "1v8", "1v6", "1v9", "23v20", and "1v22"
 * for call forwarding) into feature members and properties on station key 0. getPrimaryParsedDN
 * builds the DN member from line-level prompts. prepareFeatures walks the indexed FL.FEATURE list
 * of form 1v8, resolving each code to a Feature directly or by expanding a cluster group, and
 * hands each one to addFeatureToStation, which attaches that feature's prompts; it then adds the
 * MLHG member and the speed-calling list features. The BRCS feature group and the cluster group
 * are cached in fields between calls and cleared by reset. assertViewsCorrect requires form 1v8,
 * which most methods read directly.
 */
package strata.pswitch.ss5e;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.BRCSFeatureGroup;
import strata.common.bo.ClusterFeatureGroup;
import strata.common.bo.ClusterFeatureMember;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.Feature;
import strata.util.ParserException;

public class SS5EAnalogParser extends SS5EAbstractParser
{
    /**
     * Cached by getBRCSFeatureGroup after a successful lookup; reset clears it so the next station
     * parse looks it up again.
     */
    private BRCSFeatureGroup bfgGrp;
    /**
     * Holds the cluster group most recently matched in prepareFeatures; each later cluster code
     * overwrites it, and reset clears it.
     */
    private ClusterFeatureGroup clusterGrp;

    public SS5EAnalogParser(SwitchSummary synchSwitchSummary)
    {
        // Passes the same parser type value, 0, that getParserType reports.
        super(synchSwitchSummary, 0);
    }

    public int getParserType()
    {
        return 0;
    }

    public String getOECode()
    {
        // The OE code is the equipment type followed by the LEN, so type "E" and LEN "123" give
        // "E123"; a null part is concatenated as the text "null".
        String oeCode = getParserFormView("1v8").getPropertyValue("CHNGOE.LEN");
        String oeType = getParserFormView("1v8").getPropertyValue("CHNGOE.ENTYPE");
        return oeType + oeCode;
    }

    protected FeatureMember getPrimaryParsedDN()
    {
        Key key = createKey(0);
        String adrPat = null;
        String callExcl = null;
        SS5EParserFormView view1v8 = getParserFormView("1v8");
        SS5EParserFormView view1v6 = getParserFormView("1v6");
        SS5EParserFormView view23v20 = getParserFormView("23v20");
        // NODL is read without a null check on the view, so form 1v6 must be present for this
        // method.
        String nodl = view1v6.getPropertyValue("NODL");
        // Form 23v20 is optional, and only its first shared-list entry, index [1], supplies ADRPAT
        // and the call exclusion value.
        if (view23v20 != null)
        {
            adrPat = view23v20.getPropertyValue("SHAREDLIST.ADRPAT" + '[' + 1 + ']');
            callExcl = view23v20.getPropertyValue("SHAREDLIST.CALLEXCL" + '[' + 1 + ']');
        }

        FeatureMember featureMember = createFeatureMember(key, "DN");
        addPrompt(featureMember, "CHNGTN", "TN", view1v8);
        addPrompt(featureMember, "RAX", view1v8);
        addPrompt(featureMember, "LCC", view1v8);
        addPrompt(featureMember, "TTC", view1v8);
        addPrompt(featureMember, "CHNGPTY", view1v8);
        addPrompt(featureMember, "PIC", view1v8);
        addPrompt(featureMember, "PTC", view1v8);
        addPrompt(featureMember, "SUSO", view1v8);
        addPrompt(featureMember, "SUST", view1v8);
        addPrompt(featureMember, "NONHUNT", view1v6);
        addPrompt(featureMember, "ATTMLHG", view1v8);
        addPrompt(featureMember, "PRIVACY", view1v8);
        addPrompt(featureMember, "USCFALW", view1v6);
        addPrompt(featureMember, "USCFACT", view1v6);
        addPrompt(featureMember, "CIDIAL", view1v8);
        addPrompt(featureMember, "UCR", view1v6);
        addPrompt(featureMember, "UCRACTIVE", view1v6);
        addPrompt(featureMember, "CIDCW", view1v8);

        if (view23v20 != null)
            addPrompt(featureMember, "ADRTIME", view23v20);

        // Blank values count as absent, so an empty shared-list entry creates no property.
        if ((adrPat != null) && (!adrPat.equals("")))
            createProperty(featureMember, "ADRPAT", adrPat);

        if ((callExcl != null) && (!callExcl.equals("")))
            createProperty(featureMember, "CALL EXCLUSION", callExcl);

        if ((nodl != null) && (!nodl.equals("")))
            createProperty(featureMember, "NODL", nodl);

        // Only NODL exactly equal to "HOT" (case-sensitive) pulls HTN from 1v6, and HTN is then
        // added even if it is empty.
        if ((nodl != null) && (nodl.equals("HOT")))
        {
            String htn = view1v6.getPropertyValue("HTN");
            createProperty(featureMember, "HTN", htn);
        }
        addPrompt(featureMember, "SERHLN", view1v8);
        // The entity type selects extra equipment prompts: "E" adds only LNEQ, "D" or "N" in
        // either case add LNEQ plus the signalling, ringing and limit prompts, and any other value
        // adds neither block.
        String chngOEEntype = view1v8.getPropertyValue("CHNGOE.ENTYPE");
        if ((chngOEEntype != null) && (chngOEEntype.equalsIgnoreCase("E")))
        {
            addPrompt(featureMember, "LNEQ", view1v6);
        }

        if (((chngOEEntype != null) && (chngOEEntype.equalsIgnoreCase("D"))) || ((chngOEEntype != null) && (chngOEEntype.equalsIgnoreCase("N"))))
        {
            addPrompt(featureMember, "CHNGPTY", view1v8);
            addPrompt(featureMember, "INSTRSIG", view1v6);
            addPrompt(featureMember, "LNEQ", view1v6);
            addPrompt(featureMember, "RTNRNG", view1v6);
            addPrompt(featureMember, "PRITYRNG", view1v6);
            addPrompt(featureMember, "PLIT", view1v8);
            addPrompt(featureMember, "PSLIM", view1v8);
            addPrompt(featureMember, "TTC", view1v8);
        }
        return featureMember;
    }

    protected String getStationModelCode()
    {
        return "ANALOG";
    }

    public void prepareFeatures()
    {
        // Every member built here uses key 0, the same key as the DN member.
        Key key = createKey(0);
        FeatureMember featureMember = null;
        SS5EParserFormView view1v8 = getParserFormView("1v8");
        SS5EParserFormView view1v9 = getParserFormView("1v9");

        // Form 1v9 is optional; an MDNL member is created only when NEXTKEYTN is non-empty.
        if (view1v9 != null)
        {
            String nextKeyTn = view1v9.getPropertyValue("NEXTKEYTN");
            if ((nextKeyTn != null) && (!nextKeyTn.equals("")))
            {
                featureMember = createFeatureMember(key, "MDNL");
                addPrompt(featureMember, "NEXTKEYTN", "TN", view1v9);
                addPrompt(featureMember, "MDNDRING", "MDN DRING", view1v9);
            }
        }

        // FL.FEATURE entries are 1-based, and the index i is passed on so addFeatureToStation
        // reads the matching FL.A[i], FL.AC[i] and FL.R[i].
        for (int i = 1; i <= view1v8.getPatternCount("FL.FEATURE"); i++)
        {
            String featureCode = view1v8.getPropertyValue("FL.FEATURE" + '[' + i + ']');
                    Feature feature = null;
            if ((featureCode != null) && (!featureCode.equals("")))
            {
                // Any code starting with /TG resolves to the /TGRESTR feature definition while
                // featureCode keeps the listed text; for "/TGSR", the /TGRESTR feature is used and
                // "/TGSR" is later stored as the TYPE property.
                if (featureCode.startsWith("/TG"))
                {
                    feature = getFeature("/TGRESTR");
                }
                else
                    feature = getFeature(featureCode);
                if (feature != null)
                {
                    addFeatureToStation(featureCode, feature, i, view1v8);
                }
                else
                {
                    // Unresolved codes are tried as cluster names; each cluster member whose code
                    // resolves becomes its own feature member, all using the cluster entry's index
                    // i, and members that do not resolve are skipped without a log.
                    if (ClusterFeatureGroup.isCluster(featureCode, i, view1v8))
                    {
                        this.clusterGrp = getClusterFeatureGroup(featureCode);
                        if (this.clusterGrp != null)
                        {
                            // The station keeps only the SID of the last cluster group found in
                            // the list.
                            getStation().setClusterFeatureGroup(this.clusterGrp.getSID());
                            BOCollection clusterFeatureMembers = this.clusterGrp.getClusterFeatureMembers();
                            Iterator j = clusterFeatureMembers.iterator();
                            while (j.hasNext())
                            {
                                ClusterFeatureMember cfm = (ClusterFeatureMember)j.next();
                                feature = getFeature(cfm.getFeatureCode());
                                if (feature != null)
                                    addFeatureToStation(cfm.getFeatureCode(), feature, i, view1v8);
                            }
                        }
                    }
                }
            }
        }
        // Runs after the feature list, so the MLHG and speed-calling list members are created
        // after the listed features.
        processMLHGFeature(key);
        processSCListFeatures(key, view1v8);
    }

    protected void processMLHGFeature(Key key)
    {
        SS5EParserFormView view1v8 = getParserFormView("1v8");
        SS5EParserFormView view1v6 = getParserFormView("1v6");
        String chngMLHG = view1v8.getPropertyValue("CHNGMLHG");
        String chngMEMB = view1v8.getPropertyValue("CHNGMEMB");
        String btn = view1v6.getPropertyValue("BTN");
        // An MLHG member is created only when both group and member are set and not "0"; BTN is
        // added under the same rule.
        if ((chngMLHG != null) && (!chngMLHG.equals("")) && (!chngMLHG.equals("0")) && (chngMEMB != null) && (!chngMEMB.equals("")) && (!chngMEMB.equals("0")))
        {
            FeatureMember featureMember = createFeatureMember(key, "MLHG");
            createProperty(featureMember, "GROUP", chngMLHG);
            createProperty(featureMember, "MEMBER", chngMEMB);
            if ((btn != null) && (!btn.equals("")) && (!btn.equals("0")))
                createProperty(featureMember, "BTN", btn);
        }
    }

    protected void processANALOGMSSFeature(FeatureMember featureMember)
    {
        SS5EParserFormView view1v8 = getParserFormView("1v8");
        // The first MSS.FEATURE entry equal to the member's feature code supplies GRP NAME from
        // MSS.GRPNM at the same index, and the loop stops at that match even if the group name is
        // blank.
        for (int i = 1; i <= view1v8.getPatternCount("MSS.FEATURE"); i++)
        {
            String msFeat = view1v8.getPropertyValue("MSS.FEATURE" + '[' + i + ']');
            if ((msFeat != null) && (featureMember.getFeatureCode().equals(msFeat)))
            {
                String mssGrpNM = view1v8.getPropertyValue("MSS.GRPNM" + '[' + i + ']');
                if ((mssGrpNM != null) && (!mssGrpNM.equals("")))
                {
                    createProperty(featureMember, "GRP NAME", mssGrpNM);
                }
                break;
            }
        }
    }

    protected BRCSFeatureGroup getBRCSFeatureGroup()
    {
        if (this.bfgGrp != null)
        {
            return this.bfgGrp;
        }

        SS5EParserFormView view1v8 = getParserFormView("1v8");
        String bfgName = view1v8.getPropertyValue("BFGN.BFGNAME");
        String bfgSuffix = view1v8.getPropertyValue("BFGN.BFGSUFX");
        // The lookup runs even when the name is blank, and a null result leaves the cache empty,
        // so the next call looks it up again.
        this.bfgGrp = SwitchManager.getSwitchManager().getBRCSFeatureGroup(this.synchSwitchSummary.getPkSwitch(), bfgName, bfgSuffix);
        if ((bfgName != null) && (!bfgName.equals("")))
        {
            if (this.bfgGrp == null)
            {
                // A missing group is logged only when the suffix is present and not "0"; a null
                // suffix produces no warning.
                if ((bfgSuffix != null) && (!bfgSuffix.equals("0")))
                    Log.warning("SS5EAnalogParser: No BFG Found in C3C for  BFGNAME [" + bfgName + "] SUFFIX [" + bfgSuffix + "]");
            }
            else
            {
                // Access is reported only for a found group with a non-blank name; later calls
                // return the cached group and skip reporting, so it happens once per reset.
                reportCustomerBFGAccess(this.bfgGrp);
            }
        }

        return this.bfgGrp;
    }

    protected void assertViewsCorrect() throws ParserException
    {
        // Form 1v8 is the only view checked here, because the parsing methods dereference it
        // directly.
        if (getParserFormView("1v8") == null)
        {
            throw new ParserException("SS5EAnalogParser: Error Parsing  Analog Station file [" + getFileNameContainer().getPrimaryFileName() + "]\n. It is missing Form 1.8 information.");
        }
    }

    @Override
    public void reset()
    {
        // Clears the cached groups so a reused parser does not carry one station's BFG or cluster
        // into the next.
        super.reset();
        this.bfgGrp = null;
        this.clusterGrp = null;
    }

    private void addFeatureToStation(String featureCode, Feature feature, int featureIndex, SS5EParserFormView view1v8)
    {
        Key key = createKey(0);
        // A null member is logged and the whole entry skipped, so none of its prompts are read.
        FeatureMember featureMember = createFeatureMember(key, feature.getCode());
        if (featureMember == null)
        {
            Log.error("SS5EAnalogParser: Could not create Feature Member  for Feature [" + feature.getCode() + "]");
            return;
        }

        addPrompt(featureMember, "FL.A" + '[' + featureIndex + ']', "ACTIVE", view1v8);
        addPrompt(featureMember, "FL.AC" + '[' + featureIndex + ']', "AUTH CODE", view1v8);
        addPrompt(featureMember, "FL.R" + '[' + featureIndex + ']', "REMOTE ACC.", view1v8);
        // The checks below are independent, so one code can match several blocks; most also match
        // through isParentOfFeature, giving derived features their parent's prompts.
        if ((featureCode.equals("/CPUO")) || (featureCode.equals("/CPUO2")))
        {
            addPrompt(featureMember, "SELQ1", "QUEUE GRP 1", view1v8);
            String prompt = view1v8.getPropertyValue("SELQ2");
            // SELQ1 is always prompted, but SELQ2 only when it is set and not "0".
            if ((prompt != null) && (!prompt.equals("")) && (!prompt.equals("0")))
                addPrompt(featureMember, "SELQ2", "QUEUE GRP 2", view1v8);
        }
        if ((featureCode.equals("/CPUT")) || (featureCode.equals("/CPBDNT")) || ((isParentOfFeature("/CPUT", feature))))
        {
            addPrompt(featureMember, "TPREDQ", "TERM QUEUE", view1v8);
        }
        if ((featureCode.equals("/MDRTOCL")) || (isParentOfFeature("/MDRTOCL", feature)))
        {
            addPrompt(featureMember, "MDRGROUP", "MDR GROUP", view1v8);
        }
        // The /TG test checks the parent code's prefix directly, and TYPE records the listed code
        // rather than the resolved feature's code.
        if ((featureCode.startsWith("/TG")) || ((feature.getParentFeatureCode().startsWith("/TG"))))
        {
            createProperty(featureMember, "TYPE", featureCode);
            addPrompt(featureMember, "GROUPID", "GROUP ID", view1v8);
            addPrompt(featureMember, "MOHALW", "MOHALW", view1v8);
        }
        if ((featureCode.startsWith("/CF")) || ((isParentFeatureCodeStartWith("/CF", feature))))
        {
            processCFFeature(featureMember, "CF.FEATURE", view1v8);
            // Call forwarding is parsed twice, once from form 1v8 and once from the 1v22 view
            // found for this feature's code.
            processCFFeature(featureMember, "CF.FEATURE", getViewForFeature("1v22", feature.getFeatureCode()));
        }
        if ((featureCode.startsWith("/MS")) || ((isParentFeatureCodeStartWith("/MS", feature))))
        {
            processANALOGMSSFeature(featureMember);
        }
        if ((featureCode.equals("/PFA")) || ((isParentOfFeature("/PFA", feature))))
        {
            addPrompt(featureMember, "PFGROUP", "CSVPFAGRP", view1v8);
        }
        if ((featureCode.equals("/ARC")) || ((isParentOfFeature("/ARC", feature))))
        {
            addPrompt(featureMember, "ARGPNAME", "CSVARSGRP", view1v8);
            addPrompt(featureMember, "FRLLINE", view1v8);
            addPrompt(featureMember, "ARSSI", view1v8);
        }
        if ((featureCode.equals("/ARAD")) || ((isParentOfFeature("/ARAD", feature))))
        {
            addPrompt(featureMember, "ARGPNAME", "CSVARSGRP", view1v8);
            addPrompt(featureMember, "FRLLINE", view1v8);
            addPrompt(featureMember, "ARSSI", view1v8);
        }
        if ((featureCode.startsWith("/IDP")) || ((isParentOfFeature("/IDP", feature))))
        {
            processFeature(featureMember, "/IDP", view1v8);
        }
        if ((featureCode.equals("/ATHCDE")) || ((isParentOfFeature("/ATHCDE", feature))))
        {
            addPrompt(featureMember, "ATHGRP", "CSVATHGRP", view1v8);
        }
        // /DRIC and /EDNULL match only the exact listed code, with no parent-feature check.
        if (featureCode.equals("/DRIC"))
        {
            addPrompt(featureMember, "DRING", view1v8);
        }
        if ((featureCode.equals("/ACCTETS")) ||
                (featureCode.equals("/ACCTDLX")) ||
                (isParentOfFeature("/ACCTETS", feature)) ||
                (isParentOfFeature("/ACCTDLX", feature)))
        {
            addPrompt(featureMember, "ACCTGPNM", "ACCT GP NM", view1v8);
        }
        if (featureCode.equals("/EDNULL"))
            addPrompt(featureMember, "EDSGROUP", "EDS GROUP NAME", view1v8);
    }
}
