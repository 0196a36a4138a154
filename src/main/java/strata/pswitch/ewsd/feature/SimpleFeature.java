package strata.pswitch.ewsd.feature;

import java.util.Iterator;

import strata.common.bo.Feature;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sa.DNStatus;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * EWSD feature whose switch commands use EDIT SUB with a 7-digit DN, an optional NPA, and COS
 * (CCOS on delete). Properties are appended as " & CODE=value".
 */
public class SimpleFeature extends Feature {

    static final long serialVersionUID = -4103160253449708416L;

    /**
     * Package id passed to PropertyTypeManager.getRule when looking up FEATURE_LIMIT_RULE.
     */
    static final Integer ewsdPackageId = new Integer(6);

    /**
     * Gets the part of the SwitchMessage to be used when activating a FeatureMember.
     * This default implementation builds a SWITCH message of the following format
     * <PRE>
     * EDIT SUB:[NPA=<code>npa</code>,]DN=<code>7-digit DN</code>,CT=<code>FeatureMember.Station.DN.CT</code>,COS=<code>FeatureMember.FeatureCode</code>.
     * </PRE>
     * @param instance the FeatureMember, whose Feature's switch message is being constructed.
     * @return the prefix part of the SwitchMessage to be executed when a FeatureMember (<code>instance</code>) is activated.
     */
    protected String getActivateMessagePrefix(FeatureMember instance) {
        StringBuffer prefix = new StringBuffer(100);
        prefix.append("EDIT SUB:");
        // NPA is sent only when isDnPrMultEnabled is true; DN always holds just the last seven
        // digits. For example, 5551234567 gives NPA=555,DN=1234567, or DN=1234567 alone.
        if (isDnPrMultEnabled(instance)) {
            prefix.append("NPA=" + getNpa(instance) + ",");
        }
        prefix.append("DN=");
        prefix.append(get7DigitDN(instance));
        prefix.append(",");
        prefix.append("CT=");
        prefix.append(instance.getStation().findFeatureMember("DN").getPropertyValue("CT"));
        prefix.append(",");
        prefix.append("COS=");
        prefix.append(instance.getFeatureCode());
        return prefix.toString();
    }

    /**
     * Gets the part of the SwitchMessage to be used when modifying a FeatureMember.
     * This default implementation builds a SWITCH message of the following format
     * <PRE>
     * EDIT SUB:[NPA=<code>npa</code>,]DN=<code>7-digit DN</code>,CT=<code>FeatureMember.Station.DN.CT</code>,COS=<code>FeatureMember.FeatureCode</code>.
     * </PRE>
     * @param instance the FeatureMember, whose Feature's switch message is being constructed.
     * @return the prefix part of the SwitchMessage to be executed when a FeatureMember (<code>instance</code>) is modified.
     */
    protected String getModifyMessagePrefix(FeatureMember instance) {
        // This is the same text as the activate prefix. Change both together if the format
        // changes.
        StringBuffer prefix = new StringBuffer(100);
        prefix.append("EDIT SUB:");
        if (isDnPrMultEnabled(instance)) {
            prefix.append("NPA=" + getNpa(instance) + ",");
        }
        prefix.append("DN=");
        prefix.append(get7DigitDN(instance));
        prefix.append(",");
        prefix.append("CT=");
        prefix.append(instance.getStation().findFeatureMember("DN").getPropertyValue("CT"));
        prefix.append(",");
        prefix.append("COS=");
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
     * This default implementation appends each FeaturePropertyMember to the message
     * as " &amp; CODE=value".
     * @param instance the FeatureMember, whose Feature's switch message is being constructed.
     * @return the activate message for this feature member.
     */
    protected SwitchMessage getActivateMessage(FeatureMember instance) {
        StringBuffer command = new StringBuffer(100);
        command.append(getActivateMessagePrefix(instance));
        appendFeaturePropertyMembers(command,instance);
        command.append(getActivateMessageSuffix(instance));
        return new StringSwitchMessage(command.toString());
    }

    /**
     * Gets the SwitchMessage to be used when modifying a FeatureMember.
     * This default implementation appends each FeaturePropertyMember to the message
     * as " &amp; CODE=value".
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
     * Appends all FeaturePropertyMembers of the Provided Feature Member to the buffer.
     * @param buffer The buffer to which the appended string is concatenated.
     * @param fm The FeatureMember, whose FeaturePropertyMembers are to be appended.
     */
    protected void appendFeaturePropertyMembers(StringBuffer buffer,FeatureMember fm) {
        Iterator i = fm.getProperties().iterator();
        while (i.hasNext()) {
            FeaturePropertyMember p = (FeaturePropertyMember)i.next();
            // Every property is appended, including empty values. For example, code LIM with value
            // 3 gives " & LIM=3", and an empty value gives " & LIM=".
            buffer.append(" & " + p.getFeaturePropertyCode() + "=");
            buffer.append(p.getValue());
        }
    }

    /**
     * Gets the part of the SwitchMessage to be used when deleting a FeatureMember.
     * This default implementation builds a SWITCH message of the following format
     * <PRE>
     * EDIT SUB:[NPA=<code>npa</code>,]DN=<code>7-digit DN</code>,CT=<code>FeatureMember.Station.DN.CT</code>,CCOS=<code>FeatureMember.FeatureCode</code>.
     * </PRE>
     * @param instance the FeatureMember, whose Feature's switch message is being constructed.
     * @return the prefix part of the SwitchMessage to be executed when a FeatureMember (<code>instance</code>) is deleted.
     */
    protected String getDeleteMessagePrefix(FeatureMember instance) {
        StringBuffer deleteMessagePrefix = new StringBuffer(40);
        deleteMessagePrefix.append("EDIT SUB:");
        if (isDnPrMultEnabled(instance)) {
            deleteMessagePrefix.append("NPA=" + getNpa(instance) + ",");
        }
        deleteMessagePrefix.append("DN=");
        deleteMessagePrefix.append(get7DigitDN(instance));
        deleteMessagePrefix.append(",");
        deleteMessagePrefix.append("CT=");
        deleteMessagePrefix.append(instance.getStation().findFeatureMember("DN").getPropertyValue("CT"));
        deleteMessagePrefix.append(",");
        // A delete uses the same EDIT SUB command as activate, but with CCOS in place of COS.
        deleteMessagePrefix.append("CCOS=");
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
     * @return the delete message, or <code>null</code> if none is needed.
     */
    protected SwitchMessage getDeleteMessage(FeatureMember fm) {
        /******************************************************************************
         * If the DN was deleted on this key or on key one
         * then we do not need to send delete feature message.
         ******************************************************************************/
        if (StationValidationUtil.wasDNDeletedOnThisKey(fm) || StationValidationUtil.wasDNDeletedOnKeyOne(fm)) {
            // Callers of getSwitchMessage get null here for action 2. This is distinct from the
            // null string message returned for unknown action codes.
            return null;
        }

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
     * @param instance the FeatureMember, whose Feature's switch message is being constructed.
     * @return the directory number.
     */
    public String getDirectoryNumber(FeatureMember instance) {
        Property dnProperty = instance.getProperty("DN");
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


    public void executeCommonRules(FeatureMember featureMember) throws RuleViolationException {
        // FEATURE_LIMIT_RULE is executed only for supported features, and is looked up under this
        // class's package id.
        if (isSupported()) {
            PropertyTypeManager.getRule(SimpleFeature.ewsdPackageId,"FEATURE_LIMIT_RULE").execute(featureMember);
        }
    }
    public boolean isANALOG(FeatureMember fm) {
        String dn = fm.getStation().getDirectoryNumber();
        boolean isAnalog = false;
        try {
            // Any failure, including no active station for the DN, is logged at info level and
            // leaves the result false.
            Station station = Station.readActiveStation(dn);
            // The station type code must equal "ANALOG" exactly, case included.
            if (station.getStationTypeCode().equals("ANALOG")) {
                isAnalog = true;
            }
        } catch (Exception ignoredException) {
            Log.info("Station not active yet.");
        }

        return isAnalog;
    }

    /**
     * Validates a Directory number provided in a Feature Member.
     * This implementation validates that a directory number has been
     * inventoried, is owned by the feature member's customer and
     * is not used more than once.
     *
     * @param instance The FeatureMember, whose DN property is to be validated.
     * 
     * @exception RuleViolationException If validation fails.
     */
    protected void validateDN(FeatureMember instance) throws RuleViolationException {

        Order o = instance.getOrder();



        // Can only validate if there is an Order
        if (o == null) {
            // Without an order there is no DN status to check against, so no checks run.
            return;
        }

        // Check that we have a DN to validate
        String dnString = instance.getPropertyValue("DN");
        // The DN property value must be non-null. An empty DN skips validation.
        if (dnString.length() == 0) {
            return;
        }
        //****************************
        // Do not validate a DN if we are deactivating it.
        //****************************
        if (instance.isBeingDeactivated()) {
            return;
        }

        // Check the DN from the order
        DNStatus status = o.getDNStatus(dnString,instance.getPkSwitch());

        // Check that the DN is actually inventoried
        if (!status.isInInventory()) {
            Log.error("Uninventoried DN provisioned on a feature member.");
            // Checks run in a fixed order: inventory, then customer ownership, then usage count.
            throwRuleViolation("VLD_DN_NOT_FOUND",new String[]{dnString});
        }

        // Check that the DN is owned by the customer making the request
        assertTrue(
                status.getPKCustomer().equals(instance.getPkCustomer()),
                "VLD_NO_OWN", new String[] {dnString}
        );

        // Check for secondary usages of this dn, as it is not permitted
        instance.getFeatureCode().intern();
        // Fewer than two recorded usages passes. Two or more fails with VLD_DNUSED.
        assertTrue(status.getUsages().size() < 2,"VLD_DNUSED",new String[]{dnString});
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
