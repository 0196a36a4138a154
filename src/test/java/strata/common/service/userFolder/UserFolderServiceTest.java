/*
 * Tests that store user folders through the UserFolder business object and drive the UserFolder
 * service against the test database. The first test seeds a user row by SQL and stores one folder
 * of customer 900001. It then calls setUserFolderAccess twice with the same accessor, flipping its
 * original and new flags, and reads the User again after each call to see the change. The second
 * test stores a four-folder hierarchy with the folder helper and checks the parents, levels and
 * SID lists of the tree the service builds. Both tests delete what they stored in finally blocks.
 */
package strata.common.service.userFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.User;
import strata.common.bo.UserBOKey;
import strata.common.bo.UserFolder;
import strata.common.bo.UserFolderBOKey;
import strata.common.db.PersisterTestSupport;
import strata.common.gui.userFolder.UserFolderNode;

/**
 * User folders as the admin tool handles them: a folder is made, a user is granted and then
 * refused access to it through the UserFolder service, and the folder is deleted. The folder tree
 * the station editor and the station browser show nests a customer's folders by their parents.
 */
public class UserFolderServiceTest extends PersisterTestSupport {

    @Test
    public void folderAccessGrantedAndRevoked() throws Exception {
        int pkUser = 900024;
        // Deleting first lets the insert below succeed even when an earlier run left this user row
        // behind.
        sql("delete from AD_USER where pk_user = ?", pkUser);
        sql("insert into AD_USER (pk_user, userid, upper_userid, user_name, user_type_code, pk_customer) "
                + "values (?, 'fldr24', 'FLDR24', 'Folder user', 3, 900001)", pkUser);
        UserFolder folder = new UserFolder();
        folder.setPkCustomer(Integer.valueOf(900001));
        folder.setFolderName("Folder24");
        folder.store();
        // The SID is read only after store(), which is where the test expects it to be assigned.
        Integer sid = folder.getFolderSID();
        try {
            UserFolderService service = UserFolderManager.getManager().getService();
            UserFolderAccessor accessor = new UserFolderAccessor();
            accessor.setPKUser(Integer.valueOf(pkUser));
            // An original value of false and a new value of true describe a grant, so the service
            // should add one access row.
            accessor.setOrigAccessibleVal(false);
            accessor.setAccessible(true);
            service.setUserFolderAccess(sid, Collections.singletonList(accessor));
            // Exactly one AD_USER_FOLDER row links this user and this folder after the grant.
            assertEquals(1, count("select count(*) from AD_USER_FOLDER where pk_user = ? and group_sid = ?", pkUser, sid));
            // The user is read again after each change so that isFolderAccessible sees the stored
            // access.
            User user = (User) BO.read(new UserBOKey(Integer.valueOf(pkUser)));
            assertTrue(user.isFolderAccessible(sid));

            // The same accessor with its flags reversed (was true, now false) describes a revoke.
            accessor.setOrigAccessibleVal(true);
            accessor.setAccessible(false);
            service.setUserFolderAccess(sid, Collections.singletonList(accessor));
            user = (User) BO.read(new UserBOKey(Integer.valueOf(pkUser)));
            assertFalse(user.isFolderAccessible(sid));
        } finally {
            // The folder is deleted before its access rows, and the user row last.
            BO.delete(new UserFolderBOKey(sid));
            sql("delete from AD_USER_FOLDER where pk_user = ?", pkUser);
            sql("delete from AD_USER where pk_user = ?", pkUser);
        }
        // Once the folder is deleted, no IN_ST_GRP row with its SID is expected to remain.
        assertEquals(0, count("select count(*) from IN_ST_GRP where group_sid = ?", sid));
    }

    /**
     * Stores a folder of customer 900 under the given parent, where null makes it a top-level
     * folder, and returns the new folder's SID.
     */
    private static Integer folder(Integer parent, String name) throws Exception {
        UserFolder folder = new UserFolder();
        folder.setPkCustomer(Integer.valueOf(900));
        folder.setParentFolderSID(parent);
        folder.setFolderName(name);
        folder.store();
        return folder.getFolderSID();
    }

    @Test
    public void folderTreeNestsFoldersWithTheirLevelsAndParents() throws Exception {
        // A prefix that changes between runs, e.g. a nanoTime of 123456789 gives 456789 and the
        // tag "F456789".
        String tag = "F" + System.nanoTime() % 1000000;
        // The hierarchy is top, then mid under top, then leaf under mid, plus a sibling also under
        // top.
        Integer top = folder(null, tag + "top");
        Integer mid = folder(top, tag + "mid");
        Integer leaf = folder(mid, tag + "leaf");
        Integer sibling = folder(top, tag + "sib");
        try {
            User admin = new User();
            // An unstored User of system administrator type is passed to the service as the
            // viewer.
            admin.setUserTypeCode(User.SYSTEM_ADMINISTRATOR);
            UserFolderService service = UserFolderManager.getManager().getService();
            // A null second argument builds the tree without a service provider filter.
            UserFolderNode root = service.buildUserFolderTree(Integer.valueOf(900), null, admin);
            UserFolderNode topNode = root.findFolder(top);
            UserFolderNode midNode = root.findFolder(mid);
            UserFolderNode leafNode = root.findFolder(leaf);
            assertEquals(root, topNode.getParent());
            assertEquals(topNode, midNode.getParent());
            assertEquals(midNode, leafNode.getParent());
            assertEquals(topNode, root.findFolder(sibling).getParent());
            // Levels count from 1 at a top-level folder, so the leaf two steps below it is at
            // level 3.
            assertEquals(Integer.valueOf(1), topNode.getFolderLevel());
            assertEquals(Integer.valueOf(2), midNode.getFolderLevel());
            assertEquals(Integer.valueOf(3), leafNode.getFolderLevel());
            // The real parent name is the name of the leaf's direct parent.
            assertEquals(tag + "mid", leafNode.getRealParentFolderName());
            assertTrue(service.getUserFolderSIDs(Integer.valueOf(900), null, admin).containsAll(
                    java.util.Arrays.asList(top, mid, leaf, sibling)));
            // filtered by customer and service provider as the Station Browser asks ("= 900and ...")
            assertNotNull(service.buildUserFolderTree(Integer.valueOf(900), Integer.valueOf(1), admin).findFolder(leaf));
            assertTrue(service.getUserFolderSIDs(Integer.valueOf(900), Integer.valueOf(1), admin).contains(leaf));
        } finally {
            // Children are deleted before their parents: leaf and sibling first, then mid, then
            // top.
            for (Integer sid : new Integer[] {leaf, sibling, mid, top}) {
                BO.delete(new UserFolderBOKey(sid));
            }
        }
    }
}
