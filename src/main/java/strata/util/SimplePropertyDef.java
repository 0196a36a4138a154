/*
 * Holds a property's name, abbreviation, description, default value and PropertyType, resolving
 * the type from a package ID and type code through PropertyTypeManager when it is constructed.
 */
package strata.util;

import strata.common.service.propertytype.PropertyTypeManager;

public class SimplePropertyDef
      implements PropertyDef
{
   private String name;
   private PropertyType type;
   /**
    * Stays the empty string unless the six-argument constructor or setDefaultValue supplies
    * another.
    */
   private String defaultValue = "";
   private String abbreviation;
   private String description;

   public SimplePropertyDef(String name, int typePackageID, String type, String abbreviation, String description) {
      this.name = name;
      this.type = PropertyTypeManager.getType(typePackageID, type);
      this.abbreviation = abbreviation;
      this.description = description;
   }

   public SimplePropertyDef(String name, int typePackageID, String type, String abbreviation, String description,
      String defaultValue) {
      // Delegates so the type lookup happens once, then overrides the default.
      this(name, typePackageID, type, abbreviation, description);
      this.defaultValue = defaultValue;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getName() {
      return name;
   }

   public void setDefaultValue(String value)
         throws PropertyTypeException
   {
      // Stored as given with no validation, despite the declared exception.
      defaultValue = value;
   }

   public String getDefaultValue() {
      return defaultValue;
   }

   public void setType(PropertyType type) {
      this.type = type;
   }

   public PropertyType getType() {
      return type;
   }

   public String getAbbreviation() {
      return abbreviation;
   }

   public void setAbbreviation(String abbreviation) {
      this.abbreviation = abbreviation;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public String getPropertyTypeCode() {
      // Both type accessors read from the resolved type, so they need it to be non-null.
      return type.getName();
   }

   public int getPropertyTypePackageID() {
      return type.getPackageID();
   }
}
