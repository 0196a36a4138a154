/*
 * Holds one named value of a configuration, tied to its owning Config and to a ConfigAttributeDef
 * that supplies its type, default, description and constraints. The definition is looked up lazily
 * through SwitchTypeManager from the config code, switch type code and attribute code, then
 * cached, so those three codes must be set before anything that needs the definition runs. Value
 * changes are formatted by the definition's type and reported to the owning Config as property
 * change events. The attribute can also write itself as text and XML, read its SID back from an
 * XML node, and find attributes linked to it by constraints, searching from the root config.
 */
package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import strata.common.service.log.Log;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.IndentedStringBuffer;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.StringUtil;
import strata.util.XMLUtil;

/**
 * With access type NONE, JAXB binds only annotated members, so only the attribute code (as
 * attributeCode) and the value take part in XML binding.
 */
@XmlAccessorType(XmlAccessType.NONE)

public class ConfigAttribute extends ModelBO implements Property, Comparable {

    static final long serialVersionUID = 7142183191622780390L;
    /**
     * Null until set or until getPropertyDef first looks it up.
     */
    private ConfigAttributeDef cfgAttrDef;
    public Integer configSID;
    private Config config;

    @XmlElement(name = "attributeCode")
    public String cfgAttrCode;

    /**
     * nillable lets a null value be written as an explicit nil element instead of being left out.
     */
    @XmlElement(nillable = true)
    public String value;

    /**
     * Together with cfgAttrCode, these codes are the lookup key getPropertyDef passes to
     * SwitchTypeManager.
     */
    public String configCode;
    public String swTypeCode;

    
    public ConfigAttribute() {
        this(new ConfigAttributeBOKey());
    }

    public ConfigAttribute(ConfigAttributeBOKey key) {
        setBOKey(key);
    }

    public ConfigAttribute(Config config, String name) {
        this(config, name, null);
    }
    
    public ConfigAttribute(Config config, String name, String value) {
        this(config, name, value, null);
    }

    /**
     * The config codes are copied first because the last fallback, getPropertyDef, needs them to
     * find the definition. The value is the explicit value if given, else the given definition's
     * default, else the looked-up definition's default; config must not be null.
     */
    public ConfigAttribute(Config config, String name, String value, ConfigAttributeDef cad) {
        this();
        this.config = config;
        this.swTypeCode = config.getSwitchTypeCode();
        this.configCode = config.configCode;
        this.cfgAttrCode = name;
        this.cfgAttrDef = cad;
        if (value != null) {
            this.value = value;
        } else if (cad != null) {
            this.value = cad.getDefaultValue();
        } else {
            this.value = getPropertyDef().getDefaultValue();
        }
    }

    public ConfigAttributeBOKey getKey() {
        return (ConfigAttributeBOKey) getBOKey();
    }
    
    public String getSwitchTypeCode() {
        return this.swTypeCode;
    }
    
    public void setSwitchTypeCode(String swTypeCode) {
        this.swTypeCode = swTypeCode;
    }
    
    public String getConfigCode() {
        return configCode;
    }
 
    public void setConfigCode(String code) {
        configCode = code;
    }
    
    public Integer getParentSID() {
        return this.configSID;
    }
    
    public void setParentSID(Integer configSID) {
        this.configSID = configSID;
    }

    public String getConfigAttributeCode() {
        return cfgAttrCode;
    }
    
    public void setConfigAttributeCode(String code) {
        cfgAttrCode = code;
    }
    
    public void setAttributeDef(PropertyDef pd) {
        this.cfgAttrDef = (ConfigAttributeDef) pd;
    }
    
    public void setConfig(Config parConfig) {
        this.config = parConfig;
    }

    @Override
    public PropertyDef getPropertyDef() {
        // A found definition is cached, but a null lookup result leaves the field null, so the
        // lookup runs again on the next call.
        if (cfgAttrDef != null) {
            return cfgAttrDef;
        } else {
            return cfgAttrDef = SwitchTypeManager.getConfigAttributeDef(this.configCode, this.swTypeCode,
                    this.cfgAttrCode);
        }
    }

    public ConfigAttributeDef getConfigAttributeDef() {
        return (ConfigAttributeDef) getPropertyDef();
    }

    public BOCollection getConfigAttributeConstraints() {
        return ((ConfigAttributeDef) getPropertyDef()).getConfigAttributeConstraints();
    }

    public Config getConfigRoot() throws Exception {
        return config.getConfigRoot();
    }

    public Config getConfig() {
        return config;
    }
 
    public ConfigDef getConfigDef() {
        return config.getConfigDef();
    }

    public String getDescription() {
        return getPropertyDef().getDescription();
    }

    public String getAbbreviation() {
        return getPropertyDef().getAbbreviation();
    }

    @Override
    public String toString() {
        return "Config Attribute: " + this.cfgAttrCode + " : " + this.value;
    }
 
    public void setName(String name) {
        cfgAttrCode = name;

    }

    @Override
    public String getName() {
        return cfgAttrCode;
    }
    
    /**
     * Non-empty input is normalized by the type's formatValue, which may throw
     * PropertyTypeException before anything is stored. Null or empty input is stored as the empty
     * string and marks the attribute modified even when it was already empty. When the stored
     * string really changes, e.g. from 5 to 7, a config.attribute.value event carrying old 5 and
     * new 7 goes to the owning Config, which must be set.
     */
    @Override
    public void setValue(String value) throws PropertyTypeException {
        String newValue;
        if (value != null && !value.equals("")) {
            newValue = getType().formatValue(value, this);
        } else {
            newValue = "";
            setIsModified(true);
        }
        if (didItChange(this.value, newValue)) {
            setIsModified(true);
            String oldValue = this.value;
            this.value = newValue;

            if (oldValue == null || !oldValue.equals(newValue)) {
                PropertyChangeEvent evt = new PropertyChangeEvent(this, "config.attribute.value", oldValue, newValue);
                config.propertyChange(evt);
            }
        }
    }

    @Override
    public String getValue() {
        return StringUtil.safeString(value);
    }
    
    /**
     * Passes the raw stored field, not the getValue form, to the type for mapping to a SID.
     */
    @Override
    public Object getValueSID() {
        return getType().getValueSID(this, value);
    }
    
    @Override
    public boolean valueEquals(String value) {
        return PropertyUtil.valueEqualsValue(getValue(), value);
    }

    public void setType(strata.util.PropertyType type) {
    }

    @Override
    public strata.util.PropertyType getType() {
        return getPropertyDef().getType();
    }

    /**
     * Reports every config attribute as required, whatever its definition says.
     */
    @Override
    public boolean isRequired() {
        return true;
    }
    
    /**
     * Orders by the definitions' sequence numbers, e.g. sequence 3 before 5. When the other
     * attribute is null or has no definition, this one sorts first.
     */
    @Override
    public int compareTo(Object o) {

        ConfigAttribute otherAttr = (ConfigAttribute) o;
        if (otherAttr != null && otherAttr.getConfigAttributeDef() != null) {
            return getConfigAttributeDef().getSequence().compareTo(otherAttr.getConfigAttributeDef().getSequence());
        } else {
            return -1;
        }
    }
    
    @Override
    public boolean isEditable() {
        return getConfig().isPropertyEditable(this);
    }

    @Override
    public void setPropertyDef(PropertyDef propertyDef) {
        setAttributeDef(propertyDef);
    }

    @Override
    public void appendStructure(IndentedStringBuffer buffer) {
        buffer.append("ATTR ").append(getName()).append("=").append(getValue()).newLine();
    }

    /**
     * For code speed, SID 12 and value a<b this writes <speed_attr>, the BO state, <sid>12</sid>,
     * <value>a&lt;b</value> and </speed_attr>; setSID reads the sid element back.
     */
    @Override
    public void appendXmlStructure(StringBuffer buffer) {
        buffer.append("<" + getName() + "_attr>");
        appendBoState(buffer);
        buffer.append("<sid>" + getKey().cfgAttrSID + "</sid>");
        buffer.append("<value>").append(escapeXml(getValue())).append("</value>");
        buffer.append("</" + getName() + "_attr>");
    }

    /**
     * Ampersand is replaced first so the entities added for < and > are not escaped a second time.
     */
    private static String escapeXml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Uses the first constraint of the definition whose parent side names this attribute's own
     * config code, switch type and attribute code, and returns the attribute with that
     * constraint's child config and attribute codes, searched from the root config. Returns null
     * when nothing matches, or, after logging, when the root config cannot be obtained.
     */
    public ConfigAttribute getFkConstraint() {
        Iterator iterator = getConfigAttributeConstraints().iterator();
        while (iterator.hasNext()) {
            ConfigConstraintDefBOKey constraint = ((ConfigConstraintDef) iterator.next()).getKey();
            if (constraint.pkConfigAttrCode.equals(this.cfgAttrCode) &&
                constraint.pkConfigCode.equals(this.configCode) &&
                constraint.pkSwitchtype.equals(this.swTypeCode)) {
                Config root = null;
                try {
                    root = getConfigRoot();
                } catch (Exception e) {
                    Log.error(e, "Unable to process constraint for PK " + constraint.pkConfigCode + ", "
                        + constraint.pkSwitchtype + ", " + constraint.pkConfigAttrCode + ", FK " + constraint
                            .fkConfigCode
                        + ", " + constraint.fkSwitchtype + ", " + constraint.fkConfigAttrCode);
                    return null;
                }
                return root.searchForAttribute(constraint.fkConfigCode, constraint.fkConfigAttrCode);
            }
        }
        return null;
    }

    /**
     * Matches constraints exactly as getFkConstraint does, but searches the root config for the
     * parent-side codes, which are this attribute's own codes.
     */
    public ConfigAttribute getPkConstraint() {
        Iterator iterator = getConfigAttributeConstraints().iterator();
        while (iterator.hasNext()) {
            ConfigConstraintDefBOKey constraint = ((ConfigConstraintDef) iterator.next()).getKey();
            if (constraint.pkConfigAttrCode.equals(this.cfgAttrCode) &&
                constraint.pkConfigCode.equals(this.configCode) &&
                constraint.pkSwitchtype.equals(this.swTypeCode)) {
                Config root = null;
                try {
                    root = getConfigRoot();
                } catch (Exception e) {
                    Log.error(e, "Unable to process constraint for PK " + constraint.pkConfigCode + ", "
                            + constraint.pkSwitchtype + ", " + constraint.pkConfigAttrCode + ", FK " + constraint
                            .fkConfigCode
                            + ", " + constraint.fkSwitchtype + ", " + constraint.fkConfigAttrCode);
                    return null;
                }
                return root.searchForAttribute(constraint.pkConfigCode, constraint.pkConfigAttrCode);
            }
        }
        return null;
    }

    /**
     * Stores the text of the first sid element under the node as the key's SID. The text null, in
     * any case, leaves the SID unchanged; non-numeric text raises NumberFormatException, which is
     * not caught here, while an XPath failure is only logged.
     */
    void setSID(Node node) {
        try {
            NodeList sids = XMLUtil.findTags(node, "sid");
            String sid = sids.item(0).getFirstChild().getNodeValue();
            if (sid != null && !sid.equalsIgnoreCase("null")) {
                getKey().cfgAttrSID = new Integer(sid);
            }
        } catch (XPathExpressionException e) {
            Log.error(e, "Invalid");
        }
    }
 
    /**
     * Compares content, not identity: the three codes must be equal, null matching only null, and
     * the values match when both are empty per StringUtil.isEmpty or equal by equals. Key SIDs,
     * parent SID, definition and owning config are ignored, and the classes must be exactly the
     * same.
     */
    public boolean equalContents(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ConfigAttribute other = (ConfigAttribute) obj;
        if (cfgAttrCode == null) {
            if (other.cfgAttrCode != null)
                return false;
        } else if (!cfgAttrCode.equals(other.cfgAttrCode))
            return false;
        if (configCode == null) {
            if (other.configCode != null)
                return false;
        } else if (!configCode.equals(other.configCode))
            return false;
        if (swTypeCode == null) {
            if (other.swTypeCode != null)
                return false;
        } else if (!swTypeCode.equals(other.swTypeCode))
            return false;
        if (StringUtil.isEmpty(value)) {
            if (StringUtil.isNotEmpty(other.value)) return false;
        } else if (!value.equals(other.value))
            return false;
        return true;
    }
}
