/*
 * Links a parent attribute definition to a child attribute definition. The key's pk fields name
 * the parent config and attribute and its fk fields the child, and ConfigAttribute uses them to
 * find related attributes; direct references to both definitions are held as well. It prints as
 * one text line but adds nothing to the XML structure.
 */
package strata.common.bo;

import strata.util.IndentedStringBuffer;

public class ConfigConstraintDef extends BO {

    static final long serialVersionUID = 7L;
    public ConfigAttributeDef parentConfigAttrDef;
    public ConfigAttributeDef childConfigAttrDef;
    
    public ConfigConstraintDef() {
        this(new ConfigConstraintDefBOKey());
    }
    
    public ConfigConstraintDef(ConfigConstraintDefBOKey key) {
        setBOKey(key);
    }

    /**
     * Sets only the two definition references and does not call setBOKey, unlike the other
     * constructors.
     */
    public ConfigConstraintDef(ConfigAttributeDef parentConfigAttrDef, ConfigAttributeDef childConfigAttrDef) {
        this.parentConfigAttrDef = parentConfigAttrDef;
        this.childConfigAttrDef = childConfigAttrDef;
    }

    public ConfigConstraintDefBOKey getKey() {
        return (ConfigConstraintDefBOKey) getBOKey();
    }

    public ConfigAttributeDef getChildConfigAttrDef() {
        return childConfigAttrDef;
    }

    public void setChildConfigAttrDef(ConfigAttributeDef childConfigAttrDef) {
        this.childConfigAttrDef = childConfigAttrDef;
    }

    public ConfigAttributeDef getParentConfigAttrDef() {
        return parentConfigAttrDef;
    }

    public void setParentConfigAttrDef(ConfigAttributeDef parentConfigAttrDef) {
        this.parentConfigAttrDef = parentConfigAttrDef;
    }

    @Override
    public void appendStructure(IndentedStringBuffer buffer) {
        ConfigConstraintDefBOKey key = getKey();
        buffer.append("ATTR CONSTRAINT ").append("Parent=").append(key.pkConfigCode + "." + key.pkConfigAttrCode)
                .append(" Child=").append(key.fkConfigCode + "." + key.fkConfigAttrCode).newLine();
    }
    
    @Override
    public void appendXmlStructure(StringBuffer buffer) {
    }

    
    @Override
    public String toString() {
        // Gives an empty string when no key is set.
        if (getKey() != null) {
            return getKey().toString();
        } 
        return "";
    }
}
