/*
 * Tests that media gateways and their config attribute values are stored and reread through their
 * parent gateway controller. setUp and tearDown collect the CONFIG_SID of each Auto_Tst media
 * gateway, then queue deletes for the IN_MG and IN_GWC test rows and for each of those IN_CONFIG
 * rows. testDatabase adds gateways to a controller, stores only the controller, and checks the
 * gateways after rereading it by key.
 */
package strata.nortel.test;

import java.util.ArrayList;

import strata.common.bo.BO;
import strata.common.bo.ConfigAttribute;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.nortel.bo.GatewayController;
import strata.nortel.bo.MediaGateway;
import strata.test.JTestCase;

public class TestMediaGateway extends JTestCase
{


	/**
	* constructor
	*/
	public TestMediaGateway(String pName)
	{
		super(pName);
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
		// The config keys are read before any delete runs, because once the IN_MG rows are gone
		// the linked IN_CONFIG rows can no longer be found by gateway name.
		String configSids = "Select CONFIG_SID from IN_MG where NAME like 'Auto_Tst%'";
		RowDataStore rdsCfgs = executeSQLQuery(configSids);
		// Rows are numbered from 1; a null first row means no test gateway exists, so no IN_CONFIG
		// delete is queued.
		Object[] arrCfgs = (Object[])rdsCfgs.getRow(1);
		ArrayList qrys = new ArrayList();
		qrys.add("DELETE FROM IN_MG WHERE NAME like 'Auto_Tst%'");
		qrys.add("DELETE FROM IN_GWC  WHERE NAME like 'Auto_Tst%'");
		if (arrCfgs != null)
		{
			// Reads row r, then r+1 and so on, stopping at the first null row; with three matching
			// gateways this queues three IN_CONFIG deletes using column 0 of rows 1 to 3.
			for (int r = 1; arrCfgs != null; arrCfgs = (Object[])rdsCfgs.getRow(++r))
			{
				String qryType = "delete from IN_CONFIG where CONFIG_SID = "+ arrCfgs[0];
				qrys.add(qryType);
			}
		}
		executeSQLStatements(qrys);
		System.out.println("\n *** completed setting up***");
	}
	@Override
	public void tearDown() throws Exception
	{
		System.out.println("\n***Tearing down ****");
		// Same cleanup as setUp, so rows from testDatabase are removed even when a failed
		// assertion skips its own delete at the end.
		String configSids = "Select CONFIG_SID from IN_MG where NAME like 'Auto_Tst%'";
		RowDataStore rdsCfgs = executeSQLQuery(configSids);
		Object[] arrCfgs = (Object[])rdsCfgs.getRow(1);
		ArrayList qrys = new ArrayList();
		qrys.add("DELETE FROM IN_MG WHERE NAME like 'Auto_Tst%'");
		qrys.add("DELETE FROM IN_GWC  WHERE NAME like 'Auto_Tst%'");
		if (arrCfgs != null)
		{
			for (int r = 1; arrCfgs != null; arrCfgs = (Object[])rdsCfgs.getRow(++r))
			{
				String qryType = "delete from IN_CONFIG where CONFIG_SID = "+ arrCfgs[0];
				qrys.add(qryType);
			}
		}
		executeSQLStatements(qrys);
		System.out.println("\n**** Completed tearing down***");
	}
	//*** test methods to read from db
	public void testDatabase() throws Exception
	{
		System.out.println("\n\n******TEST DATABASE*******");
		System.out.println("\nInserting into database..\n");
		GatewayController gwc = TestGatewayController.createGatewayController(TestGatewayController.NAME_1);
		MediaGateway mg1 = createMediaGateway(NAME_1);
		// The gateway is never stored on its own; it reaches the database only through the
		// controller's store below.
		gwc.addMediaGateway(mg1);
		//now I've committed config to memory of gwc but not yet db
		assertNotNull("The config never got created", mg1.getConfig());
		gwc.store();
		System.out.println("-----"+NAME_1+ "stored");
		//**read from database
		System.out.println("\nRetrieving from database..\n");
		// mg1 is then fetched by name from the reread controller, so the property asserts reflect
		// stored values.
		gwc = (GatewayController)BO.read(gwc.getKey());
		assertNotNull("Could not read BO just created", gwc);
		mg1 = gwc.getMediaGateway(NAME_1);
		assertEquals("Profile not set", "MEDIATRIX_LINE_GW_24", mg1.getPropertyValue("mgProfileName"));
		assertEquals("IP Address not set", "0.0.0.0", mg1.getPropertyValue("mgIpAddr"));
		assertEquals("Protocol type not set", "mgcp", mg1.getPropertyValue("mgProtocolType"));
		assertEquals("Protocol version not set", "9.8.3.4.2", mg1.getPropertyValue("mgProtocolVersion"));
		assertEquals("Protocol port not set", "9622", mg1.getPropertyValue("mgProtocolPort"));
		//**update the created objects
		System.out.println("\nUpdating the database..\n");
		mg1.setName(NAME_11);
		// Values are changed through the returned config attributes, and the asserts after the
		// next reread show the stored gateway picks them up.
		ConfigAttribute profName = mg1.getConfig().findConfigAttribute("mgProfileName");
		ConfigAttribute protVer = mg1.getConfig().findConfigAttribute("mgProtocolVersion");
		profName.setValue("ASKEY_LINE_GW_30");
		protVer.setValue("9.9.9.9");
		//**create another media gateway and add to gwc
		MediaGateway mg2 = createMediaGateway(NAME_2);
		// mg2 is added before the single store, so one store writes the rename, the attribute
		// updates and the new gateway together.
		gwc.addMediaGateway(mg2);
		gwc.store();
		gwc = (GatewayController)BO.read(gwc.getKey());
		assertNotNull("Could not read BO just created", gwc);
		//**read from database - updated media gateway
		mg1 = gwc.getMediaGateway(NAME_11);
		assertNotNull("Media Gateway not found", mg1);
		assertEquals("Profile not updated", "ASKEY_LINE_GW_30", mg1.getPropertyValue("mgProfileName"));
		assertEquals("Protocol version not updated", "9.9.9.9", mg1.getPropertyValue("mgProtocolVersion"));
		//**read from database - new media gateway
		mg2 = gwc.getMediaGateway(NAME_2);
		assertNotNull("Media Gateway not found", mg2);

		//**clean up database
		System.out.println("\n Deleting from datatbase..\n");
		// Only the controller is deleted here; any IN_MG and IN_CONFIG test rows still present are
		// cleared by tearDown.
		gwc.delete();
		gwc.store();
	}

	//**helper methods
	protected static MediaGateway createMediaGateway(String name) throws Exception
	{
		MediaGateway mg = new MediaGateway(name);
		// Each entry is a name=value pair; testDatabase expects these exact strings back after a
		// store and reread, for example mgProtocolPort as 9622.
		mg.setPropertyValues(new String[] { "mgProfileName=MEDIATRIX_LINE_GW_24", "mgIpAddr=0.0.0.0",
			"mgProtocolType=mgcp", "mgProtocolVersion=9.8.3.4.2", "mgProtocolPort=9622" });
		return mg;
	}

	//**** constants
	public static final Integer PROP_TYPE_PKG_DMS = new Integer(3);
	public static final Integer PROP_TYPE_PKG_MCS = new Integer(14);

	public static final String MCS = "MCS";
	public static final String VOICE = "VOICE";
	/**
	 * All three names start with Auto_Tst so the cleanup LIKE pattern matches them.
	 */
	public static final String NAME_1 = "Auto_Tst_1";
	public static final String NAME_11 = "Auto_Tst_11";
	public static final String NAME_2 = "Auto_Tst_2";
}
