/*
 * Abstract ellipse field whose text component is a PropTypeTextField for a property type given by
 * package id and name. Each setPropertyType call installs a new 15-column text field built with
 * the numbersOnly flag; the three-argument form then sets a context on it. setProperty takes the
 * type from a Property, and formatValue runs validateValue, empty here, and returns the value
 * unchanged.
 */
package strata.common.gui;

import strata.util.Property;
import strata.util.PropertyTypeException;

public abstract class PropTypeEllipseField
  extends JEllipseField
  {
  private Property property;
  private boolean numbersOnly = false;

  public PropTypeEllipseField()
    {
    }

  public PropTypeEllipseField(int packageID,String typeName)
    {
    this();
    setPropertyType(packageID,typeName);
    }

  public PropTypeEllipseField(int columns, int packageID, String typeName,
                              boolean prmNumbersOnly)
    {
    this();
    PropTypeTextField txfPropType;
    // prmNumbersOnly goes only to this field; numbersOnly stays false, so a later setPropertyType
    // builds a field without it unless setNumbersOnly is called.
    txfPropType =new PropTypeTextField(columns,packageID, typeName, prmNumbersOnly);
    setTextComponent(txfPropType);
    }

  public void setPropertyType(int packageID, String typeName)
    {
      PropTypeTextField txfPropType;
      txfPropType = new PropTypeTextField(15, packageID,typeName,numbersOnly);
    setTextComponent(txfPropType);
    }

  public void setPropertyType(int packageID, String typeName, Object context)
    {
    // The context goes to the newly created text field, so it has to be set again after each type
    // change.
    setPropertyType(packageID,typeName);
    ((PropTypeTextField)field).setContext(context);
    }

  public void setNumbersOnly(boolean val)
    {
    // Takes effect on the next setPropertyType, which creates a new text field.
    numbersOnly
     = val;
    }

  public void setProperty(Property property)
    {
    this.property = property;
    setPropertyType(property.getPropertyDef().getPropertyTypePackageID(),
                    property.getType().getName());
    }

  public Property getProperty()
    {
    return this.property;
    }

  public void validateValue(String value,Object context) throws PropertyTypeException
    {
    }

  public String formatValue(String value,Object context) throws PropertyTypeException
    {
    validateValue(value,context);
    return value;
    }

  }
