/*
 * Exercises the database round trip for gateway controller records. setUp and tearDown delete
 * every IN_GWC row whose name starts with Auto_Tst, and every name constant carries that prefix,
 * so leftovers from an earlier or failed run are cleared before and after each test. testDatabase
 * stores, rereads, renames and finally deletes controllers built by createGatewayController.
 */
package strata.nortel.test;

import java.util.ArrayList;

import strata.common.bo.BO;
import strata.nortel.bo.GatewayController;
import strata.test.JTestCase;

public class TestGatewayController extends JTestCase
{


	/**
	* constructor
	*/
	public TestGatewayController(String pName)
	{
		super(pName);
		// The login happens in the constructor, so each test instance fails at once if the
		// administrator connection is refused.
		if (!connectAsAdministrator())
		{
			fail("Could not connect to server");
		}
	}
	//***setup + teardown
	@Override
	public void setUp() throws Exception
	{
		System.out.println("\n*** Setting up ****");
		ArrayList qrys = new ArrayList();
		// The LIKE pattern matches the prefix shared by NAME_1, NAME_11 and NAME_2, so rows left
		// by an earlier run cannot collide with the inserts below.
		qrys.add("DELETE FROM IN_GWC  WHERE NAME like 'Auto_Tst%'");
		executeSQLStatements(qrys);
		System.out.println("\n *** completed setting up***");
	}
	@Override
	public void tearDown() throws Exception
	{
		System.out.println("\n***Tearing down ****");
		ArrayList qrys = new ArrayList();
		qrys.add("DELETE FROM IN_GWC  WHERE NAME like 'Auto_Tst%'");
		executeSQLStatements(qrys);
		System.out.println("\n**** Completed tearing down***");
	}

	//*** test methods to read from db
	public void testDatabase() throws Exception
	{
		System.out.println("\n\n******TEST DATABASE*******");
		System.out.println("\nInserting into database..\n");
		GatewayController gwc1 = createGatewayController(NAME_1);
		gwc1.store();
		System.out.println("-----"+NAME_1+ "stored");
		//**read from database
		System.out.println("\nRetrieving from database..\n");
		// Rereading by key replaces the in-memory object, so the asserts check what came back from
		// the database rather than what was set locally.
		gwc1 = (GatewayController)BO.read(gwc1.getKey());
		assertNotNull("Could not read BO just created", gwc1);
		assertEquals("Name not set", NAME_1, gwc1.getName());
		assertEquals("Node not set", NODE_1, gwc1.getNode());
		assertEquals("IP Address not set", IP_ADDRESS_1, gwc1.getIpAddress());
		assertEquals("Name not set", CAPACITY_1, gwc1.getCapacity());
		//**update the created object
		System.out.println("\nUpdating the database..\n");
		gwc1.setName(NAME_11);
		gwc1.store();
		gwc1 = (GatewayController)BO.read(gwc1.getKey());
		assertEquals("Name not modified", NAME_11, gwc1.getName());
		//**create another gwc
		System.out.println("\nInserting into database again..\n");
		GatewayController gwc2 = createGatewayController(NAME_2);
		gwc2.store();
		System.out.println("-----"+NAME_2+ "stored");
		System.out.println("\nRetrieving from database..\n");
		gwc2 = (GatewayController)BO.read(gwc2.getKey());
		assertNotNull("Could not read BO just created", gwc2);
		assertEquals("Name not set", NAME_2, gwc2.getName());
		//**clean up database
		System.out.println("\n Deleting from datatbase..\n");
		// Each delete is followed by store, the same call that wrote the inserts and updates
		// above.
		gwc1.delete();
		gwc1.store();
		gwc2.delete();
		gwc2.store();
	}

	//***helper methods
	protected static GatewayController createGatewayController(String name)
	{
		// Also used by TestMediaGateway to build its parent controller; node, IP address and
		// capacity always come from the _1 constants whatever name is passed.
		GatewayController gwc = new GatewayController(name);
		gwc.setPkSwitch(TSTDMS_SID_INTEGER);
		gwc.setNode(NODE_1);
		gwc.setIpAddress(IP_ADDRESS_1);
		gwc.setCapacity(CAPACITY_1);
		return gwc;
	}

	//**** constants
	public static final String NAME_1 = "Auto_Tst_NAME1";
	public static final String NAME_11 = "Auto_Tst_NAME11";
	public static final String NODE_1 = "Auto_Tst_NODE1";
	public static final String IP_ADDRESS_1 = "Auto_Tst_IP1";
	public static final Integer CAPACITY_1 = new Integer(25);

	public static final String NAME_2 = "Auto_Tst_NAME2";
}
