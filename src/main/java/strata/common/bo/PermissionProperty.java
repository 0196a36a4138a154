/*
 * Holds one named string value of a permission. The definition, type, editability and sequence are
 * not stored. Each call resolves them by looking up the role type code and permission type code
 * through AdminManager, then finding the definition by name. Setting a value marks the object
 * modified, and PermissionPropertyState snapshots the value so it can be written back through
 * setValue.
 */
package strata.common.bo;

import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.SequenceNumbered;

public class PermissionProperty extends BO implements Property, SequenceNumbered {

   static final long serialVersionUID = -4064354016493554742L;

   public String name;
   public String value;
   public String permissionTypeCode;
   public String roleTypeCode;

   private Permission permission;

   public PermissionProperty() {
      setBOKey( new PermissionPropertyBOKey() );
   }

   public PermissionProperty(PermissionPropertyBOKey key) {
      setBOKey(key);
   }

   /**
    * Starts at the definition's default value; only the name is kept from the definition itself.
    */
   public PermissionProperty(String roleTypeCode, String permissionTypeCode, PropertyDef propDef) {
      this();
      this.roleTypeCode = roleTypeCode;
      this.permissionTypeCode=permissionTypeCode;
      this.name=propDef.getName();
      this.value = propDef.getDefaultValue();
   }

   public void setPermission( Permission permission ) {
      this.permission = permission;
   }

   public Permission getPermission()  {
      return permission;
   }

   public PermissionPropertyBOKey getKey() {
         return (PermissionPropertyBOKey) getBOKey();
   }

   public String getRoleTypeCode() {
      return roleTypeCode;
   }

   public String getPermissionTypeCode() {
      return permissionTypeCode;
   }

   // The property definition is always looked up through the permission type.
   public void setPropertyDef( PropertyDef propertyDef ) {
   }

   public PermissionType getPermissionType() {
      RoleType roleType = AdminManager.getAdminManager().getRoleType( getRoleTypeCode() );
      return roleType.getPermissionType( permissionTypeCode );
   }

   public PropertyDef getPropertyDef() {
      return getPermissionType().getPermissionPropertyDef( getName() );
   }


   /**
    * Always false here, whatever the definition says.
    */
   public boolean isRequired() {
      return false;
   }

   public String getName() {
      return name;
   }


//
//	Property Value Methods
//

   public void setValue( String value ) throws PropertyTypeException {
      // Marking the object modified records the change; no property change event is fired here.
      this.value = value;
      setIsModified( true );
   }

   public String getValue()  {
      return value;
   }

   /**
    * No separate value identifier is kept, so this always returns null.
    */
   public Object getValueSID() {
      return null;
   }

   public strata.util.PropertyType getType() {
      return getPropertyDef().getType();
   }

   public boolean valueEquals(String value) {
      return PropertyUtil.valueEqualsValue(this.value, value);
   }

   /**
    * The permission type decides whether this property is editable.
    */
   public boolean isEditable() {
      return getPermissionType().isPropertyEditable( this );
   }

   public BOState computeState() {
      return new PermissionPropertyState( this );
   }

   public void setState(PermissionPropertyState state ) {
      state.setStateOfBO( this );
   }

   public static class PermissionPropertyState implements BOState {

      private String propName;
      private String propValue;

      public PermissionPropertyState(PermissionProperty property) {
         this.propName = property.getName();
         this.propValue = property.getValue();
      }

      public String getName() {
         return propName;
      }

      /**
       * Restores the captured value on the given PermissionProperty.
       */
      public void setStateOfBO( BO bo ) {
         // Any exception, including a failed cast, is logged instead of thrown.
         try{
            PermissionProperty property = (PermissionProperty)bo;
            property.setValue(propValue);
         }
         catch(Exception exp){
            Log.error( exp );
         }
      }

      public boolean isDifferentState( BOState state ) {
         throw new UnsupportedOperationException();
      }
   }

   public Integer getSequence(){
      // The sequence comes from the property definition, which must implement SequenceNumbered or
      // the cast throws ClassCastException.
      return ((SequenceNumbered)getPropertyDef()).getSequence();
   }

}
