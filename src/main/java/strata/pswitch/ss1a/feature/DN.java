/*
 * Builds the line-level commands for a directory number: create (RC:LINE), change (RC:LINE;CHG)
 * and removal (RC:LINE;OUT). Each starts with ORD and TN entries and ends with "!". Create and
 * change also add an OE entry and append the member's properties through appendFeatureProperties,
 * which filters them by name and by what the action is changing. PIC and PIC2 can only be edited
 * while activating, and every other property must be non-empty unless the action is a delete.
 */
package strata.pswitch.ss1a.feature;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.Property;
import strata.util.RuleViolationException;

public class DN extends SimpleFeature {
    static final long serialVersionUID = -4472850348822817642L;

    /**
     * Holds the same "#" value as SimpleFeature's separator and shadows it, so entries end in
     * "/#".
     */
    static final String lineSeparator = "#";

    public SwitchMessage getActivateMessage(FeatureMember instance) {
        StringSwitchMessage command = new StringSwitchMessage(100);
        // Unlike SimpleFeature's prefix, TN comes from the member's own directory number, while
        // ORD still comes from the station's.
        command.append("RC:LINE:/").append(lineSeparator)
                .append(("ORD " + getOrderNumber(instance) + "/")).append(lineSeparator)
                .append(("TN " + get7digitDN(instance.getDirectoryNumber()) + "/")).append(lineSeparator)
                .append(("OE " + instance.getOECode() + "/")).append(lineSeparator)
                .append(appendFeatureProperties(instance))
                .append("!");

        return command;
    }

    public SwitchMessage getModifyMessage(FeatureMember instance) {
        StringSwitchMessage command = new StringSwitchMessage(100);
        command.append("RC:LINE;CHG:/").append(lineSeparator)
                .append(("ORD " + getOrderNumber(instance) + "/")).append(lineSeparator)
                .append(("TN " + get7digitDN(instance.getDirectoryNumber()) + "/")).append(lineSeparator)
                .append(("OE " + instance.getOECode() + "/")).append(lineSeparator)
                .append(appendFeatureProperties(instance))
                .append("!");

        return command;
    }

    public SwitchMessage getDeleteMessage(FeatureMember instance) {
        StringSwitchMessage command = new StringSwitchMessage(100);
        // Removal carries no OE entry and no properties.
        command.append("RC:LINE;OUT:/").append(lineSeparator)
                .append(("ORD " + getOrderNumber(instance) + "/")).append(lineSeparator)
                .append(("TN " + get7digitDN(instance.getDirectoryNumber()) + "/")).append(lineSeparator)
                .append("!");
        return command;
    }

    /**
     * Produces "CODE VALUE/#" for each kept property, using the property's code for output but its
     * name for filtering; for example, code AC with value 1 gives "AC 1/#".
     */
    private String appendFeatureProperties(FeatureMember fm) {
        StringBuffer sb = new StringBuffer(100);
        Iterator i = fm.getProperties().iterator();
        while (i.hasNext()) {
            FeaturePropertyMember p = (FeaturePropertyMember) i.next();

            //don't add the DN property for DN feature
            if (p.getName().equals("DN")) {
                continue;
            }
            //append space delimiter between feature property values
            if (sb.length() > 0) {
                sb.append(" ");
            }

            //if PIC or PIC2, then omit if empty or "UNA"
            if (p.getName().startsWith("PIC")) {
                if ((p.getValue() == null) || p.getValue().equals("") ||
                        p.getValue().equals("UNA")) {
                    continue;
                }
            }
            // During a change, these six properties are resent only when the action is changing
            // them; other properties pass through.
            if (fm.isBeingModified()) {
                if (!fm.getAction().isChangingProperty(p.getName()) &&
                        (p.getName().equals("AC") || p.getName().equals("AR2") ||
                                p.getName().equals("COT") || p.getName().equals("DA") ||
                                p.getName().equals("SCF") || p.getName().equals("SCR"))) {
                    continue;
                }
            }
            // Any remaining property with no value is left out.
            if ((p.getValue() == null) || p.getValue().equals("")) {
                continue;
            }

            sb.append((p.getFeaturePropertyCode() + " " + p.getValue())).append("/" + lineSeparator);
        }
        return sb.toString();
    }

    public boolean isPropertyEditable(FeaturePropertyMember property) {
        if (!super.isPropertyEditable(property)) {
            return false;
        }
        // PIC and PIC2 become read-only once the member carries a non-activate action; with no
        // action they stay editable.
        if (property.getName().equals("PIC") || property.getName().equals("PIC2")) {
            if (property.getFeatureMember().getAction() != null &&
                    !property.getFeatureMember().getAction().isActivate()) {
                return false;
            }
        }
        return true;
    }

    public void checkRequiredProperties(FeatureMember featureMember) throws RuleViolationException {
        int actionType;
        try {
            actionType = featureMember.getAction().getActionTypeCode();
        } catch (NullPointerException npe) {
            // A missing action gives code 3, which, unlike in SimpleFeature, is still checked
            // here, so only a delete (2) skips the check.
            actionType = 3;
        }

        // 2 = delete
        if (actionType == 2) {
            return;
        }

        Iterator i = featureMember.getProperties().iterator();
        while (i.hasNext()) {
            Property p = (Property) i.next();

            //PIC/PIC2 is allowed to be empty
            if (p.getName().equalsIgnoreCase("PIC") || p.getName().equalsIgnoreCase("PIC2")) {
                continue;
            }
            // The first other property with an empty value raises VLD_REQPRP, naming that property
            // and the feature code.
            if (p.valueEquals("")) {
                throw createPropRequiredException(p.getName(), featureMember.getFeatureCode());
            }
        }
        return;
    }
}
