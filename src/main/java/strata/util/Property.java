package strata.util;

import java.io.Serializable;

public interface Property extends Serializable, Cloneable {

  void setPropertyDef (PropertyDef propertyDef);
  PropertyDef getPropertyDef ();
  boolean isRequired();
  String getName();
  /**
   * A value can be rejected with the checked PropertyTypeException.
   */
  void setValue(String value) throws PropertyTypeException;
  String getValue();
  /**
   * Getter method for the value in its SID form
   * @return value wrapped in a SID
   */
  Object getValueSID();
   /**
   * Returns the type of this Property
   *
   * @returns the type of Property
   */
  PropertyType getType();

  boolean valueEquals(String value);

  boolean isEditable();

}
