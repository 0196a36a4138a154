/*
 * Checks a feature member's placement against the features on its station's keys. When the member
 * has a KEYLIST property naming key numbers, each listed key must carry a line feature allowed for
 * the member's feature code and none of the codes ruled out for it. Without such a list, the rule
 * runs fixed key 1 checks for CFB, AR and CPU. Each failure throws a RuleViolationException
 * holding a message code, and a pass returns silently.
 */
package strata.common.rule;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Rule;
import strata.util.NumberUtil;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;
import strata.util.StringUtil;

public class KeyListRule extends Rule {

    static final long serialVersionUID = -2483204715436149978L;
    /**
     * These feature code lists are the allowed and ruled-out sets, and the branches below share
     * the arrays by reference.
     */
    private static String[] dnFeature = { "DN" };
    private static String[] lineFeatures = { "DN", "MLH", "DLH" };
    private static String[] lineFeaturesAndGIC =
            { "DN", "MLH", "DLH", "GIC" };
    private static String[] acdCode = { "ACD" };

    public void execute (Object o) throws RuleViolationException {
        FeatureMember fm = null;
        String featureCode = null;

        if (o instanceof FeatureMember) {
            fm = (FeatureMember) o;
            featureCode = fm.getFeatureCode();

            String keylist = fm.getPropertyValue("KEYLIST");
            // Null, empty and "$" all count as no list, so the run falls through to the key 1
            // checks.
            if(keylist != null && !keylist.equals("") && !keylist.equals("$")) {
            featureCode = fm.getFeatureCode();
            String validFeatureCodes[];
            String invalidFeatureCodes[];
            String sysMsgCode;

            // Each branch picks the allowed codes, the ruled-out codes and the message reported
            // when a listed key fails. For CPU a key may hold DN, MLH, DLH or GIC but not ACD, and
            // codes not matched by any branch get DN, MLH or DLH.
            if (featureCode.equals("CPU")) {
                validFeatureCodes = lineFeaturesAndGIC;
                invalidFeatureCodes = acdCode;
                sysMsgCode = "VLD_CPU_KEYLIST";
            } else if (featureCode.equals("AUTODISP")
                    || featureCode.equals("MSB")
                    || featureCode.equals("MSBI")) {
                validFeatureCodes = lineFeaturesAndGIC;
                // Branches with no ruled-out codes leave the array null, and it is passed as it
                // stands to isAnyFeatureOnKey.
                invalidFeatureCodes = null;
                sysMsgCode = "VLD_GIC_KEYLIST";
            } else if (featureCode.equals("CWT")) {
                invalidFeatureCodes = null;
                validFeatureCodes = new String[] { "DN", "MLH", "GIC" };
                sysMsgCode = "VLD_MLH_DN_GIC_KLIST";
            } else if(featureCode.equals("AR")) {
                validFeatureCodes = dnFeature;
                invalidFeatureCodes = acdCode;
                sysMsgCode = "VLD_AR_KEYLIST";
            } else {
                validFeatureCodes = lineFeatures;
                invalidFeatureCodes = null;
                sysMsgCode = "VLD_KEYLIST";
            }

            // Key numbers are separated by spaces, and each one is parsed with NumberUtil.getInt
            // and looked up with getSpecificKey.
            String[] keyNums = StringUtil.split(keylist, " ");
            for (int i = 0; i < keyNums.length; i++) {
                // found stays false unless the key has an allowed code and no ruled-out code.
                boolean found = false;
                Key key = StationValidationUtil.getSpecificKey(fm, NumberUtil
                        .getInt(keyNums[i]));
                if (StationValidationUtil.isAnyFeatureOnKey(validFeatureCodes,
                        key)) {

                    if (!StationValidationUtil.isAnyFeatureOnKey(
                            invalidFeatureCodes, key))
                        found = true;
                } else {
                    // A key with no allowed code switches to the generic element message, which
                    // only that report uses because the loop throws right after. Example: for CPU
                    // with KEYLIST "3 5", key 3 holding DN and ACD fails with VLD_CPU_KEYLIST and
                    // "3", and key 5 with no line feature fails with VLD_KEYLIST_ELEMENT and "5".
                    sysMsgCode = "VLD_KEYLIST_ELEMENT";
                }

                if (!found) {
                    throw new RuleViolationException(buildSystemMessage(
                            keyNums[i], sysMsgCode));
                }
            }
            // A checked list skips the key 1 checks below.
            return;
        }
            // check CFB on any other features
        if ((fm.getKeyNumber() == 1) && (featureCode.intern() == "CFB") && ((fm.getStation().findFeatureMember("MLH") != null) || (fm.getStation().findFeatureMember("DLH") != null) ||(fm.getStation().findFeatureMember("DNH") != null))) {
            //if its CFB feature on key 1 and the station has any MLH or DLH or DNH Feature throw RuleViolationException
                throw new RuleViolationException(new FeatureActionMsg("VLD_CFB_KEY1_NOLIST"));
        }

        // intern() returns the pooled instance and string literals are pooled, so == here matches
        // equals. AR on key 1 may not share that key with ACD, except on IBN stations and
        // SIP_Phone models.
        if ((fm.getKeyNumber() == 1) && (featureCode.intern() == "AR") && (fm
                .getStationTypeCode().intern() != "IBN")
                && (fm.getStation().getStationModelCode()
                        .intern() != "SIP_Phone")) {
            Key key = StationValidationUtil.getSpecificKey(fm, 1);
            String[] invalidFeatureCodes = acdCode;
            if (StationValidationUtil.isAnyFeatureOnKey(invalidFeatureCodes,
                    key)) {
                throw new RuleViolationException(
                        new FeatureActionMsg("VLD_AR_KEYLIST"));
            }
        }

        // check cpu feature on first key
        if (featureCode.intern() == "CPU") {
            // IBN stations skip the CPU key 1 check.
            if (fm.getStationTypeCode().equals("IBN"))
                return;
            // Unlike the AR case, this check runs whatever key the CPU member is on, and it always
            // inspects key 1.
            Key key = StationValidationUtil.getSpecificKey(fm, 1);
            String[] invalidFeatureCodes = acdCode;
            if (StationValidationUtil.isAnyFeatureOnKey(invalidFeatureCodes,
                    key)) {
                throw new RuleViolationException(
                        new FeatureActionMsg("VLD_CPU_KEYLIST"));
            }
        }
    }
}

    /**
     * The key number is the only message argument, and the default text is empty.
     */
    private FeatureActionMsg buildSystemMessage(String keyNum, String code) {
        return new FeatureActionMsg("", code, new String[] { keyNum });
    }
}
