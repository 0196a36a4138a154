/*
 * Describes one attribute of a configuration for a given switch type: its property type, default
 * value, description, abbreviation, display sequence and the constraints that link it to other
 * attributes. Its key holds the config code, switch type and attribute code, and the name is read
 * from and written to that key. ConfigAttribute takes its default, type and constraints from this
 * definition. The type is not stored but resolved from PropertyTypeManager on each call from the
 * package SID and type code.
 */
package strata.common.bo;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Iterator;

import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.IndentedStringBuffer;
import strata.util.PropertyDef;
import strata.util.StringUtil;

public class ConfigAttributeDef extends BO implements PropertyDef {

    static final long serialVersionUID = -4322164108123992253L;

    public String propTypeCode;
    public String pkLocaleCode;
    public Integer sequence;
    public String defaultValue;
    public String shortDescription;
    public String abbreviation;
    public Integer propTypePkgSID;
    public BOCollection configAttributeConstraints = new BOCollection();
    
    public ConfigAttributeDef() {
        this(new ConfigAttributeDefBOKey());
    }
    
    public ConfigAttributeDef(ConfigAttributeDefBOKey key) {
        setBOKey(key);
    }

    public ConfigAttributeDef(String configCode, String switchType, String configAttrCode) {
        this(new ConfigAttributeDefBOKey(configCode, switchType, configAttrCode));
    }

    /**
     * Orders definitions by sequence, e.g. 2 before 7; when either sequence is null the pair
     * compares as equal.
     */
    public static final SequenceComparator SEQUENCE_COMPARATOR  = new SequenceComparator();
    public static class SequenceComparator implements Comparator, Serializable {  
        static final long serialVersionUID = -5166799160084794470L;

        @Override
        public int compare(Object object1, Object object2) {

            ConfigAttributeDef prop1 = (ConfigAttributeDef) object1;
            ConfigAttributeDef prop2 = (ConfigAttributeDef) object2;
            if (prop1.getSequence() != null && prop2.getSequence() != null) {
                return prop1.getSequence().compareTo(prop2.getSequence());
            } else {
                // Can't compare nulls
                return 0;
            }
        }
    }
 
    public void setDescription(String descr) {
        this.shortDescription = descr;
    }
    
    @Override
    public String getDescription() {
        return this.shortDescription;
    }

 
    public ConfigAttributeDefBOKey getKey() {
        return (ConfigAttributeDefBOKey) getBOKey();
    }

    @Override
    public String toString() {
        return "ConfigAttribute: " + getKey().configAttrCode;
    }

    /**
     * The modified flag is set only when didItChange reports a difference, so setting the same
     * default again leaves it alone.
     */
    @Override
    public void setDefaultValue(String value) {
        if (didItChange(this.defaultValue, value)) {
            this.defaultValue = value;
            setIsModified(true);
        }
    }

    @Override
    public String getDefaultValue() {
        return StringUtil.safeString(this.defaultValue);
    }

    @Override
    public void setName(String name) {
        getKey().configAttrCode = name;
    }

    @Override
    public String getName() {
        return getKey().configAttrCode;
    }

    @Override
    public strata.util.PropertyType getType() {
        return PropertyTypeManager.getType(this.propTypePkgSID, this.propTypeCode);
    }

    @Override
    public void setType(strata.util.PropertyType propertyType) {
        // The type is derived from propTypeCode and propTypePkgSID
    }

    @Override
    public String getPropertyTypeCode() {
        return propTypeCode;
    }

    public void setPropertyTypeCode(String propertyTypeCode) {
        propTypeCode = propertyTypeCode;
    }

    @Override
    public int getPropertyTypePackageID() {
        return propTypePkgSID;
    }

    public void setPropertyTypePackageID(Integer propTypePackageID) {
        propTypePkgSID = propTypePackageID;
    }

    public void setPkLocaleCode(String pkLocaleCode) {
        this.pkLocaleCode = pkLocaleCode;
    }

    public String getPkLocaleCode() {
        return pkLocaleCode;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public void setSequence(int sequence) {
        setSequence(new Integer(sequence));
    }
    

    public Integer getSequence() {
        return sequence;
    }

    public String getSwitchTypeCode() {
        return getKey().switchType;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    @Override
    public String getAbbreviation() {
        return abbreviation;
    }

    /**
     * Recreates an empty collection if null was set, so callers such as ConfigAttribute can
     * iterate the result without a null check.
     */
    public BOCollection getConfigAttributeConstraints() {
        if (configAttributeConstraints == null) {
            this.configAttributeConstraints = new BOCollection();
        }
        return this.configAttributeConstraints;
    }
    
    public void setConfigAttributeConstraints(BOCollection configAttributeConstraints) {
        this.configAttributeConstraints = configAttributeConstraints;
    }
    

    /**
     * Writes one line such as ATTR speed abbr=SPD desc=Line speed seq=3 defVal=10 proptype=INT,
     * then one line per constraint through ConfigConstraintDef.appendStructure.
     */
    @Override
    public void appendStructure(IndentedStringBuffer buffer) {
        buffer.append("ATTR ").append(getName()).append(" abbr=").append(getAbbreviation()).append(" desc=")
                .append(getDescription()).append(" seq=").append(sequence).append(" defVal=").append(defaultValue)
                .append(" proptype=").append(getPropertyTypeCode()).newLine();
        Iterator i = getConfigAttributeConstraints().iterator();
        while (i.hasNext()) {
            ConfigConstraintDef cad = (ConfigConstraintDef) i.next();
            cad.appendStructure(buffer);
        }
    }
    
    
    /**
     * Describes in schema style the element that ConfigAttribute.appendXmlStructure produces: the
     * name_attr element, then a sequence holding whatever the superclass adds followed by string
     * elements sid and value. Constraint definitions are appended after the sequence, but
     * ConfigConstraintDef writes nothing there.
     */
    @Override
    public void appendXmlStructure(StringBuffer buffer) {
        buffer.append("<xs:element name=").append("\"" + getName() + "_attr\" ").append("type=\"xs:string\"/>");
        buffer.append("<xs:sequence>");
        super.appendXmlStructure(buffer);
        buffer.append("<xs:element name=\"sid\" type=\"xs:string\"/>");
        buffer.append("<xs:element name=\"value\" type=\"xs:string\"/>");
        buffer.append("</xs:sequence>");
        Iterator i = getConfigAttributeConstraints().iterator();
        while (i.hasNext()) {
            ConfigConstraintDef cad = (ConfigConstraintDef) i.next();
            cad.appendXmlStructure(buffer);
        }
    }


    

}
