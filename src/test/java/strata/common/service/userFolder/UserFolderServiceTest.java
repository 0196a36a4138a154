package strata.common.service.userFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.User;
import strata.common.bo.UserBOKey;
import strata.common.bo.UserFolder;
import strata.common.bo.UserFolderBOKey;
import strata.common.db.PersisterTestSupport;

/**
 * User folders as the admin tool handles them: a folder is made, a user is granted and then
 * refused access to it through the UserFolder service, and the folder is deleted. (The folder
 * tree and accessor queries are Oracle outer-join / connect-by SQL and are not run here.)
 */
public class UserFolderServiceTest extends PersisterTestSupport {

    @Test
    public void folderAccessGrantedAndRevoked() throws Exception {
        int pkUser = 900024;
        sql("delete from AD_USER where pk_user = ?", pkUser);
        sql("insert into AD_USER (pk_user, userid, upper_userid, user_name, user_type_code, pk_customer) "
                + "values (?, 'fldr24', 'FLDR24', 'Folder user', 3, 900001)", pkUser);
        UserFolder folder = new UserFolder();
        folder.setPkCustomer(Integer.valueOf(900001));
        folder.setFolderName("Folder24");
        folder.store();
        Integer sid = folder.getFolderSID();
        try {
            UserFolderService service = UserFolderManager.getManager().getService();
            UserFolderAccessor accessor = new UserFolderAccessor();
            accessor.setPKUser(Integer.valueOf(pkUser));
            accessor.setOrigAccessibleVal(false);
            accessor.setAccessible(true);
            service.setUserFolderAccess(sid, Collections.singletonList(accessor));
            assertEquals(1, count("select count(*) from AD_USER_FOLDER where pk_user = ? and group_sid = ?", pkUser, sid));
            User user = (User) BO.read(new UserBOKey(Integer.valueOf(pkUser)));
            assertTrue(user.isFolderAccessible(sid));

            accessor.setOrigAccessibleVal(true);
            accessor.setAccessible(false);
            service.setUserFolderAccess(sid, Collections.singletonList(accessor));
            user = (User) BO.read(new UserBOKey(Integer.valueOf(pkUser)));
            assertFalse(user.isFolderAccessible(sid));
        } finally {
            BO.delete(new UserFolderBOKey(sid));
            sql("delete from AD_USER_FOLDER where pk_user = ?", pkUser);
            sql("delete from AD_USER where pk_user = ?", pkUser);
        }
        assertEquals(0, count("select count(*) from IN_ST_GRP where group_sid = ?", sid));
    }
}
