/*
 * Builds and checks DMS-100 SDN commands for a station. Activate, modify and delete commands are
 * addressed by the station terminal. The feature member's properties are appended in the order
 * that getProperties returns them. Validation first runs the base checks, then the station-model
 * rule for DNYCWT, then the DN check, and then, if the station has a customer resource profile, a
 * check that the DN belongs to it. Separately, the SDN compatibility index rejects other features
 * on the same key, and checkRequiredProperties rejects empty property values.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.service.log.Log;
import strata.common.service.switchtype.FeatureIndex;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;
import strata.util.StringUtil;

public class SDN extends SimpleFeature {
    static final long serialVersionUID = -6627171898016987330L;
    public boolean propertyIsRequired(PropertyDef propertyDef,
                                      FeatureMember instance) {
        // The == comparison works because intern() returns the canonical instance that the literal
        // also uses. SDN_DNY is required only when SDN_OPT is N or P. Every other property is
        // reported as required, and the superclass rule is never consulted.
        if (propertyDef.getName().intern() == "SDN_DNY") {
            return "N".equals(instance.getPropertyValue("SDN_OPT"))
                    || "P".equals(instance.getPropertyValue("SDN_OPT"));
        }
        return true;
    }

    protected void appendFeaturePropertyMembers(StringBuffer sb,
                                                FeatureMember fm) {
        String sdnOpt = fm.getPropertyValue("SDN_OPT");
        Iterator i = fm.getProperties().iterator();
        while (i.hasNext()) {
            FeaturePropertyMember p = (FeaturePropertyMember) i.next();
            // When SDN_OPT is E, the SDN_DNY value is left out of the activate text. For example,
            // DN=5551234, SDN_OPT=E and SDN_DNY=DNYCWT produce " 5551234 E".
            if ("SDN_DNY".equals(p.getName()) && "E".equals(sdnOpt)) {
                // skip the SDN_DNY property
                continue;
            }
            sb.append(" ");
            sb.append(p.getValue());
        }
    }

    protected SwitchMessage getActivateMessage(FeatureMember instance) {
        StringBuffer command = new StringBuffer();
        command.append(getActivateMessagePrefix(instance));
        appendFeaturePropertyMembers(command, instance);
        // The " $" closes the property list before the suffix. The modify message adds no such
        // terminator here, because appendModifyPropertyMembers places its own.
        command.append(" $");
        command.append(getActivateMessageSuffix(instance));
        return new StringSwitchMessage(command.toString());

    }

    protected String getActivateMessagePrefix(FeatureMember instance) {
        StringBuffer prefix = new StringBuffer(100);
        prefix.append("ado $ ");
        // Unlike features that switch between terminal and directory number, SDN always uses the
        // terminal and never adds a key number.
        prefix.append(instance.getStation().getTerminal());
        prefix.append(" SDN ");
        return prefix.toString();
    }

    protected SwitchMessage getModifyMessage(FeatureMember instance) {
        StringBuffer command = new StringBuffer();
        command.append(getModifyMessagePrefix(instance));
        appendModifyPropertyMembers(command, instance);
        command.append(getModifyMessageSuffix(instance));
        return new StringSwitchMessage(command.toString());
    }

    protected String getModifyMessagePrefix(FeatureMember instance) {
        StringBuffer prefix = new StringBuffer(100);
        prefix.append("chf $ ");
        prefix.append(instance.getStation().getTerminal());
        prefix.append(" SDN ");
        return prefix.toString();
    }

    /*
     * No delete message is generated when the DN was deleted on this key
     * or on key one.
     */
    protected SwitchMessage getDeleteMessage(FeatureMember instance) {

        // Returning null means no delete command is produced for this member.
        if (StationValidationUtil.wasDNDeletedOnThisKey(instance)) {
            //  supress the command
            return null;
        }

        if (StationValidationUtil.wasDNDeletedOnKeyOne(instance)) {
            //  supress the command
            return null;
        }

        StringBuffer command = new StringBuffer(50);
        command.append(getDeleteMessagePrefix(instance));
        // The delete command carries only the DN value between the prefix and the suffix.
        command.append(instance.getPropertyValue("DN"));
        command.append(getDeleteMessageSuffix(instance));
        return new StringSwitchMessage(command.toString());
    }

    /**
     * Returns a string to use as the prefix in a delete message.
     */
    protected String getDeleteMessagePrefix(FeatureMember instance) {
        StringBuffer prefix = new StringBuffer(40);
        prefix.append("deo $ ");
        prefix.append(instance.getStation().getTerminal());
        prefix.append(" SDN ");
        return prefix.toString();
    }

    protected void appendModifyPropertyMembers(StringBuffer sb,
                                               FeatureMember fm) {
        Iterator i = fm.getProperties().iterator();
        while (i.hasNext()) {
            FeaturePropertyMember p = (FeaturePropertyMember) i.next();
            sb.append(" ");
            // A DN entry is written as the old DN, taken from the action's source feature member,
            // followed by the new value. For example, changing 5551234 to 5555678 gives " 5551234
            // 5555678".
            if (p.getFeaturePropertyCode().equals("DN")) {
                FeatureMember parFtMem = fm.getAction()
                        .getSourceFeatureMember();
                String oldValue = parFtMem.getPropertyValue("DN");
                sb.append(oldValue).append(" ").append(p.getValue());
            } else {
                sb.append(p.getValue());
            }
            // Appending '$' to modify SODN
            if (p.getName().equals("SDN_OPT")
                    && "E".equals(p.getValue())) {
                sb.append(" $");
            }
            // Appending '$' to modify SODN
            if (p.getName().equals("SDN_DNY")) {
                sb.append(" $");
            }
        }
    }

    /**
     * @param     instance the feature member to validate
     */
    public void validate(FeatureMember instance)
            throws RuleViolationException {
        super.validate(instance);
        String stationModel = instance.getStation().getStationModelCode();
        // DNYCWT is accepted only on 1FR and RES station models. IBN stations get the
        // VLD_DNYCWT_IBN message, and every other model gets VLD_SDN_POTSRES. The base validation
        // has already passed by this point, and validateDN runs only after this rule.
        if (!"1FR".equals(stationModel) && !"RES".equals(stationModel)
                && "DNYCWT".equals(instance.getPropertyValue("SDN_DNY"))) {
            if ("IBN".equals(stationModel)) {
                FeatureActionMsg msg = new FeatureActionMsg(
                        "VLD_DNYCWT_IBN");
                throw new RuleViolationException(msg);
            }
            FeatureActionMsg msg = new FeatureActionMsg(
                    "VLD_SDN_POTSRES");
            throw new RuleViolationException(msg);
        }
        validateDN(instance);

        CustomerResourceProfile crp = instance
                .getStationCustomerResourceProfile();
        if (crp != null) {
            validateFeaturesFromCRP(instance, crp);
        }
    }

    private void validateFeaturesFromCRP(FeatureMember instance,
                                         CustomerResourceProfile crp) throws RuleViolationException {
        String dN = instance.getPropertyValue("DN");
        // The DN is looked up among the map's values, not its keys. With no DN map, any non-empty
        // DN fails, while an empty DN passes.
        if ((crp.getDnMap() != null && !crp.getDnMap().containsValue(dN))
                || (crp.getDnMap() == null && StringUtil
                .isNotEmpty(dN))) {
            // The error is logged before the rule violation is thrown, so both happen for the same
            // failure.
            Log.error(
                    "DN is not assigned to "
                            + "Customer Resource Profile '"
                            + crp.getResourceProfileName() + "'.");
            throwRuleViolation(
                    "VLD_FEAT_NOT_IN_PROFILE",
                    new String[]{"DN", dN,
                            crp.getResourceProfileName()});
        }
    }

    public void executeCommonRules(FeatureMember instance)
            throws RuleViolationException {
        super.executeCommonRules(instance);
        // Reject any feature on the same key that is not compatible with SDN.
        FeatureIndex fi = SwitchTypeManager.getSwitchTypeIndex("DMS100").getFeatureIndex("SDN");
        // Each feature on the member's key is checked against the SDN compatibility index. The
        // first incompatible one throws VLD_OPTOPT naming both feature codes, so later features
        // are not checked.
        Iterator i = StationValidationUtil.getFeaturesOnKey(instance, instance.getKeyNumber());
        while (i.hasNext()) {
            FeatureMember fm2 = (FeatureMember) i.next();
            if (!fi.compatibleWith(fm2.getFeatureCode())) {
                throwRuleViolation("VLD_OPTOPT",
                        new String[]{instance.getFeatureCode(), fm2.getFeatureCode()});
            }
        }
    }

    public void checkRequiredProperties(FeatureMember instance)
            throws RuleViolationException {
        // This override does not call the superclass and examines every property, ignoring
        // propertyIsRequired.
        Iterator i = instance.getProperties().iterator();
        while (i.hasNext()) {
            Property p = (Property) i.next();
            // SDN_DNY may stay empty when the feature is modified or kept
            if ((!instance.isBeingModified() && !instance.isBeingKept()
                    || !p.getName().equals("SDN_DNY"))
                    && p.valueEquals("")) {
                FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
                        new String[]{p.getName(), instance.getFeatureCode()});
                throw new RuleViolationException(msg);
            }
        }
    }
}
