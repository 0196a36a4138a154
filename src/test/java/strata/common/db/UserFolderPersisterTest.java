/*
 * A user folder's external id is tied to the USER_FOLDER_EXTERNAL_ID property type: while the
 * folder exists the value fails validation, and after the folder is deleted the same value passes.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.UserFolder;
import strata.common.bo.UserFolderBOKey;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.util.FileUtil;
import strata.util.PropertyTypeException;

/**
 * Persistence of UserFolder (a station group): stored under a parent, read back, renamed, queried by the
 * tail the admin service uses and deleted; while it exists its external id is taken for the
 * USER_FOLDER_EXTERNAL_ID property type.
 */
public class UserFolderPersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        // The nano time makes the external id unique on each run, so a value left over from an
        // earlier run cannot clash with it.
        String ext = "EXT" + System.nanoTime();
        UserFolder folder = new UserFolder();
        folder.setParentFolderSID(Integer.valueOf(900001));
        folder.setPkCustomer(Integer.valueOf(900001));
        folder.setFolderName("Sales");
        folder.setExternalID(ext);
        folder.store();
        Integer sid = folder.getFolderSID();

        UserFolder read = (UserFolder) BO.read(new UserFolderBOKey(sid));
        assertEquals("Sales", read.getFolderName());
        assertEquals(ext, read.getExternalID());

        // The serialized property-type file for id 1 is removed before the controller starts, and
        // validation then runs while the folder exists.
        FileUtil.getFileRelativeToEtc(PropertyTypeManager.SERIALIZED_DIR + "1.ser").delete();
        PropertyTypeServiceController.getInstance().start();
        try {
            PropertyTypeManager.getType(1, "USER_FOLDER_EXTERNAL_ID").validateValue(ext, null);
            fail("an external id in use passed");
        } catch (PropertyTypeException e) {
            // expected
        }

        read.setFolderName("Support");
        read.store();
        // DBUtil.q quotes the values for the tail: the new name and the parent SID 900001.
        BOCollection byTail = BO.readCollection(UserFolder.class, "station_group_name = " + DBUtil.q("Support")
                + " and parent_group_id = " + DBUtil.q(900001));
        assertEquals(1, byTail.size());

        BO.delete(new UserFolderBOKey(sid));
        try {
            BO.read(new UserFolderBOKey(sid));
            fail("deleted folder was read");
        } catch (NoSuchBOException e) {
            // expected
        }
        // With the folder gone, the same external id now passes validation without an exception.
        PropertyTypeManager.getType(1, "USER_FOLDER_EXTERNAL_ID").validateValue(ext, null);
    }
}
