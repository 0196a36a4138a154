/*
 * Holds a recipient list as a raw XML string: setValue stores the text as given and getValue
 * returns it. The Property methods report a fixed state: never required, never editable, with no
 * definition and no value SID.
 */
package strata.common.property;

import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * Property type holding a recipient list as an XML string.
 * 
 */
public class RecipientList extends SimplePropertyType implements Property {

  private static final long serialVersionUID = -6552196701032819266L;
  
  String xmlString = "";

  public RecipientList() {}

  public void validateValue(String value, Object context)
      throws PropertyTypeException {
    super.validateValue(value, context);
  }

  public boolean valueEquals(String value) {
    // Always false, so no value is ever treated as equal to this one.
    return false;
  }

  public void setValue(String value) throws PropertyTypeException {
	xmlString = value;
  }

  public void setPropertyDef(PropertyDef propertyDef) {
  }

  public boolean isRequired() {
    return false;
  }

  public boolean isEditable() {
    return false;
  }

  public Object getValueSID() {
    return null;
  }

  public String getValue() {
    return xmlString;
  }

  public PropertyType getType() {
    // Looks up the RECIPIENT_LIST type through PropertyTypeManager on every call rather than
    // keeping a reference to it.
    PropertyType propType = PropertyTypeManager.getType(1, "RECIPIENT_LIST");  //$NON-NLS-1$
	return propType;
  }

  public PropertyDef getPropertyDef() {
    return null;
  }

  public String getName() {
    return this.name;
  }

}
