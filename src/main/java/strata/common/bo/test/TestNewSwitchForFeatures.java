/*
 * Exercises the switch business object end to end for a 5ESS and a DMS100 switch. Each test builds
 * a switch in memory and lets it generate its own features, saves and installs it through the
 * switch manager, and checks a feature and one of its properties on the returned switch. It then
 * marks that switch deleted and saves it again, expecting null back. setUp and tearDown both
 * delete the in_dss rows for the two test switch IDs, so every test starts and ends without these
 * switches.
 */
package strata.common.bo.test;

import java.util.ArrayList;

import strata.common.bo.Switch;
import strata.common.bo.SwitchFeature;
import strata.common.bo.SwitchFeatureProperty;
import strata.common.service.pswitch.SwitchManager;
import strata.test.JTestCase;

/**
 *  A JUnit TestCase for <code>Switch</code>.
 *  Black box test of the <code>Switch</code> interfaces.
 */
public class TestNewSwitchForFeatures extends JTestCase
{
	private static final String SWITCH_NAME_5E = "tst 5e switch";
	private static final String SWITCH_TYPE_5E = "5ESS";
	private static final String SWITCH_ID_5E = "5E TEST 1";
	private static final String SW_GENERIC_5E = "5E16";
	/**
	 * Both test switches use a directory number length of 10.
	 */
	private static final int SW_DN_LENGTH_5E = 10;

	private static final String SWITCH_NAME_DMS = "tst dms switch";
	private static final String SWITCH_TYPE_DMS = "DMS100";
	private static final String SWITCH_ID_DMS = "DMS TEST 1";
	private static final String SW_GENERIC_DMS = "NA014";
	private static final int SW_DN_LENGTH_DMS = 10;
	
	/**
	 * The 5E feature codes carry a leading slash and the DMS ones (AAB, CFB, CFBCNTL) do not;
	 * lookups use the codes exactly as written here.
	 */
	private static final String ACBC = "/ACBC";
	private static final String ARAD = "/ARAD";
	private static final String FRLLINE = "FRLLINE";
	private static final String AAB = "AAB";
	private static final String CFB = "CFB";
	private static final String CFBCNTL = "CFBCNTL";

	public TestNewSwitchForFeatures(String name)
	{
		super(name);

		// The login happens in the constructor, so a failed connection fails the test case before
		// setUp runs.
		if (!connectAsAdministrator())
			{
				fail("Could not connect to server");
			}

	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	public void setUp()
	{
		removeSwitches();
	}

	public void tearDown()
	{
		removeSwitches();
	}

	private void removeSwitches()
	{
		// Both deletes go to executeSQLStatements as one list; any exception is printed and
		// swallowed, so a cleanup failure never fails a test.
		ArrayList al = new ArrayList();

		al.add("DELETE in_dss WHERE switch_id = '" + SWITCH_ID_5E + "'");
		al.add("DELETE in_dss WHERE switch_id = '" + SWITCH_ID_DMS + "'");

		try
		{
			executeSQLStatements(al);
		}
		catch (Exception e)
		{
			System.out.println("Error during setup.");
		}
	}


	public void test5ESwitchAndFeature() throws Exception
	{
		System.out.println("\n\n******TEST 5E SWITCH AND FEATURE*******");

		System.out.println("Inserting new switch into database..");
		Switch switch5E = create5ESwitch();
		// The feature already exists before anything is saved, because create5ESwitch called
		// createSwitchFeatures on the in-memory switch.
		SwitchFeature swFeat5E = switch5E.getSwitchFeature(ACBC);
		assertNotNull("Feature /ACBC not created", swFeat5E);
		Switch sw5ERet = SwitchManager.getSwitchManager().saveAndInstallSwitch(switch5E);

		System.out.println("\n\nPKSwitch SM= " + sw5ERet.getPkSwitch());

		assertNotNull("Could not access switch just created", sw5ERet);

		// /ARAD and its FRLLINE property are checked on the switch returned by
		// saveAndInstallSwitch, not on the one passed in.
		SwitchFeature swFeat = sw5ERet.getSwitchFeature(ARAD);
		assertNotNull("Feature /ARAD not found on switch", swFeat);
		SwitchFeatureProperty sfProp = swFeat.getFeatureProperty(FRLLINE);
		assertNotNull("FRLLINE property not created for /ARAD", sfProp);

		// Both the delete mark and the modified flag are set before saving again; a null return
		// from saveAndInstallSwitch is taken as proof the switch was removed.
		sw5ERet.delete();
		sw5ERet.setIsModified(true);

		System.out.println("Trying to delete switch just created");
		Switch sw5eDel = SwitchManager.getSwitchManager().saveAndInstallSwitch(sw5ERet);
		assertNull("The switch did not get deleted from the DB ", sw5eDel);
	}

	public void testDMSSwitchAndFeature() throws Exception
	{
		System.out.println("\n\n******TEST DMS SWITCH AND FEATURE*******");

		System.out.println("Inserting new switch into database..");
		Switch switchDMS = createDMSSwitch();
		SwitchFeature swFeatDMS = switchDMS.getSwitchFeature(AAB);
		// AAB is checked on the unsaved switch, so it must come from createSwitchFeatures alone.
		assertNotNull("Feature AAB not creates", swFeatDMS);
		
		Switch swDMSRet = SwitchManager.getSwitchManager().saveAndInstallSwitch(switchDMS);

		System.out.println("Just created new dms switch sid = " + swDMSRet.getPkSwitch());
		assertNotNull("Could not access switch just create", swDMSRet);
		// CFB and CFBCNTL are looked up on the switch returned by the save.
		SwitchFeature swFeat = swDMSRet.getSwitchFeature(CFB);
		assertNotNull("Feature CFB not found on switch", swFeat);
		SwitchFeatureProperty sfProp = swFeat.getFeatureProperty(CFBCNTL);
		assertNotNull("CFBCNTL property not created for CFB", sfProp);
		
		// Same teardown pattern as the 5E test: mark deleted, mark modified, save, expect null.
		swDMSRet.delete();
		swDMSRet.setIsModified(true);

		System.out.println("Trying to delete switch just created");
		Switch swDmsDel = SwitchManager.getSwitchManager().saveAndInstallSwitch(swDMSRet);
		assertNull("The switch did not get Deleted from the DB ", swDmsDel);

	}

	/**
	 * Construct a new switch, initialize it with values from the static
	 * variables at the top of this class. Does NOT store it to the database.
	 * @return a test Switch business objects for the 5ESS
	 */
	private Switch create5ESwitch()
	{
		Switch toReturn = new Switch();
		toReturn.setSwitchTypeCode(SWITCH_TYPE_5E);
		toReturn.setSwitchID(SWITCH_ID_5E);
		toReturn.setSwitchGeneric(SW_GENERIC_5E);
		toReturn.setDNLength(SW_DN_LENGTH_5E);
		toReturn.setSwitchName(SWITCH_NAME_5E);
		toReturn.createSwitchFeatures(); //by default switch should be created with all its features
		return toReturn;

	}


	/**
	 * Construct a new switch, initialize it with values from the static
	 * variables at the top of this class. Does NOT store it to the database.
	 * @return a test Switch business objects for the DMS
	 */
	private Switch createDMSSwitch()
	{
		Switch toReturn = new Switch();
		toReturn.setSwitchTypeCode(SWITCH_TYPE_DMS);
		toReturn.setSwitchID(SWITCH_ID_DMS);
		toReturn.setSwitchGeneric(SW_GENERIC_DMS);
		toReturn.setDNLength(SW_DN_LENGTH_DMS);
		toReturn.setSwitchName(SWITCH_NAME_DMS);
		// createSwitchFeatures fills in the DMS features that testDMSSwitchAndFeature looks up.
		toReturn.createSwitchFeatures();
		return toReturn;
	}
	

}
