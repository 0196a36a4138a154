package strata.pswitch.ewsd.feature;

import java.util.Iterator;

import strata.common.bo.Feature;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchSummary;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

/**
 * Centrex feature whose switch commands use CXSFEA with the full directory number and CXSCOS.
 * Property values are appended by position with a leading '-', and empty values are skipped.
 */
public class SimpleCentrexFeature extends Feature {

    static final long serialVersionUID = -4685499554452584907L;

    /**
     * Gets the part of the SwitchMessage to be used when activating a FeatureMember.
     * This default implementation builds a SWITCH message of the following format
     * <PRE>
     * ENTR CXSFEA:DN=<code>FeatureMember.Station.DirectoryNumber</code>,CT=<code>FeatureMember.Station.DN.CT</code>,CXSCOS=<code>FeatureMember.FeatureCode</code>.
     * </PRE>
     * @param instance the FeatureMember, whose Feature's switch message is being constructed.
     * @return the prefix part of the SwitchMessage to be executed when a FeatureMember (<code>instance</code>) is activated.
     */
    protected String getActivateMessagePrefix(FeatureMember instance) {
        StringBuffer prefix = new StringBuffer(100);
        prefix.append("ENTR CXSFEA:");
        prefix.append("DN=");
        // The directory number is used whole. For example, 5551234567 gives DN=5551234567.
        prefix.append(get10DigitDN(instance));
        prefix.append(",");
        prefix.append("CT=");
        // The station's DN feature member is dereferenced without a check, so a station without
        // one makes this line throw.
        prefix.append(instance.getStation().findFeatureMember("DN").getPropertyValue("CT"));
        prefix.append(",");
        prefix.append("CXSCOS=");
        prefix.append(instance.getFeatureCode());
        return prefix.toString();
    }

    /**
     * Gets the part of the SwitchMessage to be used when modifying a FeatureMember.
     * This default implementation builds a SWITCH message of the following format
     * <PRE>
     * ENTR CXSFEA:DN=<code>FeatureMember.Station.DirectoryNumber</code>,CT=<code>FeatureMember.Station.DN.CT</code>,CXSCOS=<code>FeatureMember.FeatureCode</code>.
     * </PRE>
     * @param instance the FeatureMember, whose Feature's switch message is being constructed.
     * @return the prefix part of the SwitchMessage to be executed when a FeatureMember (<code>instance</code>) is modified.
     */
    protected String getModifyMessagePrefix(FeatureMember instance) {
        // This is the same text as the activate prefix, so a modify is sent as the same ENTR
        // command. Change both together if the format changes.
        StringBuffer prefix = new StringBuffer(100);
        prefix.append("ENTR CXSFEA:");
        prefix.append("DN=");
        prefix.append(get10DigitDN(instance));
        prefix.append(",");
        prefix.append("CT=");
        prefix.append(instance.getStation().findFeatureMember("DN").getPropertyValue("CT"));
        prefix.append(",");
        prefix.append("CXSCOS=");
        prefix.append(instance.getFeatureCode());
        return prefix.toString();
    }

    /**
     * Gets the part of the SwitchMessage to be used after activating a FeatureMember.
     * This default implementation simply returns a ';'
     * @param instance the FeatureMember, whose Feature's switch message suffix is being constructed.
     * @return the suffix part of the SwitchMessage to be executed when a FeatureMember (\c instance) is activated.
     */
    protected String getActivateMessageSuffix(FeatureMember instance) {
        return ";";
    }

    /**
     * Gets the part of the SwitchMessage to be used after modifying a FeatureMember.
     * This default implementation simply returns a ';'
     * @param instance the FeatureMember, whose Feature's switch message suffix is being constructed.
     * @return the suffix part of the SwitchMessage to be executed when a FeatureMember (\c instance) is modified.
     */
    protected String getModifyMessageSuffix(FeatureMember instance) {
        return ";";
    }

    /**
     * Gets the SwitchMessage to be used when activating a FeatureMember.
     * This default implementation appends each non-empty FeaturePropertyMember value to the message
     * with a leading '-'.
     * @param instance the FeatureMember, whose Feature's switch message is being constructed.
     * @return the activate message for this feature member.
     */
    protected SwitchMessage getActivateMessage(FeatureMember instance) {
        StringBuffer command = new StringBuffer(100);
        command.append(getActivateMessagePrefix(instance));
        // Order is prefix, then property values, then suffix. For example, values "5" and "" after
        // CXSCOS=ABC give CXSCOS=ABC-5;
        appendFeaturePropertyMembers(command,instance);
        command.append(getActivateMessageSuffix(instance));
        return new StringSwitchMessage(command.toString());
    }

    /**
     * Gets the SwitchMessage to be used when modifying a FeatureMember.
     * This default implementation appends each non-empty FeaturePropertyMember value to the message
     * with a leading '-'.
     * @param instance the FeatureMember, whose Feature's switch message is being constructed.
     * @return the modify message for this feature member.
     */
    protected SwitchMessage getModifyMessage(FeatureMember instance) {
        StringBuffer command = new StringBuffer(100);
        command.append(getModifyMessagePrefix(instance));
        appendFeaturePropertyMembers(command,instance);
        command.append(getModifyMessageSuffix(instance));
        return new StringSwitchMessage(command.toString());
    }


    /**
     * Appends the non-empty values of all FeaturePropertyMembers of the provided Feature Member to the buffer.
     * @param buffer The buffer to which the appended string is concatenated.
     * @param fm The FeatureMember, whose FeaturePropertyMembers are to be appended.
     */
    protected void appendFeaturePropertyMembers(StringBuffer buffer,FeatureMember fm) {
        Iterator i = fm.getProperties().iterator();
        while (i.hasNext()) {
            FeaturePropertyMember p = (FeaturePropertyMember)i.next();
            // Values carry no property code, so the order returned by getProperties defines their
            // positions in the command. getValue() must not return null here.
            if (!p.getValue().equals("")) {
                buffer.append("-");
                buffer.append(p.getValue());
            }
        }
    }

    /**
     * Gets the part of the SwitchMessage to be used when deleting a FeatureMember.
     * This default implementation builds a SWITCH message of the following format
     * <PRE>
     * CAN CXSFEA:DN=<code>FeatureMember.Station.DirectoryNumber</code>,CT=<code>FeatureMember.Station.DN.CT</code>,CXSCOS=<code>FeatureMember.FeatureCode</code>.
     * </PRE>
     * @param instance the FeatureMember, whose Feature's switch message is being constructed.
     * @return the prefix part of the SwitchMessage to be executed when a FeatureMember (<code>instance</code>) is deleted.
     */
    protected String getDeleteMessagePrefix(FeatureMember instance) {
        StringBuffer deleteMessagePrefix = new StringBuffer(40);
        deleteMessagePrefix.append("CAN CXSFEA:");
        deleteMessagePrefix.append("DN=");
        deleteMessagePrefix.append(get10DigitDN(instance));
        deleteMessagePrefix.append(",");
        deleteMessagePrefix.append("CT=");
        deleteMessagePrefix.append(instance.getStation().findFeatureMember("DN").getPropertyValue("CT"));
        deleteMessagePrefix.append(",");
        deleteMessagePrefix.append("CXSCOS=");
        deleteMessagePrefix.append(instance.getFeatureCode());
        return deleteMessagePrefix.toString();
    }

    /**
     * Gets the part of the SwitchMessage to be used after deleting a FeatureMember.
     * This default implementation simply returns a ';'
     * @param instance the FeatureMember, whose Feature's switch message suffix is being constructed.
     * @return the suffix part of the SwitchMessage to be executed when a FeatureMember (\c instance) is deleted.
     */
    protected String getDeleteMessageSuffix(FeatureMember instance) {
        return ";";
    }

    /**
     * Gets the delete message for this feature member.
     * @param fm The FeatureMember for delete message to be derived.
     * @return the delete message.
     */
    protected SwitchMessage getDeleteMessage(FeatureMember fm) {
        // A delete carries no property values, only the CAN prefix and the suffix.
        StringBuffer command = new StringBuffer(50);
        command.append(getDeleteMessagePrefix(fm));
        command.append(getDeleteMessageSuffix(fm));
        return new StringSwitchMessage(command.toString());
    }

    /**
     * @see strata.common.bo.Feature#getSwitchMessage(strata.common.bo.FeatureMember,int actionCode)
     */
    public SwitchMessage getSwitchMessage(FeatureMember instance,int actionCode) {
        SwitchMessage switchMessage;

        // 0 = activate, 1 = modify, 2 = deactivate
        switch (actionCode) {
            case 0:
                switchMessage = getActivateMessage(instance);
                break;
            case 1:
                switchMessage = getModifyMessage(instance);
                break;
            case 2:
                switchMessage = getDeleteMessage(instance);
                break;
            default:
                // Unknown action codes yield the null string message rather than an exception.
                switchMessage = StringSwitchMessage.getNullStringSwitchMessage();
                break;
        }
        return switchMessage;
    }

    /**
     * Returns True if the property is required, false otherwise.
     * Here all the properties are by default required.
     *
     * @param propertyDef The PropertyDef of the property to check.
     * @param instance The FeatureMember with the property
     * @return true if the property required.
     */
    public boolean propertyIsRequired(PropertyDef propertyDef,FeatureMember instance) {
        // checkRequiredProperties does not consult this method. It rejects any empty property
        // directly.
        return true;
    }

    /**
     * Checks if all required properties are provided.
     * The problem is expressed as a rule violation exception.
     * @param instance The FeatureMember
     * @exception RuleViolationException If property is not provided.
     */
    public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {

        /* If it's a delete or there is no action don't bother */
        int actionType;
        // When getAction() yields null, the caught NullPointerException maps it to 3. Like
        // deactivate (2), that skips the check.
        try {
            actionType = instance.getAction().getActionTypeCode();
        } catch (NullPointerException npe) {
            actionType = 3;
        }
        if (actionType == 2 || actionType == 3)return;
        Iterator i = instance.getProperties().iterator();
        while (i.hasNext()) {
            Property p = (Property)i.next();
            // The first empty property throws, so later empty properties are not reported.
            if (p.valueEquals("")) {
                throw createPropRequiredException(p.getName(),instance.getFeatureCode());
            }
        }
    }

    /**
     * Gets a directory number based on the values provided with a FeatureMember.
     * This default implementation returns the value of the feature member's
     * DN property. If no DN property is provided then <code>null</code> is
     * returned.
     * @param featureMember the FeatureMember, whose Feature's switch message is being constructed.
     * @return the directory number.
     */
    public String getDirectoryNumber(FeatureMember featureMember) {
        Property dnProperty = featureMember.getProperty("DN");
        // An empty DN value is returned as is. Only a missing DN property gives null.
        if (dnProperty != null)return dnProperty.getValue();
        return null;
    }

    /**
     * Creates a <code>RuleViolationException</code> that results from the
     * given property not being supplied.
     * @param propName name of missing property
     * @param featureCode featureCode feature-code
     * @return RuleViolationException
     */
    protected RuleViolationException createPropRequiredException(String propName,String featureCode) {
        FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",new String[]{propName,featureCode});
        return new RuleViolationException(msg);
    }


    /**
     * Centrex features run no common rules, unlike SimpleFeature, which executes
     * FEATURE_LIMIT_RULE.
     */
    public void executeCommonRules(FeatureMember instance) throws RuleViolationException {


    }
    public boolean isDnPrMultEnabled(FeatureMember instance) {
        // The switch summary is looked up on every call, using the member's switch key.
        SwitchSummary ss = SwitchManager.getSwitchManager().getSwitchSummary(instance.getPKSwitch().intValue());

        return ss.isDnPrMultEnabled();

    }
    public String getNpa(FeatureMember instance) {
        // Assumes a directory number of at least three characters, with the NPA first. For
        // example, 5551234567 gives 555. A shorter number throws StringIndexOutOfBoundsException.
        return instance.getStation().getDirectoryNumber().substring(0, 3);

    }
    public String get7DigitDN(FeatureMember instance) {
        // Everything after the first three characters. For example, 5551234567 gives 1234567.
        return instance.getStation().getDirectoryNumber().substring(3);

    }
    public String get10DigitDN(FeatureMember instance) {
        return instance.getStation().getDirectoryNumber();

    }
}
