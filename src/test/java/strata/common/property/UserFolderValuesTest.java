package strata.common.property;

import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.db.PersisterTestSupport;
import strata.common.gui.userFolder.UserFolderNode;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.propertytype.PropertyTypeServiceController;

/**
 * The station editor's folder combo box reads the folder tree the server builds for a customer
 * under the customer key as a string, as the local branch of UserFolder keys it.
 */
public class UserFolderValuesTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadPackages() throws Exception {
        PropertyTypeServiceController.getInstance().start();
    }

    @Test
    public void folderTreeIsKeyedByTheCustomerAsText() throws Exception {
        Map values = PropertyTypeManager.getPropertyTypeService().getValuesRemote(Integer.valueOf(1), "USER FOLDER",
                Integer.valueOf(900));
        assertTrue(String.valueOf(values), values.get("900") instanceof UserFolderNode);
    }
}
