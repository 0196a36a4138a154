/*
 * Key for a ConfigAttribute, identified only by a numeric SID, which ConfigAttribute.setSID fills
 * from XML.
 */
package strata.common.bo;

public class ConfigAttributeBOKey extends BOKey {

    static final long serialVersionUID = 6757168296490582250L;


    public Integer cfgAttrSID;
 
    public ConfigAttributeBOKey() {
    }

    public ConfigAttributeBOKey(Integer sid ) {
        this.cfgAttrSID = sid;
    }
 
}
