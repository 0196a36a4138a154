package strata.pswitch.c15;

import java.util.Vector;

import strata.common.bo.CustomerGroup;
import strata.common.bo.SystemMessage;
import strata.common.service.pswitch.SwitchManager;
import strata.util.StringUtil;

/**
 * Checks a customer group that is not yet persisted for values in every always-required property,
 * and in properties made required by other settings. Each empty property adds one GUI_VALUE_REQ
 * message to the caller's vector.
 */
public class CustGroupValidator {

    private CustomerGroup custGroup = new CustomerGroup();

    /**
     * Lower-case property names that a new group must always fill in. Properties that are required
     * only under conditions are checked in validateConditionalProperties.
     */
    private String[] requiredNewProps = {"hdmp", "mdmp", "ndmp", "ihcn", "sts", "vsts", "lang", "md", "supr", "pref", "dns", "dat", "dcbi", "pres", "prs2", "prs3", "giwl", "cto", "lnpt", "ip", "rdsp", "moh", "pktm", "prrt", "paud", "prng", "cfto", "afwd", "cptm", "crrt", "crng", "mdr", "snnd", "fnpr", "cdp"};

    /**
     * @param customerGroup The customer group to store, and use for the base
     *                      data for validation.
     */
    public CustGroupValidator(CustomerGroup customerGroup) {
        custGroup = customerGroup;
    }

    /**
     * Make sure that all properties defined as required are present within the
     * customer group.
     *
     * @param results The results of the validation.
     */
    public void validateRequiredProperties(Vector<SystemMessage> results) {
        // Groups that are already persisted are not checked, so results is left unchanged for
        // them.
        if (!custGroup.isPersistent()) {
            for (int i = 0; i < requiredNewProps.length; i++) {
                String value = custGroup.getPropertyValue(requiredNewProps[i]);
                // Adds one message per empty property, in array order, so a group missing three of
                // these gets three messages. The message argument is the property definition's
                // abbreviation, not the lower-case name.
                if (StringUtil.isEmpty(value)) {
                    results.addElement(new SystemMessage("GUI_VALUE_REQ",
                            new String[]{
                                custGroup.getProperty(
                                        requiredNewProps[i]).getPropertyDef().getAbbreviation()}));
                }
            }
        }

    }

    /**
     * This method will validate conditional properties.  The properties are a
     * little confusing of what are required, and when.  The method will
     * validate those properties based on the following conditions:
     * <pre>
     * MD : YES          - MSRI
     *
     * MOH : NONE        - PAUD CAUD
     *
     * MDR : RAO or CP   - SCHG SDOD NTRA IALL NANS FX PRT MCID
     * MDR : CP          - RBUP
     *
     * SDOD YES          - ALL
     * FX YES            - FXSO FXST FXOO FXOT
     * SNND NO  (PND)    - PND
     * SNND NO   PND YES - DBAS GPID
     * CDP YES           - SLHR NANP
     * OWCFP, FNPR NO    - GPDN
     * VTYP GOWT or GIWT - GWT
     * VTYP GOWT         - STYP
     * VTYP GOWT or OWT  - BAND
     * VTYP OWT/IWT/V1/V2/V3/V4/V5/GOWT/GIWT - SIZE
     * VTYP DD           - OUT
     * VTYP DD or V1/V2/V3/V4/V5/GOWT/GIWT   - FANI
     * VTYP DD           - INC
     * VTYP DD           - 2WAY
     * VTYP DD           - SBN PRIM
     * ALL NO            - LOCL DDD 0+ 0- SAC IDDD
     * IALL NO           - ITRK
     *
     * </pre>
     *
     * @param results The results of the validation.
     */
    public void validateConditionalProperties(Vector<SystemMessage> results) {

        // As with the required check, only new groups are validated.
        if (!custGroup.isPersistent()) {

            // first get all the properties involved in checking.
            String md = custGroup.getPropertyValue("md");
            // The comparisons below call equalsIgnoreCase directly on these values, so the group
            // is expected to carry every one of these properties.
            String moh = custGroup.getPropertyValue("moh");
            String mdr = custGroup.getPropertyValue("mdr");
            String sdod = custGroup.getPropertyValue("sdod");
            String all = custGroup.getPropertyValue("all");
            String iall = custGroup.getPropertyValue("iall");
            String fx = custGroup.getPropertyValue("fx");
            String snnd = custGroup.getPropertyValue("snnd");
            String pnd = custGroup.getPropertyValue("pnd");
            String cdp = custGroup.getPropertyValue("cdp");
            String fnpr = custGroup.getPropertyValue("fnpr");
            String vtyp = custGroup.getPropertyValue("vtyp");

            // This setting comes from the switch summary rather than the group, so whether GPDN is
            // required depends on the group's switch.
            boolean owcfp = SwitchManager.getSwitchManager().getSwitchSummary(
                    custGroup.getPkSwitch()).isOfficeWideCallForwardPrivacy();

            if (md.equalsIgnoreCase("yes")) {
                validateProperty("msri", results);
            }

            if (moh.equalsIgnoreCase("none")) {
                validateProperty("paud", results);
                validateProperty("caud", results);
            }

            // RAO and CP both require this whole block; CP also requires RBUP below.
            if (mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) {
                validateProperty("schg", results);
                validateProperty("sdod", results);
                // SDOD and ALL are tested as read before validation. So ALL is demanded only when
                // SDOD is already yes, and the six dialing properties only when ALL is also no,
                // all within the RAO/CP block.
                if (sdod.equalsIgnoreCase("yes")) {
                    validateProperty("all", results);
                    if (all.equalsIgnoreCase("no")) {
                        validateProperty("locl", results);
                        validateProperty("ddd", results);
                        validateProperty("0+", results);
                        validateProperty("0-", results);
                        validateProperty("sac", results);
                        validateProperty("iddd", results);
                    }
                }
                validateProperty("ntra", results);
                validateProperty("iall", results);
                if (iall.equalsIgnoreCase("no")) {
                    validateProperty("itrk", results);
                }
                validateProperty("nans", results);
                validateProperty("fx", results);
                if (fx.equalsIgnoreCase("yes")) {
                    validateProperty("fxso", results);
                    validateProperty("fxst", results);
                    validateProperty("fxoo", results);
                    validateProperty("fxot", results);
                }
                validateProperty("prt", results);
                validateProperty("mcid", results);
            }
            if (mdr.equalsIgnoreCase("cp")) {
                validateProperty("rbup", results);
            }

            // PND is read before it is validated, so DBAS and GPID are required only once PND
            // already holds yes.
            if (snnd.equalsIgnoreCase("no")) {
                validateProperty("pnd", results);
                if (pnd.equalsIgnoreCase("yes")) {
                    validateProperty("dbas", results);
                    validateProperty("gpid", results);
                }
            }
            if (cdp.equalsIgnoreCase("yes")) {
                validateProperty("slhr", results);
                validateProperty("nanp", results);
            }
            // GPDN is required only when the switch has office-wide call forward privacy and FNPR
            // is no.
            if (owcfp && fnpr.equalsIgnoreCase("no")) {
                validateProperty("gpdn", results);
            }
            // A VTYP value can match several checks below. GOWT requires GWT, STYP, BAND, SIZE and
            // FANI. DD requires OUT, FANI, INC, 2WAY, SBN and PRIM.
            if (vtyp.equalsIgnoreCase("gowt") || vtyp.equalsIgnoreCase("giwt")) {
                validateProperty("gwt", results);
            }
            if (vtyp.equalsIgnoreCase("gowt")) {
                validateProperty("styp", results);
            }
            if (vtyp.equalsIgnoreCase("gowt") || vtyp.equalsIgnoreCase("owt")) {
                validateProperty("band", results);
            }
            if (vtyp.equalsIgnoreCase("owt")
                    || vtyp.equalsIgnoreCase("iwt")
                    || vtyp.equalsIgnoreCase("v1")
                    || vtyp.equalsIgnoreCase("v2")
                    || vtyp.equalsIgnoreCase("v3")
                    || vtyp.equalsIgnoreCase("v4")
                    || vtyp.equalsIgnoreCase("v5")
                    || vtyp.equalsIgnoreCase("gowt")
                    || vtyp.equalsIgnoreCase("giwt")) {
                validateProperty("size", results);
            }
            if (vtyp.equalsIgnoreCase("dd")) {
                validateProperty("out", results);
            }
            if (vtyp.equalsIgnoreCase("dd")
                    || vtyp.equalsIgnoreCase("v1")
                    || vtyp.equalsIgnoreCase("v2")
                    || vtyp.equalsIgnoreCase("v3")
                    || vtyp.equalsIgnoreCase("v4")
                    || vtyp.equalsIgnoreCase("v5")
                    || vtyp.equalsIgnoreCase("gowt")
                    || vtyp.equalsIgnoreCase("giwt")) {
                validateProperty("fani", results);
            }
            if (vtyp.equalsIgnoreCase("dd")) {
                validateProperty("inc", results);
            }
            if (vtyp.equalsIgnoreCase("dd")) {
                validateProperty("2way", results);
            }
            if (vtyp.equalsIgnoreCase("dd")) {
                validateProperty("sbn", results);
            }
            if (vtyp.equalsIgnoreCase("dd")) {
                validateProperty("prim", results);
            }
        }
    }

    /**
     * Helper method to check if a value is present in a specific property.  If
     * not add a message to the resultset.
     *
     * @param property The name of the property to check.
     * @param results  All messages to be added to.
     */
    private void validateProperty(String property, Vector<SystemMessage> results) {
        // Uses the same emptiness test as validateRequiredProperties, so both paths report a
        // missing value the same way.
        if (StringUtil.isEmpty(custGroup.getPropertyValue(property))) {
            results.addElement(buildMissingValueMsg(property));
        }
    }

    /**
     * Helper method that will build a system message that the value wasn't
     * set.
     *
     * @param name The name of the property.
     * @return A message ready to be added to a resultset.
     */
    private SystemMessage buildMissingValueMsg(String name) {
        // The named property must exist on the group, because its definition's abbreviation is
        // read without a check.
        return new SystemMessage("GUI_VALUE_REQ",
                new String[]{
                    custGroup.getProperty(name).getPropertyDef().getAbbreviation()});
    }

}
