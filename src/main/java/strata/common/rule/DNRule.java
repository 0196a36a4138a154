/*
 * Checks a directory-number feature member by the first letter of its OE code, throwing a
 * RuleViolationException on the first mismatch found. The letter is checked against the station
 * type, D and N letters against required property values, and every type against duplicate
 * SERHLN/TN and HTN/TN values. The three private builders wrap message codes and their indexed
 * parameters into FeatureActionMsg objects. Action type code 2 ends the rule before any check.
 */
package strata.common.rule;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;

/**
 * Validates the OE type of a directory number against the line type and
 * the related property values.
 */
public class DNRule extends Rule {
    static final long serialVersionUID = -404819621791888875L;

    /**
     * DNRule constructor comment.
     */
    public DNRule() {
        super();
    }

    @Override
    public void execute(Object obj) throws RuleViolationException {
        FeatureMember fm = null;
        if (obj instanceof FeatureMember)
            fm = (FeatureMember) obj;

        FeatureAction ft = fm.getAction();
        if (ft != null && ft.getActionTypeCode() == 2)
            return;

        String oeType = "";
        // Only the first character is kept, so "D12" gives "D"; a null or empty OE code gives "",
        // which matches no letter test and leaves only the SERHLN/TN and HTN checks.
        if (fm != null && fm.getOECode() != null && !fm.getOECode().equals(""))
            oeType = fm.getOECode().substring(0, 1);
        else
            oeType = "";

        // Letters are compared ignoring case; an ISDN station with one of these types fails, and
        // "ANALOG" is passed as the allowed line type.
        if (oeType.equalsIgnoreCase("C") || oeType.equalsIgnoreCase("D") || oeType.equalsIgnoreCase("L") || oeType.equalsIgnoreCase("N") || oeType.equalsIgnoreCase("S")
                || oeType.equalsIgnoreCase("T")) {
            if (fm.getStationTypeCode().equalsIgnoreCase("ISDN")) {
                throw new RuleViolationException(buildSystemMessage2(oeType, "ANALOG"));
            }
        }

        if (oeType.equalsIgnoreCase("I") || oeType.equalsIgnoreCase("K")) {
            if (fm.getStationTypeCode().equalsIgnoreCase("ANALOG")) {
                throw new RuleViolationException(buildSystemMessage2(oeType, "ISDN"));
            }
        }
        // A property that is null passes each of these three checks; only a present value
        // differing from the required one fails.
        if (oeType.equalsIgnoreCase("D") || oeType.equalsIgnoreCase("N")) {
            if (fm.getPropertyValue("CHNG PTY") != null && !fm.getPropertyValue("CHNG PTY").equals("I")) {
                throw new RuleViolationException(buildSystemMessage(oeType, "CHNG PTY", "I"));
            }

            if (fm.getPropertyValue("TTC") != null && !fm.getPropertyValue("TTC").equals("Y")) {
                throw new RuleViolationException(buildSystemMessage(oeType, "TTC", "Y"));
            }

            if (fm.getPropertyValue("SERHLN") != null && !fm.getPropertyValue("SERHLN").equals("")) {
                throw new RuleViolationException(buildSystemMessage(oeType, "SERHLN", "BLANK"));
            }
        } else {
            // Applies to all types other than D and N: a SERHLN equal to a non-empty TN, such as
            // both "42", fails.
            if (fm.getPropertyValue("TN") != null && !fm.getPropertyValue("TN").equals("") && fm.getPropertyValue("SERHLN") != null && !fm.getPropertyValue("SERHLN").equals("")) {
                if (fm.getPropertyValue("SERHLN").equals(fm.getPropertyValue("TN"))) {
                    throw new RuleViolationException(buildSystemMessage("VLD_SERHLN_TN_SAME"));
                }
            }
        }

        // Runs for every OE type, D and N included, after the branch above passes.
        if (fm.getPropertyValue("HTN") != null && !fm.getPropertyValue("HTN").equals("")) {
            if (fm.getPropertyValue("HTN").equals(fm.getPropertyValue("TN"))) {
                throw new RuleViolationException(buildSystemMessage("VLD_HTN_NUMBER"));
            }
        }
    } // END EXECUTE

    /**
     * Parameters are indexed "0", "1", "2" as OE type, property name and expected value.
     */
    private FeatureActionMsg buildSystemMessage(String oeType, String prompt, String promptValue) {
        SystemMessageParameter smp1 = new SystemMessageParameter("0", oeType);
        SystemMessageParameter smp2 = new SystemMessageParameter("1", prompt);
        SystemMessageParameter smp3 = new SystemMessageParameter("2", promptValue);

        BOCollection boc = new BOCollection();
        boc.add(smp1);
        boc.add(smp2);
        boc.add(smp3);

        return new FeatureActionMsg("Invalid property value", "VLD_OE_ND_PROP_VAL", boc);
    }

    private FeatureActionMsg buildSystemMessage2(String oeType, String allowedLineType) {
        SystemMessageParameter smp1 = new SystemMessageParameter("0", oeType);
        SystemMessageParameter smp2 = new SystemMessageParameter("1", allowedLineType);

        BOCollection boc = new BOCollection();
        boc.add(smp1);
        boc.add(smp2);

        return new FeatureActionMsg("Invalid End Point to Line Type association.", "VLD_OE_LINE_TYPE", boc);
    }

    /**
     * No parameters are added; the message code alone identifies the failure.
     */
    private FeatureActionMsg buildSystemMessage(String message) {
        return new FeatureActionMsg("Invalid Property value", message, new BOCollection());
    }
}
