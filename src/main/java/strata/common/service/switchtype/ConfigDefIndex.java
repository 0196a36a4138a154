/*
 * Wraps one configuration definition, caching its config code at construction and passing
 * attribute lookups straight through to the definition.
 */
package strata.common.service.switchtype;

import java.io.Serializable;

import strata.common.bo.ConfigAttributeDef;
import strata.common.bo.ConfigDef;

/**
 * An index to a configuration definition.
 */
public class ConfigDefIndex implements Serializable {

    static final long serialVersionUID = 7566655975826795404L;

    private ConfigDef configDef;
    private String configCode;
    
    /**
     * A null definition fails here with a NullPointerException, because its code is read
     * immediately.
     */
    public ConfigDefIndex(ConfigDef configDef) {
        this.configDef = configDef;
        // The code is captured once, so getConfigCode returns whatever the definition reported at
        // construction; SwitchTypeIndex keys its config map by the same call.
        this.configCode = configDef.getConfigCode();
    }
    
    /**
     * @return Returns the configDef.
     */
    public ConfigDef getConfigDef() {
        return configDef;
    }

    /**
     * @return Returns the configCode.
     */
    public String getConfigCode() {
        return configCode;
    }
    
    public ConfigAttributeDef getConfigAttributeDef(String cfgAttrCode) {
        // Unlike the other index lookups, this throws no ItemNotFoundException itself; a missing
        // code gives whatever getProperty returns.
        return configDef.getProperty(cfgAttrCode);
    }
    
}
