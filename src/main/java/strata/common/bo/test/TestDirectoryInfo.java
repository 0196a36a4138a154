/*
 * Tests that values entered for customer-defined directory properties on a station order are saved
 * and read back. testDatabase adds two property definitions to the shared test customer and
 * installs them. It then builds an activate-station order on the TST5E switch, synchronizes the
 * station's directory info so that it gains members for those properties, sets their values,
 * stores the order, rereads it and changes one value. Finally it deletes the order, the station
 * and both definitions. setUp and tearDown clear leftover rows by the 'Auto Tst' prefix that the
 * property names and values here start with.
 */
package strata.common.bo.test;

import java.util.ArrayList;
import java.util.Date;

import strata.common.bo.BO;
import strata.common.bo.Customer;
import strata.common.bo.DirectoryInfo;
import strata.common.bo.DirectoryProperty;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.service.admin.AdminManager;
import strata.test.JTestCase;
import strata.util.Property;

public class TestDirectoryInfo extends JTestCase
{

    /**
     * Names and values must start with 'Auto Tst' so that the setUp and tearDown queries match
     * them. The two names equal those in TestDirectoryProperty, which clears the same IN_DIR_PROP
     * rows.
     */
    protected final static String DIR_PROP_NAME_1 = "Auto Tst NAME 1";
    protected final static String DIR_PROP_DESC_1 = "Auto Tst DESC 1";
    protected final static String DIR_PROP_NAME_2 = "Auto Tst NAME 2";
    protected final static String DIR_PROP_DESC_2 = "Auto Tst DESC 2";
    protected final static String DIR_PROP_VALUE_1 = "Auto Tst Value 1";
    protected final static String DIR_PROP_VALUE_2 = "Auto Tst Value 2";
    protected final static String DIR_PROP_VALUE_11 = "Auto Tst Value 11";
    
    private final static String SWITCH_TYPE = "5ESS"; 
    private final static String ORDER_DESCRIPTION = "Auto Tst 5ESS Order with one station";
    private final static String STATION_MODEL_CODE_1="ANALOG";
    private final static String STATION_DESC_1="Auto Tst Station description";
	
	public TestDirectoryInfo (String name)
	{
		super (name);
		if (!connectAsAdministrator())
			fail("Could not connect to server");
	}
	
    public void setUp() throws Exception
    {
    	System.out.println("\n*** Setting up ****");
        ArrayList qrys = new ArrayList();
        // Member rows are removed before the property definitions, the same order tearDown uses.
        qrys.add ("delete from IN_DIR_PRP_MBR where VALUE like 'Auto Tst%'");
        qrys.add ("delete from IN_DIR_PROP  where PROPERTY_NAME like 'Auto Tst%'");
        executeSQLStatements (qrys);
    	System.out.println("\n *** completed setting up***");
    }
	
   public void tearDown() throws Exception
    {
    	System.out.println("\n*** Tearing down ****");
        ArrayList qrys = new ArrayList();
        qrys.add ("delete from IN_DIR_PRP_MBR where VALUE like 'Auto Tst%'");
        qrys.add ("delete from IN_DIR_PROP  where PROPERTY_NAME like 'Auto Tst%'");
        executeSQLStatements (qrys);
   		System.out.println("\n *** completed tearing up ***");
    }
   
   public void testDatabase() throws Exception
   {
		System.out.println("\n\n******TEST DATABASE*******");
		System.out.println("**Creating station, directory infos and members..");
		StationAction stAction = createNewStation();
		Customer tstCust1 = AdminManager.getAdminManager().getCustomer(TEST_CUSTOMER_SID_INTEGER);
		
		//attach directory properties to the customer
		createPropertyDefs(tstCust1);
		
		//save and install
		try{Thread.sleep(5000);}catch(InterruptedException ie){}
		// The customer returned by saveAndInstall replaces the local one, and the later property
		// lookups and removals use it.
		tstCust1 = AdminManager.getAdminManager().saveAndInstall(tstCust1);
		if (tstCust1.getDirectoryProperties().size() == 0)
			fail("No property defs created for customer");
		
		//Now get directory info to use
		try{Thread.sleep(5000);}catch(InterruptedException ie){}
		// This runs after the definitions are installed and after a pause. The getProperty asserts
		// below then require a member for each of the two new names.
		stAction.synchronizeDirectoryInfo();
		DirectoryInfo dirInfo = stAction.getDirectoryInfo();
		Property dpm1, dpm2;
		
		//set the values of each property
		System.out.println("**Setting values on the properties..");
		// Members are looked up by the name of their property definition.
		dpm1 = dirInfo.getProperty(this.DIR_PROP_NAME_1);
		assertNotNull("Property member not present", dpm1);
		dpm2 = dirInfo.getProperty(this.DIR_PROP_NAME_2);
		assertNotNull("Property member not present", dpm2);
		dpm1.setValue(this.DIR_PROP_VALUE_1);
		dpm2.setValue(this.DIR_PROP_VALUE_2);
		
		//Save to the database
		System.out.println("**Saving the order..");
		// Only the order is stored. The station action and its directory values are reached
		// through the order, and the reread below checks that they were saved with it.
		Order order = stAction.getOrder();
		order.store();	
		
		//Read back again
		order = (Order) BO.read(order.getKey());
		// Index 0 is used because createNewStation builds the order with a single station action.
		stAction = (StationAction) (order.getStationActions().get(0));
		dirInfo = stAction.getDirectoryInfo();
		dpm1 = dirInfo.getProperty(this.DIR_PROP_NAME_1);
		assertNotNull("Property member not present", dpm1);
		assertEquals("Value not set", DIR_PROP_VALUE_1, dpm1.getValue());
		dpm2 = dirInfo.getProperty(this.DIR_PROP_NAME_2);
		assertNotNull("Property member not present", dpm2);
		assertEquals("Value not set", DIR_PROP_VALUE_2, dpm2.getValue());
		
		//Change new value of dir property member and save
		dpm1.setValue(DIR_PROP_VALUE_11);
		System.out.println("**Changing the value of the members..");
		// The value is stored through the reread order and then checked on the same in-memory
		// directory info, with no further read from the database.
		stAction.getOrder().store();

		//verify the new value
		dirInfo = stAction.getDirectoryInfo();
		dpm1 = dirInfo.getProperty(this.DIR_PROP_NAME_1);
		assertEquals("New value not set", DIR_PROP_VALUE_11, dpm1.getValue());
		
		System.out.println("**Deleting the order and station..");
		// The order and the station are removed by key. The station is reached through
		// getAvailableStation.
		BO.delete(stAction.getOrder().getKey());
		BO.delete(stAction.getAvailableStation().getKey());
		
		//remember to delete the property definitions from the customer.
		System.out.println("**Deleting the property defs on the customer..");
		// The definitions are found by name on the customer returned from the first
		// saveAndInstall, then removed and installed again so the shared test customer loses them.
		DirectoryProperty dpDef1 = tstCust1.findDirectoryProperty(this.DIR_PROP_NAME_1);
		tstCust1.removeDirectoryProperty(dpDef1);
		DirectoryProperty dpDef2 = tstCust1.findDirectoryProperty(this.DIR_PROP_NAME_2);
		tstCust1.removeDirectoryProperty(dpDef2);
		AdminManager.getAdminManager().saveAndInstall(tstCust1);
		
   }
   
   /**
    * Checks, without any database access, that a freshly constructed DirectoryInfo reports
    * allFieldsBlank as true.
    */
   public void testAllFieldsNull() throws Exception
   {
		System.out.println("\n\n******TEST All fields null******");
		DirectoryInfo dirInfo = new DirectoryInfo();
		assertEquals("All fields should be blank:", true, dirInfo.allFieldsBlank());
   }

    private void createPropertyDefs(Customer cust)
    {
    	DirectoryProperty dirProp1 = TestDirectoryProperty.createNewDirectoryProperty(DIR_PROP_NAME_1, DIR_PROP_DESC_1);
    	DirectoryProperty dirProp2 = TestDirectoryProperty.createNewDirectoryProperty(DIR_PROP_NAME_2, DIR_PROP_DESC_2);
		cust.addDirectoryProperty(dirProp1);
		cust.addDirectoryProperty(dirProp2);
    }

   	/**
   	 * Builds an unsaved order for the shared test customer, dated now, with one activate action
   	 * for a new Station on the TST5E switch. The caller reaches the order through the returned
   	 * action.
   	 */
   	private StationAction createNewStation()
   	{
       	Order order1 = new Order();
    	order1.setPkCustomer(TEST_CUSTOMER_SID_INTEGER);
    	order1.setDescription(ORDER_DESCRIPTION);
    	order1.setProcessingDate(new Date());
    	Station station1 = new Station();
    	StationAction stAction1 = StationAction.newActivateStationAction(order1, station1);
    	stAction1.setSwitchTypeCode(SWITCH_TYPE);
    	stAction1.setPkSwitch(TST5E_SID_INTEGER);
        stAction1.setStationModelCode(STATION_MODEL_CODE_1);
        stAction1.setStationDescription(STATION_DESC_1);
        return stAction1;
   	}
 	
}
