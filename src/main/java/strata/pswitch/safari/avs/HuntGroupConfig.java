/*
 * Defines the rules for a hunt group config: which attributes are required, which may still be
 * edited, and which values are accepted before the group goes on to the Safari service.
 * checkRequiredProperties runs the base checks and then validateValues. validateValues makes
 * several passes over the config's properties: required fields and toggle defaults, the
 * sequential-algorithm iteration rule, paired preferred-hunt entries, preferred numbers that must
 * be hunt members, duplicate members and preferred-list pointers, then the time-of-day blocks
 * through SafariTODValidator. propertyIsRequired narrows the required set on pre-7.0 switches, and
 * finalValidation hands the whole config to the Safari service.
 */
package strata.pswitch.safari.avs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.AVSConfig;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.ConfigAttributeDef;
import strata.common.bo.ConfigDef;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.safari.SafariSwitchType;
import strata.safari.service.SafariService;
import strata.util.NumberUtil;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class HuntGroupConfig extends ConfigDef {

    static final long serialVersionUID = -6217254720093069564L;

    /*
     * (non-Javadoc)
     * 
     * @see strata.common.bo.ConfigDef#checkRequiredProperties(strata.common.bo.Config)
     */
    @Override
    public void checkRequiredProperties(Config instance) throws RuleViolationException {
        // If the base check throws, validateValues is never reached, so the group-specific rules
        // only see configs that passed it.
        super.checkRequiredProperties(instance);
        // Check the group-specific values
        validateValues(instance);
    }

    /**
     * validateValues
     * 
     * Validate required hunt group fields
     * 
     * @param instance
     * @throws RuleViolationException
     */
    private void validateValues(Config instance) throws RuleViolationException {

        // Check each property in the config and validate
        Iterator iterator = instance.getProperties().iterator();

        // Each rule throws at the first bad property, so one call reports one violation, and the
        // order of the properties decides which one.
        while (iterator.hasNext()) {

            Property prop = (Property) iterator.next();
            // FIXME This should extend the pkPropertyDef and check for a required piece
            // Check the required fields
            if ((prop.getName().equals("huntGroupDN") || prop.getName().equals("huntNoAnsTimer")
                            || prop.getName().equals("huntIterations")
                            || prop.getName().equals("huntAlgorithm") || prop.getName()
                            .equals("huntMember1DN"))
                            && StringUtil.isEmpty(prop.getValue())) {
                // The message carries the blank attribute's abbreviation and this definition's
                // config code, so the user sees which field is missing.
                throw new RuleViolationException(
                                new SystemMessage(
                                                "VLD_REQPRP",
                                                new String[] { prop.getPropertyDef()
                                                                .getAbbreviation(),
                                                        getConfigCode() }));
            }

            // If the following toggle attributes are blank, default them to false.
            if ((prop.getName().equals("huntGroupEnable")
                            || prop.getName().equals("huntStopOnFirstIdle") || prop.getName()
                            .equals("todHuntingEnabled"))
                            && StringUtil.isEmpty(prop.getValue())) {
                // A blank toggle is written back as "false" on the config itself, so validation
                // also changes the instance; a PropertyTypeException from the setter is caught and
                // discarded.
                try {
                    prop.setValue("false");
                } catch (PropertyTypeException e) {
                }
            }

            // If they have a hunt algorithm of 'sequential' then they can only
            // have one hunt iteration.
            if (prop.getName().equals("huntAlgorithm")) {

                // The iteration count is fetched by name here rather than met in the loop, because
                // huntIterations may come before or after huntAlgorithm in the property order.
                Property p = instance.getProperty("huntIterations");

                // The algorithm is compared without case, but the count is compared as a raw
                // string, so with "seq" the value must be exactly "1"; "2" or "01" throws
                // VLD_CPC_HUNT_ALG_ITER naming the iterations field.
                if ("SEQ".equalsIgnoreCase(prop.getValue()) && !"1".equals(p.getValue())) {
                    throw new RuleViolationException(
                                    new SystemMessage("VLD_CPC_HUNT_ALG_ITER",
                                                    new String[] {
                                                            p.getPropertyDef().getAbbreviation(),
                                                            getConfigCode() }));
                }
            }

            // A filled preferred DN needs its matching list entry; the prefix is 13 characters, so
            // "prefHuntDn___4" gives index 4 and checks "prefHuntList___4". The error names the
            // blank partner field, not this one.
            if (prop.getName().startsWith("prefHuntDn___") && !StringUtil.isEmpty(prop.getValue())) {
                String indexStr = prop.getName().substring(13);
                int index = NumberUtil.getInt(indexStr);
                Property p = instance.getProperty("prefHuntList___" + index);
                if (StringUtil.isEmpty(p.getValue())) {
                    throw new RuleViolationException(
                                    new SystemMessage(
                                                    "VLD_REQPRP",
                                                    new String[] {
                                                            p.getPropertyDef().getAbbreviation(),
                                                            getConfigCode() }));
                }
            }

            // The reverse pairing: the 15-character prefix is stripped, so a filled
            // "prefHuntList___2" requires "prefHuntDn___2" to be filled.
            if (prop.getName().startsWith("prefHuntList___") && !StringUtil.isEmpty(prop.getValue())) {
                String indexStr = prop.getName().substring(15);
                int index = NumberUtil.getInt(indexStr);
                Property p = instance.getProperty("prefHuntDn___" + index);
                if (StringUtil.isEmpty(p.getValue())) {
                    throw new RuleViolationException(
                                    new SystemMessage(
                                                    "VLD_REQPRP",
                                                    new String[] {
                                                            p.getPropertyDef().getAbbreviation(),
                                                            getConfigCode() }));
                }
            }

        }

        // Validate that the pref hunt members exist in the hunt list
        ArrayList huntMembers = new ArrayList();

        // The first pass has run its iterator to the end, so each later pass makes a new one; this
        // pass gathers the non-blank value of every property whose name starts with "huntMember".
        iterator = instance.getProperties().iterator();

        while (iterator.hasNext()) {
            Property prop = (Property) iterator.next();
            if (prop.getName().startsWith("huntMember") && !StringUtil.isEmpty(prop.getValue())) {
                huntMembers.add(prop.getValue());
            }
        }

        iterator = instance.getProperties().iterator();

        while (iterator.hasNext()) {
            Property prop = (Property) iterator.next();

            // Each non-blank preferred DN must equal one of the gathered member values as a
            // string; with members 5551001 and 5551002, a preferred DN of 5551000 throws
            // PH_MEMBER_MUST_BE_HUNT_MEMBER naming 5551000.
            if (prop.getName().startsWith("prefHuntDn___")
                            && !StringUtil.isEmpty(prop.getValue())
                            && !huntMembers.contains(prop.getValue())) {
                throw new RuleViolationException(new SystemMessage(
                                "PH_MEMBER_MUST_BE_HUNT_MEMBER", new String[] { prop.getValue() }));
            }

        }
        // End validate preferred hunt list member

        // Check for duplicate numbers on the list of hunt group members.

        ArrayList list = new ArrayList();

        iterator = instance.getProperties().iterator();

        // Blank members are skipped, so gaps in the list are allowed; with huntMember1DN and
        // huntMember3DN both 5551234, the second one read throws NO_DUPS_IN_HUNT_LIST naming
        // 5551234.
        while (iterator.hasNext()) {
            Property prop = (Property) iterator.next();
            if (prop.getName().startsWith("huntMember") && !StringUtil.isEmpty(prop.getValue())) {
                if (list.contains(prop.getValue())) {
                    throw new RuleViolationException(new SystemMessage("NO_DUPS_IN_HUNT_LIST",
                                    new String[] { prop.getValue() }));
                }
                list.add(prop.getValue());

            }
        }

        // Validate that the preferred hunt list entries actually point to members.

        iterator = instance.getProperties().iterator();

        while (iterator.hasNext()) {
            Property prop = (Property) iterator.next();
            // The entry's value is read as "hgMember" followed by a member number, so "hgMember3"
            // requires huntMember3DN to be non-blank.
            if (prop.getName().startsWith("PHuntList") && !StringUtil.isEmpty(prop.getValue())) {
                // They have selected the member / page list item
                String huntMemberStr = prop.getValue();
                int index = NumberUtil.getInt(huntMemberStr.substring("hgMember".length()));
                // Make sure there is a member in the cooresponding dn field
                if (StringUtil.isEmpty(instance.getPropertyValue("huntMember" + index + "DN"))) {
                    throw new RuleViolationException(
                                    new SystemMessage(
                                                    "PREF_LIST_MUST_POINT_VALID_MEM",
                                                    new String[] { prop.getPropertyDef()
                                                                    .getAbbreviation() }));
                }
            }
        }

        // The time-of-day blocks are checked last, only after every list rule above has passed.
        SafariTODValidator.validate(instance);

    }

    /*
     * (non-Javadoc)
     * 
     * @see strata.common.bo.ConfigDef#isPropertyEditable(strata.util.Property)
     */
    @Override
    public boolean isPropertyEditable(Property property) {
        ConfigAttribute cfgAttr = (ConfigAttribute) property;
        Config parCfg = cfgAttr.getConfig();
        // Once the config is persistent the hunt group DN can no longer be edited
        if (parCfg.isPersistent()) {
            // Interning lets the == test below match the string literal, since Java interns
            // literals.
            String name = cfgAttr.getName().intern();

            // Only huntGroupDN locks once the config is persistent; every other attribute, and
            // every attribute of a new config, stays editable.
            if (name == "huntGroupDN") {
                return false;
            }
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see strata.common.bo.ConfigDef#propertyIsRequired(strata.common.bo.ConfigAttributeDef,
     *      strata.common.bo.Config)
     */
    @Override
    public boolean propertyIsRequired(ConfigAttributeDef attrDef, Config instance) {

        // Without a config manager or a switch key the pre-7.0 limits can't be looked up, and
        // every attribute counts as required.
        AVSConfig avsConfig = (AVSConfig) instance.getConfigManager();
        if (avsConfig != null) {

            Integer pkSwitch = avsConfig.getPkSwitch();

            if (pkSwitch != null) {

                SwitchSummary swSum = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
                SafariSwitchType sst = (SafariSwitchType) SwitchTypeManager.getSwitchType("SAFARI");

                // The switch's generic value, read from its summary, decides whether the older
                // limits apply.
                if (SafariSwitchType.isPre7_0(swSum.getSwitchGeneric())) {

                    // On a pre-7.0 switch don't allow hunt member entry beyond member 14

                    if (attrDef.getName().startsWith("huntMember")) {

                        // The member number lies between the 10-character "huntMember" prefix and
                        // the 2-character "DN" suffix, so "huntMember15DN" gives "15", which is
                        // over 14 and so not required, while "huntMember14DN" stays required.
                        String num = attrDef.getName().substring(
                                        10,
                                        attrDef.getName().length()
                                                        - ("DN".length()));

                        if (NumberUtil.getInt(num) > 14) {
                            return false;
                        }

                    }

                    // On a pre-7.0 switch, no attribute whose name starts with "pref" or "PH" is
                    // required, and neither is huntStopOnFirstIdle.
                    if (attrDef.getName().startsWith("pref") || attrDef.getName().startsWith("PH")) {
                        return false;
                    }

                    if (attrDef.getName().equalsIgnoreCase("huntStopOnFirstIdle")) {
                        return false;
                    }

                }

            }
        }

        // Apart from the pre-7.0 exceptions above, every attribute is required.
        return true;
    }

    /**
     * finalValidation
     * 
     * Let the Safari service validate the hunt group
     * 
     * @param instance
     * @param properties
     * @return false if the service rejects the group
     */
    @Override
    public boolean finalValidation(Config instance, Map properties) {

        // Only a RuleViolationException from the service marks the config invalid: its message is
        // added to the instance and false is returned.
        try {
            SafariService service = (SafariService) StrataClient.getService("Safari");
            try {

                service.validateHuntGroup(instance, properties);

            } catch (RuleViolationException e) {
                instance.addMessage(e.getSystemMessage(), true);
                return false;
            }

        } catch (Exception e) {
            // Any other failure, including failing to get the service, is only logged, and the
            // method goes on to return true, so the group passes.
            Log.error(e, "Exception getting a handle to Safari Service to check CPU Validation.");
        }

        return true;
    }

}
