/*
 * Checks that feature package purchase orders persist correctly when stored through their service
 * provider or customer, and that a station linked to an order is reported by the admin service.
 * setUp connects as administrator, deletes rows left by earlier runs whose names carry the
 * TESTFPPO prefix, allocates DMS100 DN and OE pools, then builds two service providers, three
 * voice feature packages and three customers into the shared fields; tearDown runs the same
 * cleanup. Each test makes orders through createFeaturePackagePO, stores through the owning
 * object, and re-reads with BO.read to compare what was saved. The creation order matters because
 * packages and customers read the provider IDs.
 */
package strata.admin;

import java.util.Date;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.Customer;
import strata.common.bo.CustomerFeature;
import strata.common.bo.CustomerFeaturePackagePO;
import strata.common.bo.CustomerGroup;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.FeaturePackagePO;
import strata.common.bo.FeaturePackagePOFP;
import strata.common.bo.Order;
import strata.common.bo.ServiceProvider;
import strata.common.bo.ServiceProviderStationModel;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.service.admin.AdminManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sa.StationAdminManager;
import strata.sa.featurePackage.VoiceFeaturePackage;
import strata.test.JTestCase;
import strata.test.OrderTestUtil;
import strata.util.ObjectPool;

/**
 * JUnit test case for feature package purchase orders.
 */
public class TestFeaturePackagePO extends JTestCase
{
	// initialize variables
	ServiceProvider serviceProvider1;	
	Customer sp1Customer1;
	Customer sp1Customer2;
	VoiceFeaturePackage sp1FP1;
	VoiceFeaturePackage sp1FP2;
   
	ServiceProvider serviceProvider2;
	Customer sp2Customer;
	VoiceFeaturePackage sp2FP1;
	VoiceFeaturePackage sp2FP2;
   
	/**
	 * Allocated in setUp for DMS100; testPOStations draws the station's DN from dnPool and its OE
	 * from oePool.
	 */
	private ObjectPool dnPool;
	private ObjectPool oePool;

	/**
	 * @param name the test case name
	 */
	public TestFeaturePackagePO(String name)
	{
		super(name);
	}

	/**
	 * Builds a station model keyed to the provider's ID and appends it to the provider's in-memory
	 * list, so it is only saved when the provider is stored afterwards.
	 */
	private void addServiceProviderStationModel(ServiceProvider serviceProvider
		,String stationModelCode
		,String stationTypeCode
		,String switchType)
	{
		ServiceProviderStationModel mod = new ServiceProviderStationModel();
		mod.setServiceProviderID(serviceProvider.getServiceProviderID());
		mod.setModelCode(stationModelCode);
		mod.setStationTypeCode(stationTypeCode);
		mod.setStationSwitchType(switchType);
		serviceProvider.getServiceProviderStationModels().add(mod);
	}
   
	/**
	 * Only provider 1 gets the IBN/DMS100 station model that testPOStations relies on; provider 2
	 * is stored without one. Both names start with 'TESTFPPO SERV PROV', the pattern every cleanup
	 * query matches on.
	 */
	private void createServiceProviders() throws Exception
	{
		serviceProvider1 = new ServiceProvider();
		serviceProvider1.setContactInfoID(ADMIN_CONTACT_SID_INTEGER);
		serviceProvider1.setName("TESTFPPO SERV PROV 1");
	   
		// NOTE: Must add these models in order to add subscribers to the station later
		addServiceProviderStationModel(serviceProvider1,"IBN","IBN","DMS100");		
	   
		serviceProvider1.store();
	   
		serviceProvider2 = new ServiceProvider();
		serviceProvider2.setContactInfoID(ADMIN_CONTACT_SID_INTEGER);
		serviceProvider2.setName("TESTFPPO SERV PROV 2");
	   
		serviceProvider2.store();		
	}
	
	private void deleteExistingServiceProviders() throws Exception 
	{
		// Runs last in cleanUpDatabase, because the earlier deletes find their rows by joining
		// through ad_serv_prov on this same name pattern.
		executeSQLStatement("DELETE FROM ad_serv_prov sp WHERE sp.name LIKE 'TESTFPPO SERV PROV%'");		
	}
   
	/**
	 * Builds and stores a DMS100 package in the Business/IBN category, with an en_US name and a
	 * description that adds " description" to it, e.g. "TESTFPPO sp1FP1" becomes "TESTFPPO sp1FP1
	 * description".
	 */
	private VoiceFeaturePackage createVFP(String name, Integer serviceProviderID) throws Exception
	{
		VoiceFeaturePackage ret = new VoiceFeaturePackage();
		ret.setName("en_US",name);
		ret.setSwitchTypeCode("DMS100");
		ret.setServiceProviderID(serviceProviderID);
		ret.setCategory("Business");
		ret.setSubCategory("IBN");
		ret.setDescription("en_US",name + " description");
		ret.store();
	   
		return ret;
	}
	
	/**
	 * Provider 1 gets two packages and provider 2 gets one; every name starts with TESTFPPO, so
	 * the delete below removes them all.
	 */
	private void createVoiceFeaturePackages() throws Exception
	{
		sp1FP1 = createVFP("TESTFPPO sp1FP1",serviceProvider1.getServiceProviderID());
		sp1FP2 = createVFP("TESTFPPO sp1FP2",serviceProvider1.getServiceProviderID());
		sp2FP1 = createVFP("TESTFPPO sp2FP1",serviceProvider2.getServiceProviderID());
	}

	private void deleteExistingVoiceFeaturePackages() throws Exception 
	{
		executeSQLStatement("DELETE FROM in_ft_pkg WHERE name LIKE 'TESTFPPO%'");
	}

   
	/**
	 * Turns on both feature packages and feature package POs in the customer's Centrex parameters
	 * before the first store.
	 */
	private Customer createCustomer(String name, Integer serviceProviderID) throws Exception
	{        
		Customer ret = new Customer();
		ret.setCustomerName(name);
		ret.setServiceProviderID(serviceProviderID);
		ret.getCentrexCustomerParameters().setFeaturePackagesEnabled(true);
		ret.getCentrexCustomerParameters().setFeaturePackagePOEnabled(true);
		ret.store();
	   
		return ret;
	}

	/**
	 * Links the customer to a switch: the switch ID and type code come from SwitchManager, the
	 * features, BFGs and clusters are filled from the switch, and every feature is marked
	 * accessible. The link is only added to the customer in memory, so the caller has to save the
	 * customer afterwards.
	 */
	private void addSwitchAccessToCustomer(Customer customer, Integer pkSwitch, String switchCategoryCode) throws Exception
	{
		CustomerSwitch customerSwitch  = new CustomerSwitch(customer.getPkCustomer(), pkSwitch);
		customerSwitch.setSwitchID(SwitchManager.getSwitchIDBySid(pkSwitch));
		customerSwitch.setSwitchTypeCode( SwitchManager.getSwitchManager().getSwitchTypeCode(pkSwitch));
		customerSwitch.setHostCategoryCode(switchCategoryCode);
		customerSwitch.populateFeatures();
		customerSwitch.populateBfgs(); 
		customerSwitch.populateClusters(); 
	   
		Iterator i = customerSwitch.getCustomerFeatures().iterator();
		while (i.hasNext())
		{
			CustomerFeature feature = (CustomerFeature) i.next();
			feature.setAccessible(true);
		}
	      
		customer.addCustomerSwitch(customerSwitch);
	}
   
	/**
	 * Only sp1Customer1 gets switch access, with TSTDMS as CLASS_5_TYPE and TSTSTREAMWIDE as
	 * VOICE_MAIL. It is saved and installed twice, the second time after the TSTFPPOCG group on
	 * TSTDMS is added. testPOStations puts the station's DN into that group. The other two
	 * customers are only stored.
	 */
	private void createCustomers() throws Exception
	{
		sp1Customer1 = createCustomer("TESTFPPO sp1Customer1", serviceProvider1.getServiceProviderID());
		addSwitchAccessToCustomer(sp1Customer1, TSTDMS_SID_INTEGER, "CLASS_5_TYPE");
		addSwitchAccessToCustomer(sp1Customer1, TSTSTREAMWIDE_SID_INTEGER, "VOICE_MAIL");
		
		AdminManager.getAdminManager().saveAndInstall(sp1Customer1);
      
		CustomerGroup cg1 = new CustomerGroup("TSTFPPOCG",TSTDMS_SID_INTEGER);
		cg1.setPkCustomer(sp1Customer1.getPkCustomer());
		sp1Customer1.addCustomerGroupToList(cg1);
		
		AdminManager.getAdminManager().saveAndInstall(sp1Customer1);
		
		sp1Customer2 = createCustomer("TESTFPPO sp1Customer2", serviceProvider1.getServiceProviderID());
	   
		sp2Customer = createCustomer("TESTFPPO sp2Customer", serviceProvider2.getServiceProviderID());
	}
   
	/**
	 * Orders are deleted first because their subquery finds customers through ad_cust; once the
	 * customer rows are gone, that subquery would match nothing and the orders would remain.
	 */
	private void deleteExistingCustomers() throws Exception
	{
		executeSQLStatement(
			"DELETE FROM sa_order WHERE pk_customer IN " +
				"(SELECT pk_customer " +
				" FROM ad_cust " +
				" WHERE customer LIKE 'TESTFPPO%')");
		executeSQLStatement("DELETE FROM ad_cust WHERE customer LIKE 'TESTFPPO%'");
	}
	
	/**
	 * Stations are matched by a description prefix such as "TESTFPPO Station1" from
	 * testPOStations. Subscribers are matched by customer name, so both deletes must run before
	 * the customer rows are removed.
	 */
	private void deleteExistingStations() throws Exception
	{
		executeSQLStatement(
			"DELETE FROM in_base_station WHERE station_sid IN " +
				"(SELECT station_sid " +
				" FROM in_station " +
				" WHERE station_description LIKE 'TESTFPPO%')");
		executeSQLStatement(
			"DELETE FROM in_subscriber WHERE pk_customer IN " +
				"(SELECT pk_customer " +
				" FROM ad_cust " +
				" WHERE customer LIKE 'TESTFPPO%')");

	}
	
	/**
	 * Deletes child rows before parent rows: subscriber level, stations, customers, packages, then
	 * providers. Each step finds its rows through a parent table that the next step removes.
	 */
	private void cleanUpDatabase() throws Exception
	{		
		deleteSubscriberLevel();
		deleteExistingStations();
		deleteExistingCustomers();
		deleteExistingVoiceFeaturePackages();
		deleteExistingServiceProviders();			
	}
	
	/**
	 * Finds rows through the provider name rather than the customer name, joining station or group
	 * to ad_cust to ad_serv_prov. This reaches every customer under a test provider, whatever the
	 * customer is called. Base station and base group rows go first, then DNO, OE, address, order
	 * and subscriber rows.
	 */
	private void deleteSubscriberLevel() throws Exception
	{
		executeSQLStatement(
			"DELETE FROM in_base_station WHERE station_sid IN " +
				"(SELECT station_sid " +
				" FROM in_station, ad_cust, ad_serv_prov " +
				" WHERE in_station.pk_customer=ad_cust.pk_customer " +
				"  AND ad_cust.service_provider_id=ad_serv_prov.service_provider_id " +
				"  AND ad_serv_prov.name LIKE 'TESTFPPO SERV PROV%')");

		executeSQLStatement(
			"DELETE FROM in_base_group WHERE group_sid IN " +
				"(SELECT group_sid " +
				" FROM in_group, ad_cust, ad_serv_prov " +
				" WHERE in_group.pk_customer=ad_cust.pk_customer " +
				"  AND ad_cust.service_provider_id=ad_serv_prov.service_provider_id " +
				"  AND ad_serv_prov.name LIKE 'TESTFPPO SERV PROV%')");

		executeSQLStatement(
			"DELETE FROM in_dno WHERE pk_customer IN " +
				"(SELECT pk_customer " +
				" FROM ad_cust, ad_serv_prov " +
				" WHERE ad_cust.service_provider_id=ad_serv_prov.service_provider_id " +
				"  AND ad_serv_prov.name LIKE 'TESTFPPO SERV PROV%')");

		executeSQLStatement(
			"DELETE FROM in_oe WHERE pk_customer IN " +
				"(SELECT pk_customer " +
				" FROM ad_cust, ad_serv_prov " +
				" WHERE ad_cust.service_provider_id=ad_serv_prov.service_provider_id " +
				"  AND ad_serv_prov.name LIKE 'TESTFPPO SERV PROV%')");
		
		executeSQLStatement(
			"DELETE FROM in_sbs_address WHERE pk_customer IN " +
				"(SELECT pk_customer " +
				" FROM ad_cust, ad_serv_prov " +
				" WHERE ad_cust.service_provider_id=ad_serv_prov.service_provider_id " +
				"  AND ad_serv_prov.name LIKE 'TESTFPPO SERV PROV%')");		
		
		executeSQLStatement(
			"DELETE FROM sa_order WHERE pk_customer IN " +
				"(SELECT pk_customer " +
				" FROM ad_cust, ad_serv_prov " +
				" WHERE ad_cust.service_provider_id=ad_serv_prov.service_provider_id " +
				"  AND ad_serv_prov.name LIKE 'TESTFPPO SERV PROV%')");		
		
		executeSQLStatement(
			"DELETE FROM in_subscriber WHERE pk_customer IN " +
				"(SELECT pk_customer " +
				" FROM ad_cust, ad_serv_prov " +
				" WHERE ad_cust.service_provider_id=ad_serv_prov.service_provider_id " +
				"  AND ad_serv_prov.name LIKE 'TESTFPPO SERV PROV%')");
	}

	/**
	 * Cleanup runs before anything is created, so leftovers from an interrupted run do not break
	 * the later size assertions, such as the two orders expected on serviceProvider1.
	 */
	public void setUp() throws Exception
	{
		// establish connection to the DB
		connectAsAdministrator();
      
		// delete any data that might currently exist
		cleanUpDatabase();
	   
		// Create custom pools
		dnPool = OrderTestUtil.getTestService().allocateDNPool("DMS100", 1);
	   
		oePool = OrderTestUtil.getTestService().allocateOEPool("DMS100",1);
	   
		// create the service providers
		createServiceProviders();
	   
		// create the voice feature packages
		createVoiceFeaturePackages();
	   
		// create the customers
		createCustomers();         
	}

	public void tearDown() throws Exception 
	{
		// teardown our database
		cleanUpDatabase();
	}

	/**
	 * A new order line starts at quantity 0 and is persistent after the provider's first store;
	 * the second store must save the change to 23. Removing the line through the original po1 and
	 * storing the provider leaves an empty line list on re-read. Removing the order from the
	 * re-read copy and storing that copy removes the order itself.
	 */
	public void testPurchaseOrderCRUD() throws Exception
	{
		FeaturePackagePO po1 = createFeaturePackagePO(serviceProvider1, "TESTFPPO po1");
		
		FeaturePackagePOFP po1FP1 = new FeaturePackagePOFP(sp1FP1);
		assertTrue(po1FP1.getQuantity() == 0);
		po1.getFpQuantities().add(po1FP1);
	   
		serviceProvider1.store();
		
		assertTrue(po1FP1.isPersistent());
		po1FP1.setQuantity(23);
	   
		serviceProvider1.store();
		
		// read it from the database
		ServiceProvider tempSP1 = (ServiceProvider) BO.read(serviceProvider1.getBOKey());
		assertTrue(tempSP1 != null);
		assertTrue(tempSP1.getFeaturePackagePOs().size() == 1);
	   
		FeaturePackagePO tempPO1 = (FeaturePackagePO)tempSP1.getFeaturePackagePOs().get(0);
		assertTrue(tempPO1.externalFPPOID.equals(po1.getExternalFPPOID()));

		FeaturePackagePOFP tempPOFP = (FeaturePackagePOFP)tempPO1.getFpQuantities().get(0);
		assertTrue(tempPOFP.getQuantity() == 23);
	   
		// delete
		po1.getFpQuantities().remove(0);
		serviceProvider1.store();

		// read it back to see the remove of one feature package
		tempSP1 = (ServiceProvider) BO.read(serviceProvider1.getBOKey());
		tempPO1 = (FeaturePackagePO)tempSP1.getFeaturePackagePOs().get(0);
		assertTrue(tempPO1.getFpQuantities().isEmpty());

		// remove it and read back to see that it's gone
		tempSP1.getFeaturePackagePOs().remove(0);
		tempSP1.store();
		tempSP1 = (ServiceProvider) BO.read(serviceProvider1.getBOKey());
		assertTrue(tempSP1.getFeaturePackagePOs().isEmpty());
	}
	
	
	
	/**
	 * Validation is checked step by step: with only the ID set, validate(null) does not return
	 * exactly one result; setting the begin date still does not; after the end date is also set,
	 * exactly one remains. The order is then added to the provider, given its ID and saved by
	 * storing the provider.
	 */
	private FeaturePackagePO createFeaturePackagePO(ServiceProvider serviceProvider, String id) throws Exception 
	{
		FeaturePackagePO po = new FeaturePackagePO();	   
		po.setExternalFPPOID(id);
	
		assertFalse(po.validate(null).size() == 1);	   // should have been several fails	
	   
		po.setBeginEffectiveDateTime(new java.util.Date());
		assertFalse(po.validate(null).size() == 1);
	   
		po.setEndEffectiveDateTime(new java.util.Date());
		assertTrue(po.validate(null).size() == 1);
	
		serviceProvider.getFeaturePackagePOs().add(po);
		po.setServiceProviderID(serviceProvider.getServiceProviderID());
		serviceProvider.store();

		assertTrue(po.isPersistent());
		assertTrue(serviceProvider.getServiceProviderID().equals(po.getServiceProviderID()));
		return po;
	}

	
	
	/**
	 * Each CustomerFeaturePackagePO pairs the customer's key with one provider order. cpo1 is
	 * stored through the original customer object and cpo2 through a re-read copy, so the re-read
	 * counts go 1 then 2; deleting one entry from fresh copies brings them down to 1 and then 0.
	 */
	public void testCustomerPurchaseOrderCRUD() throws Exception
	{		
		FeaturePackagePO po1 = createFeaturePackagePO(serviceProvider1, "TESTFPPO po1");
		FeaturePackagePO po2 = createFeaturePackagePO(serviceProvider1, "TESTFPPO po2");
		
		// Assert that the two purchase orders were added to serviceProvider1
		assertTrue(serviceProvider1.getFeaturePackagePOs().size() == 2);
		
		CustomerFeaturePackagePO cpo1 = new CustomerFeaturePackagePO(sp1Customer1.getPkCustomer(), po1);
		CustomerFeaturePackagePO cpo2 = new CustomerFeaturePackagePO(sp1Customer1.getPkCustomer(), po2);
		
		sp1Customer1.addFeaturePackagePO(cpo1);
		sp1Customer1.store();
		
		assertTrue(cpo1.isPersistent());
		
		Customer tempSP1Customer1 = (Customer)BO.read(sp1Customer1.getBOKey());
		assertTrue(tempSP1Customer1.getFeaturePackagePOs().size() == 1);
		
		tempSP1Customer1.addFeaturePackagePO(cpo2);
		tempSP1Customer1.store();
		
		assertTrue(cpo2.isPersistent());

		tempSP1Customer1 = (Customer) BO.read(sp1Customer1.getBOKey());
		assertTrue(tempSP1Customer1.getFeaturePackagePOs().size() == 2);

		// Delete
		tempSP1Customer1.getFeaturePackagePOs().remove(0);
		tempSP1Customer1.store();
		
		// Read it back to see that it works
		tempSP1Customer1 = (Customer) BO.read(sp1Customer1.getBOKey());
		assertTrue(tempSP1Customer1.getFeaturePackagePOs().size() == 1);
		
		// Remove it and read back to see that it's gone
		tempSP1Customer1.getFeaturePackagePOs().remove(0);
		tempSP1Customer1.store();
		
		// Read it back to see that it's gone
		tempSP1Customer1 = (Customer) BO.read(sp1Customer1.getBOKey());
		assertTrue(tempSP1Customer1.getFeaturePackagePOs().size() == 0);
	}
	
	/**
	 * Runs a full cycle: a station carrying po1 is activated through an executed order, the admin
	 * service must report po1 as in use, then a second order deactivates the station and the
	 * service must report it unused. Both orders are discarded after they run.
	 */
	public void testPOStations() throws Exception
	{
		// Create a station with the created purchase order and try to delete the purchase		
		// Create one purchase order
		FeaturePackagePO po1 = createFeaturePackagePO(serviceProvider1, "TESTFPPO po1");
		
		boolean poExists = AdminManager.getAdminManager().getService().purchaseOrderIDExists(po1.getExternalFPPOID());		
		assertTrue(poExists);
			
		// Create a station associated to the purchase order
		Station station = OrderTestUtil.createStation(sp1Customer1.getPkCustomer().intValue()
			, "IBN"
			, SwitchManager.getSwitchManager().getSwitchSummary(TSTDMS_SID_INTEGER)
			, "TESTFPPO Station1"
			, "Location for TESTFPPO"
			, false);
		// The station refers to the order by its internal SID, while the service calls below take
		// the external ID string.
		station.setFeaturePackagePOSID(new Integer(po1.getKey().getSID()));		
		
		// Create the order to send to the switch
		Order order = OrderTestUtil.createOrder(sp1Customer1.getPkCustomer().intValue()
			, "Station create for TESTFPPO"
			, false
			, true
			, true);

		// Activate station		
		StationAction sa1 = OrderTestUtil.getActivateStationAction(order, station);
		OrderTestUtil.addDN(sa1, (String)dnPool.allocate(), "TSTFPPOCG", 1);
		sa1.setOE((String)oePool.allocate());
		sa1.setVoiceFeaturePackageSid(sp1FP1.getSID());
		sa1.deactivate(1,"DGT");
		
		// Execute the order
		Order resultOrder = OrderTestUtil.executeOrder(order);
		StationAction sa = (StationAction)resultOrder.getStationActions().get(0);
		// The station SID is taken from the executed order's first action, since the station is
		// read back by that SID before it is deactivated.
		int stationSID = sa.getStationSID();
		assertTrue(resultOrder.isProcessed());
		
		// Delete the order
		StationAdminManager.instance().discardOrder(resultOrder.getOrderSID());
		
		// Check that the purchase order is on at least one station
		boolean poInUse = AdminManager.getAdminManager().getService().stationsOnPurchaseOrder(po1.getExternalFPPOID());
		assertTrue(poInUse);
		
		// Check again with the literal purchase order ID
		poInUse = AdminManager.getAdminManager().getService().stationsOnPurchaseOrder("TESTFPPO po1");
		assertTrue(poInUse);
		
		// Delete the Station
		station = (Station) BO.read(Station.class, " in_station.station_sid = " + stationSID);

		// The station is re-read by SID before the deactivate order is built, so the action works
		// on the stored station rather than the object used for activation.
		order = OrderTestUtil.createOrder(sp1Customer1.getPkCustomer().intValue()
			, "Station deactivate for TESTFPPO"
	     				, false
	     				, true
	                  	, true);
		
		// Setup an disconnect action for the entire station	                  	
		OrderTestUtil.getDeactivateStationAction(order,station);
						
		// Execute the order						
		resultOrder = OrderTestUtil.executeOrder(order);
		assertTrue(resultOrder.isProcessed());
	   
		// Delete the order
		StationAdminManager.instance().discardOrder(resultOrder.getOrderSID());
		
		// Check that the purchase order is on no station
		poInUse = AdminManager.getAdminManager().getService().stationsOnPurchaseOrder("TESTFPPO po1");
		assertFalse(poInUse);
		
		// Store the purchase order now that no station uses it
		po1.store();
		
	}
}
