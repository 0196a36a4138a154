/*
 * Tests creating, renaming and removing directory property definitions on the shared test customer
 * through AdminManager.saveAndInstall. testDatabase adds two definitions, saves them, and looks
 * them up by name to check that they got SIDs and kept the values set. It then renames the second,
 * saves again, and expects the old name to be gone and the new one present. Finally it removes
 * both, saves, and expects neither name to remain. setUp and tearDown delete any IN_DIR_PROP row
 * whose name starts with 'Auto Tst', which covers every name used here.
 */
package strata.common.bo.test;

import java.util.ArrayList;

import strata.common.bo.Customer;
import strata.common.bo.DirectoryProperty;
import strata.common.service.admin.AdminManager;
import strata.test.JTestCase;

public class TestDirectoryProperty extends JTestCase
{

    protected final static String DIR_PROP_NAME_1 = "Auto Tst NAME 1";
    protected final static String DIR_PROP_DESC_1 = "Auto Tst DESC 1";
    protected final static String DIR_PROP_NAME_2 = "Auto Tst NAME 2";
    protected final static String DIR_PROP_DESC_2 = "Auto Tst DESC 2";
    protected final static String DIR_PROP_NAME_22 = "Auto Tst NAME 22";
    protected final static String DIR_PROP_DESC_22 = "Auto Tst DESC 22";
	
	public TestDirectoryProperty (String name)
	{
		super (name);
		if (!connectAsAdministrator())
			fail("Could not connect to server");
	}
	
    public void setUp() throws Exception
    {
    	System.out.println("\n*** Setting up ****");
        ArrayList qrys = new ArrayList();
        qrys.add ("DELETE FROM IN_DIR_PROP  WHERE PROPERTY_NAME like 'Auto Tst%'");
        executeSQLStatements (qrys);
    	System.out.println("\n *** completed setting up***");
    }
	
   public void tearDown() throws Exception
    {
    	System.out.println("\n*** Tearing down ****");
        ArrayList qrys = new ArrayList();
        qrys.add ("DELETE FROM IN_DIR_PROP  WHERE PROPERTY_NAME like 'Auto Tst%'");
        executeSQLStatements (qrys);
   		System.out.println("\n *** completed tearing up ***");
    }
   
   public void testDatabase() throws Exception
   {
		System.out.println("\n\n******TEST DATABASE*******");
		System.out.println("**Creating new properties..");
		Customer tstCust1 = AdminManager.getAdminManager().getCustomer(TEST_CUSTOMER_SID_INTEGER);
		DirectoryProperty dirProp1 = createNewDirectoryProperty(DIR_PROP_NAME_1, DIR_PROP_DESC_1);
		DirectoryProperty dirProp2 = createNewDirectoryProperty(DIR_PROP_NAME_2, DIR_PROP_DESC_2);
		tstCust1.addDirectoryProperty(dirProp1);
		tstCust1.addDirectoryProperty(dirProp2);
		
		//save the customer with the dir propeties
		System.out.println("**Saving into the database..");
		// The returned customer replaces the local one. The lookups below search it, so the SID
		// check shows that the definitions were persisted.
		tstCust1 = AdminManager.getAdminManager().saveAndInstall(tstCust1);
		System.out.println("**Retrieving properties form customer..");
		dirProp1 = tstCust1.findDirectoryProperty(DIR_PROP_NAME_1);
		assertNotNull("Cannot find property just created", dirProp1);
		assertNotNull("Property is not persisted",dirProp1.getSID());
		assertEquals("The name of property is not as set", DIR_PROP_NAME_1, dirProp1.getName());
		assertEquals("The description of the property not set", DIR_PROP_DESC_1, dirProp1.getDescription());
		
		//Change a few values
		dirProp2 = tstCust1.findDirectoryProperty(DIR_PROP_NAME_2);
		assertNotNull("Property not persisted", dirProp2.getSID());
		dirProp2.setName(DIR_PROP_NAME_22);
		dirProp2.setDescription(DIR_PROP_DESC_22);
		System.out.println("**Changing the value of name and description..");
		// After this save, the definition under the old name is expected to be gone and one under
		// the new name to exist with a SID, as the next asserts check.
		tstCust1 = AdminManager.getAdminManager().saveAndInstall(tstCust1);
		
		//Check if the old one was deleted and new one present with new values
		assertNull("Old property should have been deleted", tstCust1.findDirectoryProperty(DIR_PROP_NAME_2));
		dirProp2 = tstCust1.findDirectoryProperty(DIR_PROP_NAME_22);
		assertNotNull("Property not persisted", dirProp2.getSID());
		assertEquals("Description not set", DIR_PROP_DESC_22, dirProp2.getDescription());
		
		//clean up of db
		tstCust1.removeDirectoryProperty(dirProp1);
		tstCust1.removeDirectoryProperty(dirProp2);
		System.out.println("**Deleting the properties form the database..");
		tstCust1 = AdminManager.getAdminManager().saveAndInstall(tstCust1);
		assertNull("Property not deleted", tstCust1.findDirectoryProperty(DIR_PROP_NAME_1));
		assertNull("Property not deleted", tstCust1.findDirectoryProperty(DIR_PROP_NAME_22));
   }
  

   /**
    * Returns an unsaved definition with only a name and a description set. TestDirectoryInfo also
    * calls it, and both tests expect a SID only after the owning customer is saved.
    */
   public static DirectoryProperty createNewDirectoryProperty(String name, String desc)
   {
   		DirectoryProperty dirProp = new DirectoryProperty();
   		dirProp.setName(name);
   		dirProp.setDescription(desc);
	
   		return dirProp;
   }
   
}
