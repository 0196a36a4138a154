/*
 * Key that identifies a configuration by a single numeric SID, the key ConfigBoKeyFactory returns
 * by default.
 */
package strata.common.bo;

public class ConfigBOKey extends BOKey {

    
    static final long serialVersionUID = -8089650383286772224L;

    public Integer configSID;

    public ConfigBOKey() {
    }

    public ConfigBOKey(Integer configSID) {
        this.configSID = configSID;
    }

}
