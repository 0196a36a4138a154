/*
 * Key of a permission property definition: permission type, property name and role type code.
 */
package strata.common.bo;

public class PermissionPropertyDefBOKey extends BOKey {

   public String permissionType;
   public String permissionName;
   public String roleTypeCode;

   public PermissionPropertyDefBOKey() {}

}
