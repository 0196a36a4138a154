package strata.pswitch.safari.avs;

import java.util.Iterator;
import java.util.Map;

import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.ConfigAttributeDef;
import strata.common.bo.ConfigDef;
import strata.common.bo.SystemMessage;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.safari.service.SafariService;
import strata.util.Property;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Validation and editing rules for call pickup group configs. Local field checks run first, then
 * the Safari service is asked to accept the group.
 */
public class CPUConfig extends ConfigDef {

    static final long serialVersionUID = -6217254720093069564L;

    /*
     * (non-Javadoc)
     * 
     * @see strata.common.bo.ConfigDef#checkRequiredProperties(strata.common.bo.Config)
     */
    @Override
    public void checkRequiredProperties(Config instance) throws RuleViolationException {
        // The generic required-property checks run first, so the group rules below only see
        // configs that pass them.
        super.checkRequiredProperties(instance);
        // Check the group-specific values
        validateValues(instance);
    }

    /**
     * validateValues
     * 
     * Validate required CPU fields
     * 
     * @param instance
     * @throws RuleViolationException
     */
    private void validateValues(Config instance) throws RuleViolationException {

        // At least one member must be entered.
        boolean atLeastOneMember = false;

        // Check each property in the config and validate
        Iterator iterator = instance.getProperties().iterator();

        while (iterator.hasNext()) {

            Property prop = (Property) iterator.next();
            // FIXME This should extend the pkPropertyDef and check for a required piece
            // Check the required fields
            if ((prop.getName().equals("pickupGrpName") || prop.getName().equals("csgProfileName"))
                            && StringUtil.isEmpty(prop.getValue())) {
                // The first blank pickupGrpName or csgProfileName stops validation, and later
                // properties are not examined.
                throw new RuleViolationException(
                                new SystemMessage(
                                                "VLD_REQPRP",
                                                new String[] { prop.getPropertyDef()
                                                                .getAbbreviation(),
                                                        getConfigCode() }));
            }

            // Any numbered subscriberDn___ property with a value counts, so a single member
            // anywhere in the list is enough.
            if (prop.getName().startsWith("subscriberDn___") && !StringUtil.isEmpty(prop.getValue())) {
                atLeastOneMember = true;
            }

        }

        if (!atLeastOneMember) {
            throw new RuleViolationException(new SystemMessage("CPU_GRP_SIZE"));
        }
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
        // Once the config is persistent the group name can no longer be edited
        if (parCfg.isPersistent()) {
            // Interning lets == compare content, since the string literal is interned too.
            String name = cfgAttr.getName().intern();

            if (name == "pickupGrpName") {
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
        // Every attribute is required for this group type.
        return true;
    }

    /**
     * finalValidation
     * 
     * Let the Safari service validate the group
     * 
     * @param instance
     * @param properties
     * @return false if the service rejects the group
     */
    @Override
    public boolean finalValidation(Config instance, Map properties) {

        // Only a rule rejection from the service returns false and records its message as an
        // error. Any other exception, including failure to obtain the service, is logged and the
        // group is accepted.
        try {
            SafariService service = (SafariService) StrataClient.getService("Safari");
            try {

                service.validateCPUGroup(instance, properties);

            } catch (RuleViolationException e) {
                instance.addMessage(e.getSystemMessage(), true);
                return false;
            }

        } catch (Exception e) {
            Log.error(e, "Exception getting a handle to Safari Service to check CPU Validation.");
        }

        return true;
    }

}
