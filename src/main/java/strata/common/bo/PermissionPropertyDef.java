/*
 * Describes one permission property: its name, default value, type and display order. The name
 * lives in the key's permissionName. The type is resolved on every call from the package ID and
 * type code through PropertyTypeManager, so setName and setType change nothing.
 */
package strata.common.bo;

import java.util.Comparator;

import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.PropertyDef;
import strata.util.SequenceComparator;
import strata.util.SequenceNumbered;

public class PermissionPropertyDef extends BO implements PropertyDef, SequenceNumbered {

   public String propertyTypeCode;
   /**
    * An empty string until setDefaultValue replaces it, so a definition without a configured
    * default still gives a new PermissionProperty a non-null starting value.
    */
   public String defaultValue="";
   public String abbreviation;
   public String description;
   public Integer sequence;
   public Integer propertyTypePackageID;

   /**
    * A shared comparator for ordering definitions by their sequence number.
    */
   static final Comparator SEQUENCE_COMPARATOR = SequenceComparator.DEFAULT;


   public PermissionPropertyDef() {
      setBOKey( new PermissionPropertyDefBOKey() );
   }

   public void setDescription( String description ) {
      this.description = description;
   }

   public String getDescription( ) {
      return this.description;
   }

   public PermissionPropertyDefBOKey getKey() {
      return (PermissionPropertyDefBOKey)getBOKey();
   }

   public String toString() {
      StringBuffer buffer = new StringBuffer();
      buffer.append( "\n   PERMISSION_TYPE=" + getKey().permissionType );
      buffer.append( "\n   PERMISSION NAME=" + getKey().permissionName );
      buffer.append( "\n   PROPERTY_PACKAGE=" + propertyTypePackageID );
      buffer.append( "\n   PROPERTY_TYPE_CODE=" + propertyTypeCode );
      buffer.append( "\n   DESCRIPTION="+description );
      return buffer.toString();
   }

   public void setDefaultValue(String value) {
      defaultValue=value;
   }

   public String getDefaultValue() {
      return defaultValue;
   }

   public void setName(String name) { }

   public String getName() {
      return getKey().permissionName;
   }

   public strata.util.PropertyType getType() {
      return PropertyTypeManager.getType(this.propertyTypePackageID, this.propertyTypeCode);
   }

   public void setType(strata.util.PropertyType type) { }

   public String getPropertyTypeCode() {
      return propertyTypeCode;
   }

    public void setPropertyTypeCode(String propertyTypeCode) {
        this.propertyTypeCode = propertyTypeCode;
    }

   public int getPropertyTypePackageID() {
      return propertyTypePackageID;
   }

   public void setPropertyTypePackageID(Integer propTypePackageID) {
      this.propertyTypePackageID=propTypePackageID;
   }

   public void setSequence( Integer sequence ) {
      this.sequence=sequence;
   }

   public Integer getSequence(){
      return sequence;
   }

   /**
    * The abbreviation is the same as the name.
    */
   public String getAbbreviation() {
        return getName();
   }
}
