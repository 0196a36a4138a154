/*
 * Declares what a holder of a Config exposes: the config, its customer and switch keys, readiness,
 * modification state and creation of a config.
 */
package strata.util;

import strata.common.bo.Config;

public interface ConfigManager {
    
    public Config
        getConfig();

    public Integer
        getPkCustomer();

    public Integer
        getPkSwitch();

    public String
        getDescription();
    
    public boolean
        isReady();
    
    public boolean
        graphModified();
    
    public Config 
        createConfig();
    

}
