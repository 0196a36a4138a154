/*
 * Creates two switch features with codes starting "TESTF", one on the TST5E switch and one on
 * TSTDMS, and stores them. It asks AdminManager to create customer features for the 5E switch,
 * then reads both features back. The test checks switch type, parent feature and the new feature
 * in the test customer's feature access map, then updates the parent and deletes both features.
 * setUp and tearDown delete IN_SWITCH_FEATURE rows with FEATURE_CODE like 'TESTF%', which matches
 * both TESTFEAT5E and TESTFTDMS.
 */
package strata.common.bo.test;

import java.util.ArrayList;

import strata.common.bo.BO;
import strata.common.bo.Customer;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.SwitchFeature;
import strata.common.service.admin.AdminManager;
import strata.test.JTestCase;

/**
 *  A JUnit TestCase for <code>SwitchFeature</code>.
 *  Black box test of the <code>SwitchFeature</code> interfaces.
 */
public class TestSwitchFeature extends JTestCase
{
	/**
	 * These fields keep the original in-memory features, and the same objects are used for the
	 * final delete.
	 */
	SwitchFeature swFeat5E;
	SwitchFeature swFeatDMS;
	private static final String ACBC = "/ACBC";
	private static final String CFBLFB = "/CFBLFB";
	private static final String ACB = "ACB";
	private static final String SS5E="5ESS";
	private static final String DMS="DMS100";

	public TestSwitchFeature(String name)
	{
		super(name);
		if (!connectAsAdministrator())
			{
				fail("Could not connect to server");
			}
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	public void setUp() throws Exception
	{
		
		ArrayList qrys = new ArrayList();

		qrys.add("DELETE FROM IN_SWITCH_FEATURE  WHERE FEATURE_CODE like 'TESTF%'");

		executeSQLStatements(qrys);
	}

	public void tearDown() throws Exception
	{
		
		ArrayList qrys = new ArrayList();

		qrys.add("DELETE FROM IN_SWITCH_FEATURE  WHERE FEATURE_CODE like 'TESTF%'");
		executeSQLStatements(qrys);
	
	}

	public void testDatabase() throws Exception
	{
		System.out.println("\n\n******TEST DATABASE*******");

		System.out.println("Inserting into database..");
		swFeat5E = create5ESwitchFeature();
		swFeatDMS = createDMSSwitchFeature();

		swFeat5E.store();
		swFeatDMS.store();
		// Customer features for the 5E switch are built after the switch features are stored; the
		// access-map check below depends on this call.
		AdminManager.getAdminManager().createCustomerFeatures(TST5E_SID_INTEGER);
		
		System.out.println("Retrieving from database..");
		SwitchFeature sf5ERet = (SwitchFeature) BO.read(swFeat5E.getKey());
		SwitchFeature sfDMSRet =(SwitchFeature) BO.read(swFeatDMS.getKey());
		assertNotNull("Could not read BO just created", sf5ERet);
		assertNotNull("Could not read BO just created", sfDMSRet);
		assertEquals("Switch type not set", SS5E, sf5ERet.getSwitchTypeCode());
		assertEquals("Parent feature not set", ACB, sfDMSRet.getParentFeatureCode());
	
		
		
		Customer cust = AdminManager.getAdminManager().getCustomer(TEST_CUSTOMER_SID_INTEGER);
		CustomerSwitch custSwitch = cust.getCustomerSwitch(TST5E_SID_INTEGER);
		// The access-map check runs only when the test customer has the 5E switch; otherwise it is
		// skipped without failing.
		if (custSwitch != null)
		{
			System.out.println("Checking for Customer Feature updates..");
			assertNotNull("CustFeature should have gotten updated by now", custSwitch
						.getFeatureAccessMap()
						.get("TESTFEAT5E"));
		}
		
		System.out.println("Updating the database..");
		// The parent is changed on the read-back copy and flagged modified before store, then read
		// again to confirm CFBLFB.
		sf5ERet.setParentFeatureCode(CFBLFB);
		sf5ERet.setIsModified(true);
		sf5ERet.store();
		SwitchFeature sf5ERet2 = (SwitchFeature)BO.read(sf5ERet.getKey());
		
		assertEquals("Parent feature not set", CFBLFB, sf5ERet2.getParentFeatureCode());
		
		System.out.println("Deleting from the database..");
		
		// Both deletes are marked before either store, using the original objects rather than the
		// read-back copies.
		swFeat5E.delete();
		swFeatDMS.delete();
		swFeat5E.store();
		swFeatDMS.store();
	}

	private SwitchFeature create5ESwitchFeature()
	{
		SwitchFeature swFeat = new SwitchFeature();
		swFeat.getKey().pkSwitch = TST5E_SID_INTEGER;
		swFeat.getKey().featureCode = "TESTFEAT5E";
		swFeat.setParentFeatureCode(ACBC);
		// The switch type is assigned straight to the field, while the key parts are set through
		// getKey().
		swFeat.switchTypeCode=SS5E;
		return swFeat;

	}

	private SwitchFeature createDMSSwitchFeature()
	{
		SwitchFeature swFeat = new SwitchFeature();
		swFeat.getKey().pkSwitch = TSTDMS_SID_INTEGER;
		swFeat.getKey().featureCode = "TESTFTDMS";
		swFeat.setParentFeatureCode(ACB);
		swFeat.switchTypeCode=DMS;
		return swFeat;
	}

}
