/*
 * Composite key of a ConfigAttributeDef: config code, switch type and attribute code, the same
 * three codes ConfigAttribute passes to SwitchTypeManager to find its definition.
 */
package strata.common.bo;

public class ConfigAttributeDefBOKey extends BOKey {

    static final long serialVersionUID = -4424160348554913067L;

    public String configCode;
    public String switchType;
    public String configAttrCode;
    
    public ConfigAttributeDefBOKey() {
    }

    public ConfigAttributeDefBOKey(String configCode, String switchType, String configAttrCode) {
        this.configCode = configCode;
        this.switchType = switchType;
        this.configAttrCode = configAttrCode;
    }

   
}
