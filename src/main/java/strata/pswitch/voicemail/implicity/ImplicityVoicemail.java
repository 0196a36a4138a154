/*
 * Builds provisioning voicemail requests for a mailbox feature from a feature member's properties,
 * and keeps the mailbox tn in step with the station's directory number. getSwitchMessageObject
 * sends action type 0, 1 or 2 to the activate, modify or delete builder. Each builder wraps its
 * request objects in a command container tagged with that same code. The activate and modify
 * builders both turn alias pairs into group parameters through getAliasListParameters. Validation
 * hooks decide which properties are required or editable and reject half-filled alias pairs, while
 * modelChange and propertyChange copy a DN's directory number into tn and sipnotificationnumber,
 * guarded by a per-thread flag.
 */
package strata.pswitch.voicemail.implicity;

import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.CreateMailboxRequest;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.DeleteMailboxRequest;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ExtensibleType;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericParameterGroup;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ModifyMailboxRequest;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ParameterType;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.RenumberMailboxRequest;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ResetMailboxPasswordRequest;

import java.beans.PropertyChangeEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import strata.common.bo.Feature;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.service.log.Log;
import strata.pswitch.StringSwitchMessage;
import strata.util.ModelChangeEvent;
import strata.util.NumberUtil;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * A Feature whose switch messages are request containers; only the default branch of
 * getSwitchMessageObject returns a string message.
 */
public class ImplicityVoicemail extends Feature {
    static final long serialVersionUID = 7636556554617126945L;
    /**
     * Holds Boolean.TRUE while propertyChange runs on the current thread and null otherwise.
     * Because the field is static, the flag is shared by every instance on that thread, so a
     * nested propertyChange on any instance returns at once.
     */
    private static ThreadLocal eventHandlingDisabled = new ThreadLocal();
    /**
     * Properties that propertyIsRequired always reports as required. Alias fields are matched by
     * prefix instead of being listed here. The capacity of 22 equals the number of names added
     * below.
     */
    public static Set<String> implicitySupportedProperties = new HashSet<>(22);

    static {
        implicitySupportedProperties.add("DN_LIST");
        implicitySupportedProperties.add("cfwddest");
        implicitySupportedProperties.add("cos");
        implicitySupportedProperties.add("combinedvmno");
        implicitySupportedProperties.add("combinedvmtype");
        implicitySupportedProperties.add("company");
        implicitySupportedProperties.add("division");
        implicitySupportedProperties.add("emailnotificationaddress");
        implicitySupportedProperties.add("firstname");
        implicitySupportedProperties.add("language");
        implicitySupportedProperties.add("lastname");
        implicitySupportedProperties.add("messagewaitingind");
        implicitySupportedProperties.add("organizationid");
        implicitySupportedProperties.add("pagernotificationnumber");
        implicitySupportedProperties.add("pilotnumber");
        implicitySupportedProperties.add("resetpin");
        implicitySupportedProperties.add("sipnotificationnumber");
        implicitySupportedProperties.add("smsnotificationnumber");
        implicitySupportedProperties.add("submbx");
        implicitySupportedProperties.add("timezone");
        implicitySupportedProperties.add("tn");
        implicitySupportedProperties.add("zerooutnumber");
    }

    public static final Properties capabilities = new Properties();

    /**
     * Every property becomes a named parameter except resetpin and the alias fields, and empty
     * values are dropped. The alias fields go out as group parameters instead. The container is
     * tagged 0, matching the activate case of getSwitchMessageObject.
     */
    protected ImplicityVoicemailCommandContainer getActivateMessage(FeatureMember fm) {
        GenericParameterGroup[] groupParameters = null;

        CreateMailboxRequest cmr = new CreateMailboxRequest();
        cmr.setTransactionID(this.getTransactionID(fm));
        cmr.setTransactionSource("c3c");

        // Create the ParameterType for the Activate Parameters
        ArrayList paramList = new ArrayList();
        Iterator iter = fm.getProperties().iterator();
        while (iter.hasNext()) {
            FeaturePropertyMember fpm = (FeaturePropertyMember) iter.next();
            // resetpin is never sent on activation. It is set to "N" on the member itself, and a
            // failed set is only logged, so the loop goes on.
            if (fpm.getName().equals("resetpin")) {
                try {
                    fpm.setValue("N");
                } catch (PropertyTypeException pte) {
                    Log.error(pte, "Could not reassign resetpin value");
                }
            } else {
                ParameterType pt = new ParameterType();
                pt.setName(fpm.getName());
                if (fpm.getName().equals("messagewaitingind")) {
                    // Only "Y" maps to "true"; "N", an empty value or anything else becomes
                    // "false", which is never empty and so is always sent.
                    pt.set_value(fpm.getValue().equals("Y") ? "true" : "false");
                } else if (fpm.getName().startsWith("alias")) {
                    // Alias properties are skipped here because getAliasListParameters sends them
                    // as aliaslist groups.
                    continue;
                } else {
                    pt.set_value(fpm.getValue());
                }
                pt.setId(fpm.getName());
                // Dropping empty values keeps unset optional fields out of the create request; the
                // modify path instead sends mandatory prompts even when they are empty.
                if (!StringUtil.isEmpty(pt.get_value())) {
                    paramList.add(pt);
                }
            }
        }
        // getAliasListParameters returns null when the member is being deactivated, and otherwise
        // an array that may be empty.
        groupParameters = getAliasListParameters(fm);
        ParameterType[] parameters = getParameterArray(paramList);
        ExtensibleType et = new ExtensibleType(groupParameters, parameters);
        cmr.setData(et);

        ImplicityVoicemailCommandContainer container = new ImplicityVoicemailCommandContainer(0);
        container.addCommand(cmr);

        return container;
    }

    /**
     * Up to three requests are added to a container tagged 1, in this order: a renumber if tn
     * changes, a modify if any property other than tn changes, and a password reset if resetpin
     * was set to "Y". If nothing qualifies, the container is returned empty.
     */
    protected ImplicityVoicemailCommandContainer getModifyMessage(FeatureMember fm) {
        boolean resetPin = false;
        ImplicityVoicemailCommandContainer container = new ImplicityVoicemailCommandContainer(1);

        // RenumberMailboxRequest (if applicable)
        if (fm.getAction().isChangingProperty("tn")) {
            RenumberMailboxRequest rmr = new RenumberMailboxRequest();
            rmr.setTransactionID(this.getTransactionID(fm));
            rmr.setTransactionSource("c3c");

            ParameterType tnPt0 = new ParameterType();
            tnPt0.setName("tn");
            // The old tn comes from the action's source member and the new tn from this member.
            // For example, a source tn A and a current tn B give the parameters tn=A and newtn=B.
            tnPt0.set_value(fm.getAction().getSourceFeatureMember().getProperty("tn").getValue());

            ParameterType tnPt1 = new ParameterType();
            tnPt1.setName("newtn");
            tnPt1.set_value(fm.getPropertyValue("tn"));

            ArrayList renumberParamList = new ArrayList();
            renumberParamList.add(tnPt0);
            renumberParamList.add(tnPt1);

            ParameterType[] parameters = getParameterArray(renumberParamList);
            ExtensibleType et = new ExtensibleType(null, parameters);
            rmr.setData(et);
            container.addCommand(rmr);
        }
        GenericParameterGroup[] groupParameters = null;

        ModifyMailboxRequest mmr = new ModifyMailboxRequest();
        mmr.setTransactionID(this.getTransactionID(fm));
        mmr.setTransactionSource("c3c");

        // Create the ParameterType for the Change only parameters
        ArrayList paramList = new ArrayList();
        // Counts changed properties other than tn. Mandatory prompts are always added to the list
        // but do not on their own trigger a modify. For example, if only tn changes, the count
        // stays 0 and only the renumber request is sent.
        int changedPropertyCount = 0;
        Iterator iter = fm.getProperties().iterator();
        while (iter.hasNext()) {
            FeaturePropertyMember fpm = (FeaturePropertyMember) iter.next();
            // Mandatory prompts go out on every modify, changed or not and empty or not, so the
            // request always carries them.
            if (ImplicityConstants.mandatoryPrompts.contains(fpm.getName())) {
                // tn is left out of the count because the renumber request above carries its
                // change.
                if (!fpm.getName().equals("tn")) {
                    if (fm.getAction().isChangingProperty(fpm.getName())) {
                        changedPropertyCount++;
                    }
                }
                ParameterType pt = new ParameterType();
                pt.setName(fpm.getName());
                pt.set_value(fpm.getValue());
                pt.setId(fpm.getName());
                paramList.add(pt);
            } else {
                if (fm.getAction().isChangingProperty(fpm.getName())) {
                    changedPropertyCount++;
                    // A resetpin change counts toward changedPropertyCount but is not sent as a
                    // parameter. Its "Y" is captured in resetPin and the member is put back to
                    // "N", so a later modify does not see it as still requested.
                    if (fpm.getName().equals("resetpin")) {
                        try {
                            resetPin = fpm.getValue().equals("Y");
                            fpm.setValue("N");
                        } catch (PropertyTypeException pte) {
                            Log.error(pte, "Could not reassign resetpin value");
                        }
                    } else {

                        ParameterType pt = new ParameterType();
                        pt.setName(fpm.getName());
                        if (fpm.getName().equals("messagewaitingind")) {
                            pt.set_value(fpm.getValue().equals("Y") ? "true" : "false");
                        } else if (fpm.getName().startsWith("alias")) {
                            // An alias change has already been counted, so an alias-only edit
                            // still sends a modify request carrying the alias groups, while the
                            // field itself is skipped here.
                            continue;
                        } else {
                            pt.set_value(fpm.getValue());
                        }
                        pt.setId(fpm.getName());
                        paramList.add(pt);
                    }
                }
            }
        }

        groupParameters = getAliasListParameters(fm);
        // The modify request is added only when something besides tn changed. Otherwise it is
        // built and then discarded.
        if (changedPropertyCount > 0) {
            ParameterType[] parameters = getParameterArray(paramList);
            ExtensibleType et = new ExtensibleType(groupParameters, parameters);
            mmr.setData(et);
            container.addCommand(mmr);
        }

        if (resetPin) {
            ResetMailboxPasswordRequest rmpr = new ResetMailboxPasswordRequest();
            rmpr.setTransactionID(this.getTransactionID(fm));
            rmpr.setTransactionSource("c3c");

            ParameterType tnPt0 = new ParameterType();
            tnPt0.setName("tn");
            // The reset request has no group parameters. It carries the current tn, and its PIN
            // parameter takes the tn value held by the action's source member.
            tnPt0.set_value(fm.getPropertyValue("tn"));

            ParameterType tnPt1 = new ParameterType();
            tnPt1.setName("PIN");
            tnPt1.set_value(fm.getAction().getSourceFeatureMember().getProperty("tn").getValue());

            ParameterType[] parameters = new ParameterType[2];
            parameters[0] = tnPt0;
            parameters[1] = tnPt1;
            ExtensibleType et = new ExtensibleType(null, parameters);
            rmpr.setData(et);
            container.addCommand(rmpr);
        }

        return container;
    }

    /**
     * A delete sends one tn parameter with the fixed id "id", with no group parameters. The
     * container is tagged 2, matching the delete case of getSwitchMessageObject.
     */
    protected ImplicityVoicemailCommandContainer getDeleteMessage(FeatureMember fm) {

        DeleteMailboxRequest dmr = new DeleteMailboxRequest();
        dmr.setTransactionID(this.getTransactionID(fm));
        dmr.setTransactionSource("c3c");

        ParameterType tnPt = new ParameterType();
        tnPt.setName("tn");
        tnPt.set_value(fm.getPropertyValue("tn"));
        tnPt.setId("id");

        ExtensibleType et = new ExtensibleType(null, new ParameterType[] { tnPt });
        dmr.setData(et);

        ImplicityVoicemailCommandContainer container = new ImplicityVoicemailCommandContainer(2);
        container.addCommand(dmr);

        return container;
    }

    private ParameterType[] getParameterArray(ArrayList paramList) {
        // Copies the list into an array in iteration order; an empty list gives a zero-length
        // array.
        ParameterType p[] = new ParameterType[paramList.size()];
        int i = 0;
        Iterator iter = paramList.iterator();
        while (iter.hasNext()) {
            ParameterType type = (ParameterType) iter.next();
            p[i++] = type;
        }
        return p;
    }

    /**
     * Each name in implicitySupportedProperties is always required. An alias field with suffix N
     * is required when N is 1, when any slot from N to 30 has a number or type, or when slot N-1
     * is filled. For example, with only slot 10 filled, slots 1 to 10 are required through the
     * forward scan and slot 11 is required through the N-1 check. Slot 12 is not required.
     */
    public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember fm) {
        if (implicitySupportedProperties.contains(propertyDef.getName())) {
            return true;
        } else if (propertyDef.getName().startsWith("aliasno") || propertyDef.getName().startsWith("aliastype")) {
            // If it's one of the alias property fields, check to see if any of
            // the following alias fields are required.
            String propName = "";
            if (propertyDef.getName().startsWith("aliasno")) {
                propName = "aliasno";
            } else {
                propName = "aliastype";
            }
            int aliasNumber = NumberUtil.getInt(propertyDef.getName().substring(propName.length()));
            if (aliasNumber == 1)
                return true;
            // This upper bound matches the 30 slots scanned by getAliasListParameters.
            int maxAliasCount = 30;
            for (int i = aliasNumber; i <= maxAliasCount; i++) {
                if (!StringUtil.isEmpty(fm.getPropertyValue("aliasno" + i)) || !StringUtil.isEmpty(fm.getPropertyValue("aliastype" + i)))
                    return true;
            }
            // Marks the slot just after the last filled one as required, so one blank alias pair
            // stays open for entry.
            if (!StringUtil.isEmpty(fm.getPropertyValue("aliasno" + (aliasNumber - 1))) || !StringUtil.isEmpty(fm.getPropertyValue("aliastype" + (aliasNumber - 1))))
                return true;
            return false;
        } else {
            return false;
        }
    }

    public boolean isPropertyEditable(FeaturePropertyMember property) {
        // tn and submbx are never editable. organizationid and company can be edited only while
        // the member is being activated.
        if (property.getName().equals("tn")) {
            return false;
        } else if (property.getName().equals("organizationid") && (!property.getFeatureMember().isBeingActivated())) {
            return false;
        } else if (property.getName().equals("company") && (!property.getFeatureMember().isBeingActivated())) {
            return false;
        } else if (property.getName().equals("submbx")) {
            return false;
        }
        return true;
    }

    public void executeCommonRules(FeatureMember instance) throws RuleViolationException {
    }

    /**
     * Checks are skipped for action types 2 and 3. A member with no action raises
     * NullPointerException, which is mapped to 3 and so skips the checks too. The first offending
     * property, in iteration order, throws VLD_REQPRP naming that property and the feature code.
     */
    public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
        int actionType;
        try {
            actionType = instance.getAction().getActionTypeCode();
        } catch (NullPointerException npe) {
            actionType = 3;
        }

        if ((actionType != 2) && (actionType != 3)) {
            Iterator i = instance.getProperties().iterator();
            while (i.hasNext()) {
                Property p = (Property) i.next();
                if (p.valueEquals("")
                        && (p.getName().equals("organizationid")
                                || p.getName().equals("company")
                                || p.getName().equals("cos")
                                || p.getName().equals("firstname")
                                || p.getName().equals("lastname")
                                || p.getName().equals("language") || p.getName().equals("timezone") || p.getName().equals("cfwddest"))) {
                    FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] { p.getName(), instance.getFeatureCode() });
                    throw new RuleViolationException(msg);
                } else if (p.getName().startsWith("aliasno") && !p.valueEquals("")) { // This should be refactored into a generic rule for sets of properties
                    int number = NumberUtil.getInt(p.getName().substring("aliasno".length()));
                    if (StringUtil.isEmpty(instance.getPropertyValue("aliastype" + number))) {
                        FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] { "aliastype" + number, instance.getFeatureCode() });
                        throw new RuleViolationException(msg);
                    }
                } else if (p.getName().startsWith("aliastype") && !p.valueEquals("")) {
                    int number = NumberUtil.getInt(p.getName().substring("aliastype".length()));
                    if (StringUtil.isEmpty(instance.getPropertyValue("aliasno" + number))) {
                        FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] { "aliasno" + number, instance.getFeatureCode() });
                        throw new RuleViolationException(msg);
                    }

                }
            }

        }
    }

    /**
     * Action codes 0, 1 and 2 return request containers tagged with the same code. Any other code
     * returns the null string switch message from StringSwitchMessage.
     */
    public Object getSwitchMessageObject(FeatureMember instance, int actionType) {
        switch (actionType) {
        case 0:
            return this.getActivateMessage(instance);
        case 1:
            return this.getModifyMessage(instance);
        case 2:
            return this.getDeleteMessage(instance);
        default:
            return StringSwitchMessage.getNullStringSwitchMessage();
        }
    }

    /**
     * The ID is the station SID, or the directory number when the SID is below 1, followed by "-"
     * and the local time to the second as yyyyMMddHHmmss. For example, SID 42 gives "42-" and 14
     * digits. Requests built for the same station within one second, as in one modify container,
     * get the same ID.
     */
    private String getTransactionID(FeatureMember fm) {
        String transactionID = "";
        if (fm.getStation().getStationSID() < 1) {
            transactionID = transactionID + fm.getStation().getDirectoryNumber();
        } else {
            transactionID = transactionID + fm.getStation().getStationSID();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return transactionID + "-" + sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * On a station copy, firstname, lastname, pilotnumber and emailnotificationaddress are reset
     * to their defaults so the new member does not keep the source's values. A failed reset is
     * logged and the loop goes on to the next property.
     */
    public void determinePropertiesOnStnCopy(FeatureMember copiedMember) {
        // copiedMember is a new Voicemail FM.
        Iterator it = copiedMember.getProperties().iterator();
        while (it.hasNext()) {
            Property p = (Property) it.next();
            if (p.getName().equals("firstname") || p.getName().equals("lastname") || p.getName().equals("pilotnumber") || p.getName().equals("emailnotificationaddress"))
                try {
                    copiedMember.setToDefaultValue(p.getName());
                } catch (PropertyTypeException e) {
                    Log.error(e);
                }
        }
    }

    /**
     * This method is used to calculate which aliases have been added, changed,
     * or removed.
     */
    private GenericParameterGroup[] getAliasListParameters(FeatureMember fm) {
        // Each addition holds [aliasno, aliastype], each deletion holds [old aliasno, old
        // aliastype], and each modification holds [old aliasno, new aliasno, aliastype]. Groups
        // are emitted as all additions, then deletions, then modifications. A member that is not
        // being activated, modified or deactivated gets an empty array.
        ArrayList additions = new ArrayList();
        ArrayList deletions = new ArrayList();
        ArrayList modifications = new ArrayList(); // Contains modified
                                                   // aliases in the form
                                                   // (oldAliasNo, newAliasNo,
                                                   // aliasType)
        if (fm.isBeingDeactivated()) {
            return null;
        } else if (fm.isBeingActivated()) {
            // On activate, just go through all the alias properties and grab
            // any that are populated.

            for (int i = 1; i <= 30; ++i) {
                Property p = fm.getProperty("aliasno" + i);
                // Only the aliasno property is checked for null; slots whose number is empty are
                // skipped.
                if (p != null) {
                    String aliasNumber = fm.getProperty("aliasno" + i).getValue();
                    if (!StringUtil.isEmpty(aliasNumber)) {
                        String aliasType = fm.getProperty("aliastype" + i).getValue();
                        Vector v = new Vector();
                        v.add(aliasNumber);
                        v.add(aliasType);
                        additions.add(v);
                    }
                }
            }
        } else if (fm.isBeingModified()) {

            for (int i = 1; i <= 30; ++i) {
                if (fm.getAction().isChangingProperty("aliasno" + i) || fm.getAction().isChangingProperty("aliastype" + i)) { // this parameter has been modified
                    // Skips slots that were empty or missing in the source and are still empty in
                    // the target. For example, setting only aliastype on an empty slot produces no
                    // group.
                    if (!((fm.getAction().getSourceFeatureMember().getProperty("aliasno" + i) == null
                            || fm.getAction().getSourceFeatureMember()
                                    .getPropertyValue("aliasno" + i).equals("")) && fm.getAction().getTargetFeatureMember().getPropertyValue("aliasno" + i).equals(""))) {
                        // The slot is classed by its numbers: an empty source number means an
                        // addition, an empty target number means a deletion, and both set means a
                        // modification, which also covers a change of type only.
                        if (StringUtil.isEmpty(fm.getAction().getSourceFeatureMember().getPropertyValue("aliasno" + i))) { // An addition.
                            Vector v = new Vector();
                            v.add(fm.getPropertyValue("aliasno" + i));
                            v.add(fm.getPropertyValue("aliastype" + i));
                            additions.add(v);
                        } else if (StringUtil.isEmpty(fm.getAction().getTargetFeatureMember().getPropertyValue("aliasno" + i))) { // A deletion.
                            Vector v = new Vector();
                            v.add(fm.getAction().getSourceFeatureMember().getPropertyValue("aliasno" + i));
                            v.add(fm.getAction().getSourceFeatureMember().getPropertyValue("aliastype" + i));
                            deletions.add(v);
                        } else { // A change in the alias fields.
                            Vector v = new Vector();
                            v.add(fm.getAction().getSourceFeatureMember().getPropertyValue("aliasno" + i));
                            v.add(fm.getPropertyValue("aliasno" + i));
                            v.add(fm.getPropertyValue("aliastype" + i));
                            modifications.add(v);
                        }
                    }
                }
            }
        }

        // Go through the additions ArrayList, constructing the
        // GenericParameterGroup
        // to be sent to the IIF.
        GenericParameterGroup[] groupParameters = new GenericParameterGroup[additions.size() + deletions.size() + modifications.size()];
        int index = 0;
        Iterator iter = additions.iterator();
        while (iter.hasNext()) {
            // Get the aliasNo and aliasType values
            Vector v = (Vector) iter.next();

            // Generate the GenericParameterGroup element to be added to the IIF
            // message.
            GenericParameterGroup gpg = new GenericParameterGroup();
            gpg.setGroupId((String) v.get(0));
            gpg.setGroupType("aliaslist");

            ParameterType[] groupData = new ParameterType[2]; // Add the Alias
                                                              // Number and the
                                                              // Alias Type to
                                                              // the
                                                              // parameter group
            ParameterType pt0 = new ParameterType();
            pt0.setName("aliasno");
            pt0.set_value((String) v.get(0));
            groupData[0] = pt0;
            ParameterType pt1 = new ParameterType();
            pt1.setName("aliastype");
            pt1.set_value((String) v.get(1));
            groupData[1] = pt1;
            gpg.setGroupData(groupData);

            // Add the element to the groupParameters array.
            groupParameters[index++] = gpg;
        }

        // Go through the deletions ArrayList, constructing the
        // GenericParameterGroup
        // to be sent to the IIF.
        Iterator iter1 = deletions.iterator();
        while (iter1.hasNext()) {
            // Get the oldAliasNo, and aliasType values
            Vector v = (Vector) iter1.next();

            // Generate the GenericParameterGroup element to be added to the IIF
            // message.
            GenericParameterGroup gpg = new GenericParameterGroup();
            gpg.setGroupId((String) v.get(0));
            gpg.setGroupType("aliaslist");

            // A deletion is sent as a group keyed by the old number, holding one aliasno parameter
            // with an empty value.
            ParameterType[] groupData = new ParameterType[1];
            ParameterType pt = new ParameterType();
            pt.setName("aliasno");
            pt.set_value("");
            groupData[0] = pt;
            gpg.setGroupData(groupData);

            // Add the element to the groupParameters array.
            groupParameters[index++] = gpg;
        }

        // Go through the modification ArrayList, constructing the
        // GenericParameterGroup
        // to be sent to the IIF.
        Iterator iter2 = modifications.iterator();
        while (iter2.hasNext()) {
            // Get the oldAliasNo, newAliasNo, and aliasType values
            Vector v = (Vector) iter2.next();
            GenericParameterGroup gpg = new GenericParameterGroup();
            String groupID = (String) v.get(0);
            String aliasNo = (String) v.get(1);
            String aliasType = (String) v.get(2);

            // The group ID is the old number, so a renumbered alias is keyed by its previous
            // value. For example, old 555 and new 777 send aliasno=777 and aliastype under group
            // 555. With both numbers at 555, only aliastype is sent.
            gpg.setGroupId(groupID);
            gpg.setGroupType("aliaslist");

            int parameterSize = 0;

            if (groupID.equals(aliasNo)) {
                parameterSize = 1;
            } else {
                parameterSize = 2;
            }

            // The new Alias Number is only sent when it differs from the old
            // one; the Alias Type is always sent.
            ParameterType[] groupData = new ParameterType[parameterSize];
            int parameterIndex = 0;
            if (parameterSize == 2) {
                ParameterType pt = new ParameterType();
                pt.setName("aliasno");
                pt.set_value(aliasNo);
                groupData[parameterIndex++] = pt;
            }

            ParameterType pt = new ParameterType();
            pt.setName("aliastype");
            pt.set_value(aliasType);
            groupData[parameterIndex] = pt;
            gpg.setGroupData(groupData);

            // Add the element to the groupParameters array.
            groupParameters[index++] = gpg;
        }

        return groupParameters;
    }

    /**
     * When a VOICEMAIL feature is activated inside a station action that is not a deactivation,
     * the linked directory number is copied into tn and sipnotificationnumber. If the station
     * action is missing or deactivating, the method returns before super.modelChange, so the
     * superclass never sees that event.
     */
    public void modelChange(ModelChangeEvent event) {
        if (event instanceof FeatureActionChange) {
            FeatureActionChange fac = (FeatureActionChange) event;
            FeatureAction fa = fac.getFeatureAction();
            FeatureMember fm = fa.getFeatureMember();
            if (fa.getStationAction() == null || fa.getStationAction().isDeactivate()) {
                return;
            }
            if (fm.getFeatureCode().equals("VOICEMAIL") && fa.isActivate()) {
                // The directory number is looked up from a DN member first, then DLH, then MLH.
                // Nothing is written when none is found or its number is empty.
                FeatureMember dn;
                if ((dn = fm.findFeatureMember("DN")) == null) {
                    if ((dn = fm.findFeatureMember("DLH")) == null) {
                        dn = fm.findFeatureMember("MLH");
                    }
                }
                if (dn != null && !StringUtil.isEmpty(dn.getDirectoryNumber())) {
                    try {
                        fm.setPropertyValue("tn", dn.getDirectoryNumber());
                        fm.setPropertyValue("sipnotificationnumber", dn.getDirectoryNumber());
                    } catch (PropertyTypeException pte) {
                        Log.error("Could not set Voicemail TN value", pte);
                    }
                }
            }
        }
        super.modelChange(event);
    }

    /**
     * When the DN property of a DN feature changes, the new number goes into the linked
     * voicemail's tn. sipnotificationnumber follows only if it is empty or still equals the old
     * tn. For example, with tn A and sip A, a change to B sets both to B; with sip C, it stays C.
     */
    public void propertyChange(PropertyChangeEvent event) {
        // This is to prevent cascading actions the programmer does not intend
        // to happen
        if (isEventHandlingDisabled()) {
            return;
        }
        try {
            // The flag is set before any writes, so a propertyChange that reaches this class on
            // the same thread during those writes returns at once instead of cascading.
            setEventHandlingDisabled(true);
            if (event instanceof FeatureActionPropertyChange) {
                FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event;
                FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
                FeatureMember fm = fpm.getFeatureMember();
                if (fm.getFeatureCode().equals("DN") && fpm.getName().equals("DN")) {
                    try {
                        FeatureMember voicemail = fm.findFeatureMember("VOICEMAIL");
                        if (voicemail != null) {
                            String previousTN = voicemail.getPropertyValue("tn");
                            voicemail.setPropertyValue("tn", fm.getDirectoryNumber());
                            if (voicemail.getPropertyValue("sipnotificationnumber").equals("") || voicemail.getPropertyValue("sipnotificationnumber").equals(previousTN)) {
                                voicemail.setPropertyValue("sipnotificationnumber", fm.getDirectoryNumber());
                            }
                        }
                    } catch (PropertyTypeException pte) {
                        Log.error("Could not set Implicity voicemail TN", pte);
                    }
                }
            }
        } finally {
            // The flag is cleared in finally, so an exception cannot leave handling disabled for
            // the rest of the thread's life.
            setEventHandlingDisabled(false);
        }
    }

    private boolean isEventHandlingDisabled() {
        return eventHandlingDisabled.get() != null;
    }

    private void setEventHandlingDisabled(boolean disabled) {
        // Clearing stores null rather than Boolean.FALSE, because isEventHandlingDisabled treats
        // any non-null value as disabled.
        if (disabled) {
            eventHandlingDisabled.set(Boolean.TRUE);
        } else {
            eventHandlingDisabled.set(null);
        }
    }

}
