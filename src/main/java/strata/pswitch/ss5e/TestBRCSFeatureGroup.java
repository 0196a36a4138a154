package strata.pswitch.ss5e;

import strata.common.bo.BFGFeatureMember;
import strata.common.bo.BO;
import strata.common.bo.BRCSFeatureGroup;
import strata.test.JTestCase;
import strata.util.PropertyTypeException;

/**
 * Database test for BRCSFeatureGroup on the 5ESS test switch. Its helpers build the feature group
 * that other tests (TestCustomerBFG) store.
 */
public class TestBRCSFeatureGroup extends JTestCase
{
	public static final String BFG_NAME = "AUTOTSTBFG";

	public TestBRCSFeatureGroup(String name)
	{
		super(name);
		if (!connectAsAdministrator()) {
			fail("Could not connect to server");
		}
	}

	/**
	 * A new, unsaved feature group on the 5ESS test switch, without features.
	 */
	public static BRCSFeatureGroup createNewBFG()
	{
		BRCSFeatureGroup bfg = new BRCSFeatureGroup();
		bfg.setPkSwitch(TST5E_SID_INTEGER);
		bfg.setName(BFG_NAME);
		bfg.setSuffix(new Integer(1));
		bfg.setLCC("1FR");
		return bfg;
	}

	/**
	 * Adds call forwarding, and a trunk group restriction whose TYPE prompt names the trunk
	 * group code.
	 */
	public static void addFeaturesAndPrompts(BRCSFeatureGroup bfg) throws PropertyTypeException
	{
		bfg.add(new BFGFeatureMember(bfg.getPkSwitch(), "/CF"));
		BFGFeatureMember restriction = new BFGFeatureMember(bfg.getPkSwitch(), "/TGRESTR");
		restriction.setPropertyValue("TYPE", "/TG1");
		bfg.add(restriction);
	}

	public void testDatabase() throws Exception
	{
		BRCSFeatureGroup bfg = createNewBFG();
		addFeaturesAndPrompts(bfg);
		bfg.store();

		BRCSFeatureGroup read = (BRCSFeatureGroup) BO.read(bfg.getKey());
		assertEquals("Name not stored", BFG_NAME, read.getName());
		assertTrue("Feature not stored", read.contains("/CF"));
		assertEquals("Prompt not stored", "/TG1", read.getFeatureMember("/TGRESTR").getPropertyValue("TYPE"));

		read.delete();
		read.store();
	}
}
