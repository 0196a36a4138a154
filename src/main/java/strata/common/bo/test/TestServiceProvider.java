/*
 * Exercises the ServiceProvider business object in one scenario. A provider is created with an
 * en_US branding, stored and read back. A user and a customer are then attached to its ID, the
 * provider is renamed, and the customer is moved to a second provider. Finally everything is
 * deleted. Records are removed by calling delete and then store. setUp and tearDown both delete
 * AD_SERV_PROV rows whose NAME begins with "Auto Tst", which matches all three provider names used
 * here.
 */
package strata.common.bo.test;

import java.util.ArrayList;

import strata.common.bo.BO;
import strata.common.bo.Customer;
import strata.common.bo.ServiceProvider;
import strata.common.bo.ServiceProviderBranding;
import strata.common.bo.User;
import strata.test.JTestCase;

/**
 * Tests the <code>ServiceProvider</code> business object.
 */
public class TestServiceProvider extends JTestCase
{
	 private static final String  CUST_NAME="Auto Tst Cust";
	 private static final String  CUST_ADDR="New York, New York";
	 /**
	  * Every provider name starts with "Auto Tst" so the LIKE cleanup in setUp and tearDown
	  * removes it.
	  */
	 private static final String  NAME1="Auto Tst Bell";
	 private static final String  NAME11="Auto Tst Taco Bell";
	 private static final String  COMMENT="An auto-test comment";
	 private static final String NAME2="Auto Tst ServPro";
	 
	    /**
	     * Construct the test case.
	     *
	     * @param name The name of test.
	     */
	    public TestServiceProvider(String name)
	    {
	        super(name);
			
			if (!connectAsAdministrator())
				fail ("Could not connect to server");
	    }

	    public void setUp() throws Exception
		{
			System.out.println("\n*** Setting up ****");
	        ArrayList qrys = new ArrayList();

	        // Unlike the cleanup in the switch tests, an SQL failure here propagates out of setUp.
	        qrys.add("DELETE FROM AD_SERV_PROV  WHERE NAME like 'Auto Tst%'");

	        executeSQLStatements(qrys);
			System.out.println("\n *** completed setting up***");
		}
	/**
	 * @see junit.framework.TestCase#tearDown()
	 */
	public void tearDown() throws Exception
	{
		System.out.println("\n*** Tearing down ****");
		ArrayList qrys = new ArrayList();

		qrys.add("DELETE FROM AD_SERV_PROV  WHERE NAME like 'Auto Tst%'");

		executeSQLStatements(qrys);
		System.out.println("\n *** completed tearing up ***");
	}
	
        public void testDatabase() throws Exception
		{
			System.out.println("\n\n******TEST DATABASE*******");

			System.out.println("\nInserting into database..\n");
			ServiceProvider serPro = createNewServiceProvider(NAME1);
			System.out.println("\nAttempting to store service provider");
			ServiceProviderBranding branding = new ServiceProviderBranding();
			// The branding's locale is set on its key before it is added, and that key is later
			// used to read the branding back.
			branding.getKey().localeCode = "en_US";
			serPro.addBranding(branding);
			serPro.store();
			System.out.println("-----Service Provider Stored");
			// The branding is read only after serPro.store(), so this checks that storing the
			// provider also persisted its branding.
			branding = (ServiceProviderBranding)BO.read(branding.getBOKey());
			assertNotNull(branding);
			System.out.println("\nRetrieveing from database..\n");
			ServiceProvider serProRet = (ServiceProvider) BO.read(serPro.getKey());
			assertNotNull("Could not read the BO just created", serProRet);
			System.out.println("\nTrying to create a user as this service provider...");
			User user1 = TestUser.createUser1();
			// The user takes the provider ID from the read-back copy, while the assertion compares
			// against the original serPro.
			user1.setServiceProviderID(serProRet.getServiceProviderID());
			System.out.println("\nSaving the user..");
			user1.store();
			User user1Ret = (User)BO.read(user1.getBOKey());
			assertEquals("Could not set Ser. provider ID as part of user",serPro.getServiceProviderID(),user1Ret.getServiceProviderID());
			System.out.println("\n Deleting the user..");
			// The user is deleted and stored right after the check; tearDown removes only service
			// providers.
			user1Ret.delete();
			user1Ret.store();
			System.out.println("\nChanging the name of the service provider..");
			// The rename is made on the read-back copy, then read again to confirm NAME11 was
			// persisted.
			serProRet.setName(NAME11);
			serProRet.store();
			ServiceProvider serProRet1 = (ServiceProvider)BO.read(serProRet.getKey());
			assertEquals("Name not updated",NAME11,serProRet1.getName());
			System.out.println("Creating a customer..");
			Customer cust1=createNewCustomer();
			cust1.setServiceProviderID(serProRet1.getServiceProviderID());
			cust1.store();
			Customer cust1Ret = (Customer)BO.read(cust1.getKey());
			assertNotNull("Could not retrieve customer just created",cust1Ret);
			
			System.out.println("\nUpdating the customer ...");
			cust1Ret.setComments(COMMENT);
			// The assertion after store expects the second provider's ID to have been assigned by
			// that store.
			ServiceProvider serPro2 = createNewServiceProvider(NAME2);
			serPro2.store();
			assertNotNull("No sid generated for service provider",serPro2.getServiceProviderID());
			cust1Ret.setServiceProviderID(serPro2.getServiceProviderID());
			cust1Ret.store();
			Customer cust11Ret = (Customer)BO.read(cust1Ret.getKey());
			// The customer has moved from the renamed provider to serPro2.
			assertEquals("Service Provider not same for customer",cust11Ret.getServiceProviderID(),serPro2.getServiceProviderID());
			
			System.out.println("\n Deleting from the database..");
			// Deletes run in this order: renamed provider, customer, second provider.
			serProRet1.delete();
			serProRet1.store();
			cust11Ret.delete();
			cust11Ret.store();
			serPro2.delete();
			serPro2.store();
		}
		
		 /*
		  * Creates a new Service Provider
		  * */
		 private ServiceProvider createNewServiceProvider( String name)
		 {
			 	ServiceProvider toReturn = new ServiceProvider();
				// Every provider created here uses the administrator contact constant from
				// JTestCase.
				toReturn.setContactInfoID(ADMIN_CONTACT_SID_INTEGER);
				toReturn.setName(name);
				
				return toReturn;
	
		 }
		 /*
		  * Creates a new Customer
		  * */
		 private Customer createNewCustomer()
		 {
		 Customer toReturn = new Customer();
		 toReturn.setCustomerName(CUST_NAME);
		 toReturn.setCustomerAddress(CUST_ADDR);
		 return toReturn;
		 }
}
