/*
 * Key of a constraint that names both ends by config code, switch type and attribute code: the pk
 * fields describe the parent attribute, the fk fields the child. ConfigAttribute matches the pk
 * fields against its own codes and then searches by either side's config and attribute codes.
 */
package strata.common.bo;

public class ConfigConstraintDefBOKey extends BOKey {

    static final long serialVersionUID = 7L;

    public String pkConfigCode;
    public String pkSwitchtype;
    public String pkConfigAttrCode;
    public String fkConfigCode;
    public String fkSwitchtype;
    public String fkConfigAttrCode;

    public ConfigConstraintDefBOKey() {
    }

    public ConfigConstraintDefBOKey(String pkConfigCode, String pkSwitchtype, String pkConfigAttrCode,
            String fkConfigCode, String fkSwitchtype, String fkConfigAttrCode) {

        this.pkConfigCode = pkConfigCode;
        this.pkSwitchtype = pkSwitchtype;
        this.pkConfigAttrCode = pkConfigAttrCode;
        this.fkConfigCode = fkConfigCode;
        this.fkSwitchtype = fkSwitchtype;
        this.fkConfigAttrCode = fkConfigAttrCode;
    }

    @Override
    public String toString() {
        // Puts each field on its own line as name= value, after two leading newlines, so the key
        // prints as a block apart from surrounding text.
        StringBuffer sb = new StringBuffer();
        sb.append("\n\npkConfigCode= " + pkConfigCode);
        sb.append("\npkSwitchtype= " + pkSwitchtype);
        sb.append("\npkConfigAttrCode= " + pkConfigAttrCode);
        sb.append("\nfkConfigCode= " + fkConfigCode);
        sb.append("\nfkSwitchtype= " + fkSwitchtype);
        sb.append("\nfkConfigAttrCode= " + fkConfigAttrCode);
        return sb.toString();
    }

}
