/*
 * Stores a role's permission with one property and one child permission, then finds it among the
 * role's top-level permissions. It then changes pkSwitch, reads the permission by its SID, and
 * deletes it. The role value 900005 marks this test's rows for the top-level read and the final
 * count.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Permission;
import strata.common.bo.PermissionBOKey;
import strata.common.bo.PermissionProperty;

/**
 * Persistence of a role's permission with a property and a dependent permission, read back by the tail the
 * role reads its top-level permissions with.
 */
public class PermissionPersisterTest extends PersisterTestSupport {

    /**
     * The child is stored with its parent in one store call and comes back under the parent, not
     * as a second top-level row.
     */
    @Test
    public void roundTrip() throws Exception {
        Permission permission = new Permission();
        // roleSID is set on the key before storing; the read at 181 and the count at 197 both
        // filter on this role.
        permission.getKey().roleSID = Integer.valueOf(900005);
        permission.permissionCode = "strata.sa.StationBrowser";
        permission.permissionTypeCode = "MODULE";
        PermissionProperty property = new PermissionProperty();
        property.name = "MODIFY";
        property.value = "Y";
        permission.addProperty(property);
        Permission child = new Permission();
        child.permissionCode = "CFU";
        child.permissionTypeCode = "FEATURE";
        permission.getChildPermissions().add(child);
        // The whole graph is built in memory and marked modified before the single store.
        permission.setIsModified(true);
        permission.store();
        Integer sid = permission.getSID();

        // Only rows with no parent permission match, so the child is left out of the result and
        // the size is exactly 1.
        BOCollection top = BO.readCollection(PermissionBOKey.class, " ROLE_SID=900005 AND PARENT_PERMISSION_SID is NULL ");
        assertEquals(1, top.size());
        Permission read = (Permission) top.get(0);
        assertEquals("strata.sa.StationBrowser", read.permissionCode);
        assertEquals("Y", read.getPropertyValue("MODIFY"));
        assertEquals(1, read.getChildPermissions().size());
        assertEquals("CFU", ((Permission) read.getChildPermissions().get(0)).permissionCode);

        // pkSwitch is set to the same number as the role only to make a value that is easy to
        // check after a read by SID.
        read.pkSwitch = Integer.valueOf(900005);
        read.setIsModified(true);
        read.store();
        PermissionBOKey key = new PermissionBOKey();
        key.permissionSID = sid;
        assertEquals(Integer.valueOf(900005), ((Permission) BO.read(key)).pkSwitch);

        // Deleting the parent key leaves no row with this role; the count covers every row the
        // store wrote for it.
        BO.delete(key);
        assertEquals(0, count("SELECT COUNT(*) FROM SA_PERMISSION WHERE ROLE_SID = 900005"));
        try {
            BO.read(key);
            fail("deleted permission was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }
}
