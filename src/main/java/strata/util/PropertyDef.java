package strata.util;

import java.io.Serializable;

public interface PropertyDef extends Serializable {
   public void setName(String name);
   public String getName();
   /**
    * Unlike setName, a default value can be rejected with PropertyTypeException.
    */
   public void setDefaultValue(String v) throws PropertyTypeException;
   public String getDefaultValue();
   public void setType( PropertyType type );
   public PropertyType getType();
   /**
    * Returns a string displayed as a short name for this
    * <code>PropertyDef</code>.
    * 
    * @return The abbreviation name of this
    *         <code>PropertyDef</code>.
    */
   public String getAbbreviation();

   /**
    * Returns a string describing this
    * <code>PropertyDef</code>.
    * 
    * @return The description of this <code>PropertyDef</code>.
    */
   public String getDescription();

   /**
    * Returns the property's metatype code
    * <code>Item  Commission, etc</code>.
    */
   public String getPropertyTypeCode();

   /**
    * Returns the the id of first package the PropertyTypeDef occurs in
    */
   public int getPropertyTypePackageID();
}
