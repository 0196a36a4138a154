/*
 * Picks a config's key type by class name: SwitchEntityConfig gets SwitchEntityConfigBOKey, any
 * other name a ConfigBOKey.
 */
package strata.common.bo;

public class ConfigBoKeyFactory {

    
    private static final String SWITCH_ENTITY_CONFIG = "strata.common.bo.SwitchEntityConfig";

    public static BOKey getBoKey(String clazz){
        if (clazz.equals(SWITCH_ENTITY_CONFIG)){
            return new SwitchEntityConfigBOKey();
        }
        return new ConfigBOKey();
    }

  
}
