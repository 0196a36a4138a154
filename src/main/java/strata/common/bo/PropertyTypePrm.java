/*
 * Parameter of a property type that acts as its own definition: getPropertyDef returns this and
 * setPropertyDef ignores its argument. The name is stored in the key's parameterCode, and the
 * value field doubles as the default value; setDefaultValue and setType do nothing. Every
 * parameter reports itself required and editable and has an empty abbreviation and description.
 */
package strata.common.bo;

import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;

public class PropertyTypePrm extends BO implements Property, PropertyDef {
    
	  static final long serialVersionUID = -345352331111198373L;
  public PropertyTypePrm() {
        setBOKey(new PropertyTypePrmBOKey());
    }

    public PropertyTypePrm(PropertyTypePrmBOKey key) {
        setBOKey(key);
    }

    public PropertyTypePrm(String parameterCode, Integer propertyTypePkgSID, String propertyTypeCode) {
        this(new   PropertyTypePrmBOKey(parameterCode, propertyTypePkgSID, propertyTypeCode));
    }

    public PropertyTypePrmBOKey getKey() {
        return (PropertyTypePrmBOKey) getBOKey();
    }

  public boolean isRequired()
  {
    return true;
  }


  public void setPropertyDef(PropertyDef pd)
  {
    // since this instance is a PropertyDef
    // do nothing
  }


  public PropertyDef getPropertyDef()
  {
    return this;
  }

  public String getName()
  {
    return getKey().parameterCode;
  }


  public void setName(String name) {
    getKey().parameterCode = name;
  }


  public void setValue(String value) throws PropertyTypeException {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  public Object getValueSID(){
     return this.getType().getValueSID(this, this.value);
  }

  public boolean valueEquals(String value) {
    return PropertyUtil.valueEqualsValue(getValue(), value);
  }

  public String getDefaultValue()
  {
    return this.value;
  }


  public void setDefaultValue(String defaultValue)
  {
  }

  public void   setType(strata.util.PropertyType type){
  }
	
  public strata.util.PropertyType   getType(){
	return null;
  }
	
  public String getAbbreviation(){
    return "";
  }
	
  public String getDescription(){
    return "";
  }
  
  /**
   * Gets the property type code of the parameter.
   */
  public String getPropertyTypeCode() {
    // Read from parmPropertyTypeCode, a field separate from the key's propertyTypeCode.
    return this.parmPropertyTypeCode;
  }
	
  /**
   * Gets the property type package ID of the parameter.
   */
  public int getPropertyTypePackageID() {
    // parmPropertyTypePkgSID must be set, because unboxing a null Integer throws
    // NullPointerException.
    return this.parmPropertyTypePkgSID.intValue();
  }
  
  public boolean isEditable(){
	  return true;
  }
  
  public Integer parmPropertyTypePkgSID;
  public String parmPropertyTypeCode;
  public String value;
}
