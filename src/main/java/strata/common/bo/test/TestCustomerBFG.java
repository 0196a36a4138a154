/*
 * Exercises a database round trip for a link object between the shared test customer and a BRCS
 * feature group, against a server reached as administrator. setUp and tearDown delete and then
 * re-insert a single in_cpu_grp row through raw SQL, so that row exists while testDatabase runs
 * and is removed afterwards. testDatabase stores a feature group built by TestBRCSFeatureGroup and
 * points a new link key at its SID. It then reads the link through BO.read, flips its accessible
 * flag, stores it, rereads it, and finally deletes both objects.
 */
package strata.common.bo.test;

import java.util.ArrayList;

import strata.common.bo.BO;
import strata.common.bo.BRCSFeatureGroup;
import strata.common.bo.CustomerBFG;
import strata.pswitch.ss5e.TestBRCSFeatureGroup;
import strata.test.JTestCase;

public class TestCustomerBFG extends JTestCase
{
	
  /**
   * The connection is made once per test instance, before setUp, and a failed connection stops the
   * test here.
   */
  public TestCustomerBFG(String name)
  {
    super(name);
    if (!connectAsAdministrator()) {
      fail("Could not connect to server");
    }
  }
  
  protected void setUp() throws Exception {
    // Deleting before inserting keeps the insert from duplicating a row left behind by an earlier
    // run that stopped before tearDown.
    deleteCPUGroupFromDB();
    insertCPUGroupIntoDB();
  }
  
	protected void tearDown() throws Exception {
    deleteCPUGroupFromDB();
  }
	
   
  public void testDatabase() throws Exception
  {
  	System.out.println("\n\n******TEST DATABASE*******");
	
	//TEST STORE
  	System.out.println("\nInserting into database..\n");
  	System.out.println("PK_SWITCH = " + TST5E_SID_INTEGER );
  	
  	//Create a new BRCS Feature Group
  	BRCSFeatureGroup bfg = TestBRCSFeatureGroup.createNewBFG();
	TestBRCSFeatureGroup.addFeaturesAndPrompts(bfg);
	
  	System.out.println("Attempting to store BRCS_FG");
  	// The feature group is stored before its SID is copied into the link key below.
  	bfg.store();
  	System.out.println("-----BRCS_FG stored");
  	
  	//Create new CustomerBFG BO
    CustomerBFG 	custBfg = createNewCustomerBFG();
    
    //Set the bfgSID
	custBfg.getKey().setBfgSID(bfg.getSID());
    
	//TEST READ
  	System.out.println("\nRetrieving from database..\n");
  	CustomerBFG cbfgRetrieve = (CustomerBFG)BO.read(custBfg.getKey());
  	assertNotNull("Could not read BO just created", cbfgRetrieve);
  	assertEquals("Accessible flag not set", false, custBfg.isAccessible());
  	
  	//TEST UPDATE
	System.out.println("\nUpdating the database..\n");
	cbfgRetrieve.setAccessible(true);
	cbfgRetrieve.store();
	
	// Reading again by key, rather than checking cbfgRetrieve itself, makes the assert reflect
	// what the database returned after the update.
	CustomerBFG cbfgRetUpd = (CustomerBFG)BO.read(cbfgRetrieve.getKey());
	assertEquals("Accessible not updated", true, cbfgRetUpd.isAccessible());

	//TEST DELETE
	System.out.println("\nDeleting from the database..\n");
	// Each removal is a delete call followed by store. The link is removed before the feature
	// group whose SID its key holds.
	cbfgRetUpd.delete();
	cbfgRetUpd.store();
	
	bfg.delete();
	bfg.store();

  }

  	/**
  	 * Builds an unsaved link keyed by the shared test customer SID and the TST5E switch SID. The
  	 * feature-group part of the key is left for the caller to set.
  	 */
  	private CustomerBFG createNewCustomerBFG()
  	{
	  	CustomerBFG toReturn = new CustomerBFG();
    	toReturn.getKey().setPkCustomer(TEST_CUSTOMER_SID_INTEGER);
 		toReturn.getKey().setPkSwitch(TST5E_SID_INTEGER);
	
    	return toReturn;
  	}

	/**
	 * Inserts one in_cpu_grp row with fixed literal values. deleteCPUGroupFromDB matches on all
	 * four of the same values, so the two methods must be changed together.
	 */
	private void insertCPUGroupIntoDB() {

	   	ArrayList al = new ArrayList();
	   	String insertStatement = "INSERT INTO in_cpu_grp ";	
		String values = "(999999, '655', 260, 1)";
					
		al.add(insertStatement + "(cpu_grp_sid, cpu_grp_name, pk_switch, pk_customer) VALUES " +
			values);
		executeSQLStatements(al);
	}
	
	private void deleteCPUGroupFromDB() {
		
		ArrayList al = new ArrayList();
		
		String deleteStatement = "DELETE in_cpu_grp WHERE cpu_grp_sid = 999999 AND  " + 
		" cpu_grp_name = '655' AND  " + " pk_switch = 260" + " AND  " + 
		" pk_customer = 1";

		al.add (deleteStatement);
		executeSQLStatements(al);
}
}
