/*
 * Key of a PermissionProperty: the inherited permission key plus the property's own SID.
 */
package strata.common.bo;

public class PermissionPropertyBOKey extends PermissionBOKey {

   static final  long serialVersionUID = 5746078420115977303L;

   public Integer permissionPropertySID;

   public PermissionPropertyBOKey() {}

   public Integer getPermissionPropertySID()  {
      return permissionPropertySID;
   }

}
