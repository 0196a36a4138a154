/*
 * Exercises access-control roles and their feature permissions for the test customer. testRoleType
 * reads every role type and prints its property definitions, its permission types and their
 * property definitions, without asserting anything. testRolePersistence adds a USER_FEAT_ACCESS
 * role with a CFB permission and a child permission, saves and installs the customer, and rereads
 * it. It then changes the permission, drops the child, checks the result and removes the role.
 * testPermissions adds and later removes an AAB permission on the administrator role, checking
 * through UserFeatAccRoleFacade that feature activation is first refused and then allowed. Each
 * save through AdminManager is followed by a five second pause and a fresh read of the customer.
 */
package strata.common.bo.test;

import java.util.Iterator;
import java.util.List;

import strata.common.bo.AccessControlRole;
import strata.common.bo.BO;
import strata.common.bo.Customer;
import strata.common.bo.Permission;
import strata.common.bo.PermissionPropertyDef;
import strata.common.bo.PermissionType;
import strata.common.bo.RolePropertyDef;
import strata.common.bo.RoleType;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.UserFeatAccRoleFacade;
import strata.test.JTestCase;

public class TestUserFeatPermCntrl extends JTestCase {

    public TestUserFeatPermCntrl(String name) {
        super(name);
        if ( !connectAsAdministrator() ) {
            fail("Could not connect to server");
        }
    }
    
    public void testRoleType() throws Exception{
        System.out.println("Testing Role Types -----");
        // The condition 1=1 holds for every row, so all role types are read.
        List roleTypes = BO.readCollection(RoleType.class,"1=1");
        Iterator i = roleTypes.iterator();
        while ( i.hasNext() ) {
            RoleType roleType = (RoleType)i.next();
            System.out.println("--------------------------------------------");
            System.out.println("ROLE TYPE : " + roleType );
        	Iterator j = roleType.propertyDefs.iterator();
        	while ( j.hasNext() ) {
        		RolePropertyDef r = (RolePropertyDef)j.next();
        		System.out.println("Role Property DEF:\n" + r );
        	}
            Iterator j1 = roleType.permissionTypes.iterator();
            while ( j1.hasNext() ){
                PermissionType permType = (PermissionType)j1.next();
                System.out.println("Permission Type:\n" + permType);
                Iterator k = permType.permissionPropertyDefs.iterator();
                while ( k.hasNext() ){
                    PermissionPropertyDef ppd = (PermissionPropertyDef)k.next();
                    System.out.println("Permission Property DEF:\n" + ppd);
                }
            }
        }
    }
    
    public void testRolePersistence() throws Exception{
        System.out.println("Creating a USER_FEAT_ACCESS Role.");
        // The same switch key must be passed to addPermission and to every later getPermission
        // call for the CFB permission.
        Integer PK_SWITCH = new Integer(2);
        String ROLE_NAME = "JUNIT TEST";
    
        Customer cust = AdminManager.getAdminManager().getCustomer(
            TEST_CUSTOMER_SID_INTEGER);
        // Saved so the final assertion can check that the cleanup left the customer with exactly
        // as many user access roles as before.
        int initialRolesSize = cust.getUserAccessRoles().size();
        AccessControlRole userAccessRole = 
            new AccessControlRole("USER_FEAT_ACCESS",TEST_CUSTOMER_SID_INTEGER);
        cust.addUserAccessRole(userAccessRole);
        userAccessRole.setName(ROLE_NAME);
        userAccessRole.description = "Feature Test Description";
    
        // CFB starts with ACTIVATE Y and with MODIFY and DEACTIVATE N; the second pass flips all
        // three, so the final assertions can tell the stored values from these.
        Permission cfbFeatPerm = userAccessRole.addPermission("CFB", "FEATURE_PERMISSION",
            PK_SWITCH);
        cfbFeatPerm.setPropertyValue("ACTIVATE","Y");
        cfbFeatPerm.setPropertyValue("MODIFY","N");
        cfbFeatPerm.setPropertyValue("DEACTIVATE","N");
    
        Permission cfbFeatPropPerm = cfbFeatPerm.addChildPermission("CFBCNTL",
            "FEAT_PROP_PERMISSION");
        // The parent link is set explicitly on the child, as well as through addChildPermission.
        cfbFeatPropPerm.setParentPermission(cfbFeatPerm);
        cfbFeatPropPerm.setPropertyValue("ACTIVATE","Y");
        cfbFeatPropPerm.setPropertyValue("MODIFY","N");
        
        AdminManager.getAdminManager().saveAndInstall(cust);
        
        //wait for the install, then read a fresh copy of the customer
        
        Thread.sleep(5 * 1000);
            
        System.out.println("Store Successed");
        
        // The customer is read again so later changes are made on the stored role, not the object
        // built above. The role is found by name; if none matches, userAccessRole stays null and
        // the getPermission call below throws.
        cust = AdminManager.getAdminManager().getCustomer(TEST_CUSTOMER_SID_INTEGER);
        
        userAccessRole = null;
        Iterator i = cust.getUserAccessRoles().iterator();
        while (i.hasNext() ) {
        	AccessControlRole role = (AccessControlRole)i.next();
        	if ( role.getName().equals(ROLE_NAME)) {
        		userAccessRole = role;
        		break;
        	}
        }
        
        //Now modify the stored permission
        
        cfbFeatPerm = userAccessRole.getPermission("CFB", "FEATURE_PERMISSION", PK_SWITCH);
        cfbFeatPerm.setPropertyValue("ACTIVATE","N");
        cfbFeatPerm.setPropertyValue("MODIFY","Y");
        cfbFeatPerm.setPropertyValue("DEACTIVATE","Y");
        // Removing CFBCNTL is what the zero child count assertion below checks.
        cfbFeatPerm.removeChildPermission(cfbFeatPerm.getChildPermission("CFBCNTL",
        "FEAT_PROP_PERMISSION"));
        
        AdminManager.getAdminManager().saveAndInstall(cust);
       	
        //wait for the install, then read a fresh copy of the customer
        
        Thread.sleep(5 * 1000);
        
        cust = AdminManager.getAdminManager().getCustomer(TEST_CUSTOMER_SID_INTEGER);

        userAccessRole = null;
        Iterator i1 = cust.getUserAccessRoles().iterator();
        while (i1.hasNext() ) {
        	AccessControlRole role = (AccessControlRole)i1.next();
        	if ( role.getName().equals(ROLE_NAME)) {
        		userAccessRole = role;
        		break;
        	}
        }
        
        cfbFeatPerm = userAccessRole.getPermission("CFB", "FEATURE_PERMISSION", PK_SWITCH);
        assertTrue(cfbFeatPerm.getPropertyValue("ACTIVATE").equals("N"));
        assertTrue(cfbFeatPerm.getPropertyValue("MODIFY").equals("Y"));
        assertTrue(cfbFeatPerm.getPropertyValue("DEACTIVATE").equals("Y"));
        // If any assertion here fails, the cleanup below does not run and the JUNIT TEST role
        // stays on the customer.
        assertTrue(cfbFeatPerm.getChildPermissions().size() == 0);
        
        //cleanup
        
        cust.removeUserAccessRole(userAccessRole);
        
        AdminManager.getAdminManager().saveAndInstall(cust);
        
        //wait for the install, then read a fresh copy of the customer
        
        Thread.sleep(5 * 1000);
        
        cust = AdminManager.getAdminManager().getCustomer(TEST_CUSTOMER_SID_INTEGER);
        assertTrue(cust.getUserAccessRoles().size() == initialRolesSize );
        
    }
    
    public void testPermissions() throws Exception{
        System.out.println("Creating a USER_FEAT_ACCESS Role.");
        Integer PK_SWITCH = new Integer(2);
        
        Customer cust = AdminManager.getAdminManager().getCustomer(TEST_CUSTOMER_SID_INTEGER);
        
        // The loop does not break, so when several roles have ADMINISTRATOR_ROLE set to Y the last
        // one is used; every role must have that property, since its value is compared directly.
        AccessControlRole userAccessRole = null;
        Iterator i = cust.getUserAccessRoles().iterator();
        while (i.hasNext() ) {
        	AccessControlRole role = (AccessControlRole)i.next();
        	if ( role.getPropertyValue("ADMINISTRATOR_ROLE").equals("Y")) {
        		userAccessRole = role;
        	}
        }
        
        //If the admin role can not be found the test passes
        
        if ( userAccessRole == null ) return;
        
        Permission aabPerm = userAccessRole.addPermission("AAB", "FEATURE_PERMISSION", PK_SWITCH);
        // With ACTIVATE set to N on the administrator role, the test expects the facade to refuse
        // activation of AAB for this customer and switch.
        aabPerm.setPropertyValue("ACTIVATE","N");
        
        AdminManager.getAdminManager().saveAndInstall(cust);
        Thread.sleep(5 * 1000);
        assertFalse(
            UserFeatAccRoleFacade.getInstance().isFeatActivationAllowed(
            TEST_CUSTOMER_SID_INTEGER,PK_SWITCH,"AAB"));
        
        
        cust = AdminManager.getAdminManager().getCustomer(TEST_CUSTOMER_SID_INTEGER);
        userAccessRole = null;
        Iterator i1 = cust.getUserAccessRoles().iterator();
        while (i1.hasNext() ) {
        	AccessControlRole role = (AccessControlRole)i1.next();
        	// The administrator role is found again on a fresh read; unlike the first lookup,
        	// there is no null check here.
        	if ( role.getPropertyValue("ADMINISTRATOR_ROLE").equals("Y")) {
        		userAccessRole = role;
        	}
        }
        
        aabPerm = userAccessRole.getPermission("AAB", "FEATURE_PERMISSION", PK_SWITCH);
        userAccessRole.removePermission(aabPerm);
        
        AdminManager.getAdminManager().saveAndInstall(cust);
        Thread.sleep(5 * 1000);
        // After the AAB permission is removed, activation is expected to be allowed again, and the
        // administrator role is left without AAB.
        assertTrue(
                UserFeatAccRoleFacade.getInstance().isFeatActivationAllowed(
                TEST_CUSTOMER_SID_INTEGER,PK_SWITCH,"AAB"));
        
    }
    
}
