/*
 * Supplies the default SS1A feature behaviour: switch commands, required-property checks, DN
 * validation and station-copy handling. getSwitchMessage dispatches an action code to the
 * activate, modify or delete builder. Each builder starts with getMessagePrefix, a line-change
 * header of ORD, TN and OE entries each ending in "/#", and ends with "!". Subclasses override
 * single builders, so changing the prefix or the separator changes the command of every feature
 * that uses them.
 */
package strata.pswitch.ss1a.feature;

import java.util.Iterator;

import strata.common.bo.Feature;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Order;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.sa.DNStatus;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * This is a generic Feature implementation for an SS1A switch.
 * It's main purpose is to provide standard implementations of
 * some required Feature methods, and switch messages.
 */

public class SimpleFeature extends Feature {
    static final long serialVersionUID = -5093810641599043207L;

    /**
     * Package id under which PropertyTypeManager looks up FEATURE_LIMIT_RULE.
     */
    static final Integer ss1aPackageId = new Integer(15);
    static final String lineSeparator = "#";

    protected SwitchMessage getActivateMessage(FeatureMember instance) {
        StringBuffer cmd = new StringBuffer(100);
        // The code is trimmed so that padding does not reach the command.
        String fc = getCode().trim();
        // Example: code CWT with values A and B gives "CWT A B/#" followed by "!".
        cmd.append(getMessagePrefix(instance))
                .append(new StringBuilder((String) fc).append(" ").append(getFeaturePropertyValues(instance)).append("/").append(lineSeparator).toString())
                .append("!");

        return new StringSwitchMessage(cmd.toString());
    }

    /**
     * Modify resends the full activate command with the current values.
     */
    protected SwitchMessage getModifyMessage(FeatureMember instance) {
        return getActivateMessage(instance);
    }

    protected SwitchMessage getDeleteMessage(FeatureMember instance) {
        StringBuffer cmd = new StringBuffer(100);
        // Delete sends the code with NO, for example "CWT NO/#!".
        cmd.append(getMessagePrefix(instance))
                .append(getCode().trim() + " NO/" + lineSeparator)
                .append("!");

        return new StringSwitchMessage(cmd.toString());
    }

    protected String getMessagePrefix(FeatureMember instance) {
        StringBuffer prefix = new StringBuffer(100);
        // ORD and TN both derive from the station's directory number through get7digitDN.
        prefix.append("RC:LINE;CHG:/").append(lineSeparator)
                .append(("ORD " + getOrderNumber(instance) + "/")).append(lineSeparator)
                .append(("TN " + get7digitDN(instance.getStation().getDirectoryNumber()) + "/")).append(lineSeparator)
                .append(("OE " + instance.getOECode() + "/")).append(lineSeparator);
        return prefix.toString();
    }

    public SwitchMessage getSwitchMessage(FeatureMember instance, int actionType) {
        // Codes are 0 for activate, 1 for modify and 2 for delete; any other code yields the null
        // message rather than an exception.
        switch (actionType) {
            case 0:
                return getActivateMessage(instance);
            case 1:
                return getModifyMessage(instance);
            case 2:
                return getDeleteMessage(instance);
            default:
                return StringSwitchMessage.getNullStringSwitchMessage();
        }
    }

    /**
     * Joins every property value in iteration order with single spaces, without filtering out
     * empty values.
     */
    protected String getFeaturePropertyValues(FeatureMember fm) {
        StringBuffer properties = new StringBuffer(25);

        for (Iterator i = fm.getProperties().iterator(); i.hasNext();) {
            FeaturePropertyMember p = (FeaturePropertyMember) i.next();

            //append space delimiter between feature property values
            if (properties.length() > 0) {
                properties.append(" ");
            }
            properties.append(p.getValue());
        }
        return properties.toString();
    }

    public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
        int actionType;
        try {
            actionType = instance.getAction().getActionTypeCode();
        } catch (NullPointerException npe) {
            // A missing action is treated as code 3, which, like delete (2), skips the check.
            actionType = 3;
        }
        if ((actionType == 2) || (actionType == 3)) {
            return;
        }
        //Look for a property with an empty value.
        for (Iterator i = instance.getProperties().iterator(); i.hasNext();) {
            Property p = (Property) i.next();
            // The first empty property raises VLD_REQPRP with its name and the feature code.
            if (p.valueEquals("")) {
                FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
                        new String[]{p.getName(), instance.getFeatureCode()});
                throw new RuleViolationException(msg);
            }
        }
    }

    /**
     * Returns the DN property's value, or null when the member has no DN property.
     */
    public String getDirectoryNumber(FeatureMember instance) {
        Property dnProperty = instance.getProperty("DN");
        if (dnProperty != null) {
            return dnProperty.getValue();
        }
        return null;
    }

    public void executeCommonRules(FeatureMember instance) throws RuleViolationException {
        // The limit rule runs only for supported features.
        if (isSupported()) {
            PropertyTypeManager.getRule(ss1aPackageId, "FEATURE_LIMIT_RULE").execute(instance);
        }
    }

    /**
     * Checks a provisioned DN against the order's inventory; the check is skipped when there is no
     * order, when the DN is empty, or while the member is being deactivated.
     */
    protected void validateDN(FeatureMember instance)
            throws RuleViolationException {
        Order order = instance.getOrder();
        if (order == null) {
            return;
        }
        String dnString = instance.getPropertyValue("DN");
        if (dnString.length() == 0) {
            return;
        }
        if (instance.isBeingDeactivated()) {
            return;
        }
        // The status is fetched from the order for this DN on the member's switch.
        DNStatus status = order.getDNStatus(dnString, instance.getPkSwitch());
        if (!status.isInInventory()) {
            Log.error("Uninventoried DN provisioned on a feature member.");
            throwRuleViolation("VLD_DN_NOT_FOUND", new String[]{dnString});
        }
        // The DN must belong to the member's customer and have fewer than two usages, that is at
        // most one; otherwise VLD_NO_OWN or VLD_DNUSED is reported.
        assertTrue(status.getPKCustomer().equals(instance.getPkCustomer()),
                "VLD_NO_OWN", new String[]{dnString});
        instance.getFeatureCode().intern();
        assertTrue(status.getUsages().size() < 2,
                "VLD_DNUSED", new String[]{dnString});
    }

    protected RuleViolationException createPropRequiredException(String propName, String featureCode) {
        FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[]{propName, featureCode});
        return new RuleViolationException(msg);
    }

    /**
     * Every property definition counts as required for these features.
     */
    public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
        return true;
    }

    /**
     * Every member is reported as analog.
     */
    public boolean isANALOG(FeatureMember fm) {
        return true;
    }

    /**
     * On a station copy, the DN property, if present, is reset to its default so the copy does not
     * keep the source DN; a PropertyTypeException is rethrown as an IllegalStateException.
     */
    public void determinePropertiesOnStnCopy(FeatureMember copiedMember) {
        try {
            if (copiedMember.getProperty("DN") == null) {
                return;
            }

            copiedMember.setToDefaultValue("DN");
        } catch (PropertyTypeException pExp) {
            throw new IllegalStateException("Exception setting default:" + pExp.getMessage());
        }
    }

    /**
     * The order number is the station DN in 7-digit form, identical to the TN entry in the prefix.
     */
    protected String getOrderNumber(FeatureMember fm) {
        String directoryNumber = fm.getStation().getDirectoryNumber();
        return get7digitDN(directoryNumber);
    }

    /**
     * Single point for DN formatting, so a subclass override changes both the ORD and TN entries.
     */
    protected String get7digitDN(String dn) {
        return StringUtil.get7digitDN(dn);
    }
}
