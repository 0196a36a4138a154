/*
 * Tests storing a customer together with its per-switch entries and reading them back, against a
 * server reached as administrator. A customer named AUTOTST is built with two switch entries,
 * saved in one store call on the customer, read back by key, checked for its switch IDs, and then
 * deleted. setUp reuses tearDown, which finds every customer with that name and deletes it. A
 * second test only checks that the shared test customer can be fetched through AdminManager.
 */
package strata.common.bo.test;

import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.Customer;
import strata.common.bo.CustomerSwitch;
import strata.common.db.DBUtil;
import strata.common.service.admin.AdminManager;
import strata.test.JTestCase;

public class TestCustomerSwitch extends JTestCase
{

	private static final String CUST_NAME = "AUTOTST"; 
	
	public TestCustomerSwitch(String name)
	{
		super(name);
		if (!connectAsAdministrator())
			fail("Could not connect to server");
	}
	
	public void tearDown() throws Exception
	{
		// Matching by name finds customers left by any earlier run as well. Each match is deleted
		// and then stored.
		BOCollection boc = BO.readCollection(Customer.class, "a.customer = " + DBUtil.q(CUST_NAME));
		for(Iterator<Customer> iter = boc.iterator();iter.hasNext();)
		{
			Customer customer = iter.next();
			customer.delete();
			customer.store();
		}
	}
	
	public void setUp() throws Exception
	{
		tearDown();
	}
	
	public void testDatabase() throws Exception {
		
		
		System.out.println("\n\n******TEST DATABASE*******");
		System.out.println("\nInserting into database..\n");
		
		// create a customer
		Customer cust = createNewCustomer();

		// create two customer switches and add them to the customer
		CustomerSwitch custSwitch1 = createNewCustomerSwitch(TSTDMS_SID_INTEGER);
		CustomerSwitch custSwitch2 = createNewCustomerSwitch(TST5E_SID_INTEGER);
		cust.addCustomerSwitch(custSwitch1);
		cust.addCustomerSwitch(custSwitch2);
		
		// Only the customer is stored here. The read below checks both switch entries through the
		// customer, so they must be saved along with it.
		cust.store();

		System.out.println("\nRetrieving from database..\n");
		Customer custRet = (Customer) BO.read(cust.getKey());
		assertNotNull("Could not read BO just created", custRet);
		// Each entry is looked up by switch SID. The expected ID strings are the switch names
		// paired with TSTDMS_SID_INTEGER and TST5E_SID_INTEGER.
		assertEquals("The switch id is wrong", "TSTDMS", custRet.getCustomerSwitch(TSTDMS_SID_INTEGER).getSwitchID());
		assertEquals("The switch id is wrong", "TST5E", custRet.getCustomerSwitch(TST5E_SID_INTEGER).getSwitchID());
		System.out.println("\nDeleting from the database..\n");
		cust.delete();
		cust.store();

	}
	
	public void testOnExistingCustomer() throws Exception
	{
		System.out.println("\n\n*********TESTING EXISTING CUSTOMER*******\n");
		Customer cust = AdminManager.getAdminManager().getCustomer(TEST_CUSTOMER_SID_INTEGER);
		assertNotNull("Could not pull up the Test Customer", cust);
		System.out.println("\n\nTEST_CUSTOMER=" + cust);
	}
	
	/**
	 * Builds an entry keyed by the shared test customer SID and the given switch SID, then calls
	 * populateFeatures and populateBfgs on it before the caller attaches it to a customer.
	 */
	private CustomerSwitch createNewCustomerSwitch(Integer pkSwitch)
	{
		CustomerSwitch toReturn = new CustomerSwitch();
		toReturn.getKey().setPkCustomer(TEST_CUSTOMER_SID_INTEGER);
		toReturn.getKey().setPkSwitch(pkSwitch);
		
		toReturn.populateFeatures();
		toReturn.populateBfgs();

		return toReturn;
	}

	private Customer createNewCustomer()
	{
		Customer toReturn = new Customer();
		toReturn.setCustomerName(CUST_NAME);
		toReturn.setServiceProviderID(SERV_PROV_SID_INTEGER);
		return toReturn;
	}

	
}
