package strata.pswitch.safari.avs;

import java.util.ArrayList;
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
 * Validation and editing rules for simring group configs. Local checks run first, then the Safari
 * service is asked to accept the group.
 */
public class SimringGroupConfig extends ConfigDef {

    static final long serialVersionUID = -6217254720093069564L;

    /*
     * (non-Javadoc)
     * 
     * @see strata.common.bo.ConfigDef#checkRequiredProperties(strata.common.bo.Config)
     */
    @Override
    public void checkRequiredProperties(Config instance) throws RuleViolationException {
        super.checkRequiredProperties(instance);
        // Check the group-specific values
        validateValues(instance);
    }

    /**
     * validateValues
     * 
     * Validate required simring group fields
     * 
     * @param instance
     * @throws RuleViolationException
     */
    private void validateValues(Config instance) throws RuleViolationException {

        // Check each property in the config and validate
        Iterator iterator = instance.getProperties().iterator();

        while (iterator.hasNext()) {

            Property prop = (Property) iterator.next();
            // FIXME This should extend the pkPropertyDef and check for a required piece
            // Check the required fields
            if (prop.getName().equals("mainDN")
                            && StringUtil.isEmpty(prop.getValue())) {
                // A blank mainDN stops validation before the time-of-day and duplicate checks run.
                throw new RuleViolationException(new SystemMessage("VLD_REQPRP",
                                new String[] {
                                                prop.getPropertyDef().getAbbreviation(),
                                                getConfigCode() }));
            }

         
        }

        // Time-of-day blocks are checked before duplicates, so a time error is reported even when
        // the member list also holds duplicates.
        SafariTODValidator.validate(instance);
        
        // Check for duplicate numbers on the list of simring members.

        ArrayList list = new ArrayList();

        iterator = instance.getProperties().iterator();

        while (iterator.hasNext()) {
            Property prop = (Property) iterator.next();
            // mainDN shares the duplicate list with the members, so a member equal to the main DN
            // is rejected. The message names the later of the two properties.
            if ((prop.getName().startsWith("memberDn") ||  prop.getName().startsWith("mainDN"))
                            && !StringUtil.isEmpty(prop.getValue())) {
                if (list.contains(prop.getValue())) {
                    throw new RuleViolationException(new SystemMessage("NO_DUPS_IN_SIMRNG_LIST",
                                    new String[] {
                                                    prop.getPropertyDef().getAbbreviation(),
                                                    getConfigCode() }));
                }
                list.add(prop.getValue());

            }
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
        // Once the config is persistent the main DN can no longer be edited
        if (parCfg.isPersistent()) {
            String name = cfgAttr.getName().intern();

            // Interning lets == compare content, since the string literal is interned too.
            if (name == "mainDN") {
                return false;
            }
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see strata.common.bo.ConfigDef#propertyIsRequired(strata.common.bo.ConfigAttributeDef,
     * strata.common.bo.Config)
     */
    @Override
    public boolean propertyIsRequired(ConfigAttributeDef attrDef, Config instance) {
        // Every attribute is required for this group type.
        return true;
    }

    /**
     * finalValidation
     * 
     * Let the Safari service validate the simring group
     * 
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

                service.validateSimRingGroup(instance, properties);

            } catch (RuleViolationException e) {
                instance.addMessage(e.getSystemMessage(), true);
                return false;
            }

        } catch (Exception e) {
            Log.error(e, "Exception getting a handle to Safari Service to check CSG membership.");
        }

        return true;
    }

}
