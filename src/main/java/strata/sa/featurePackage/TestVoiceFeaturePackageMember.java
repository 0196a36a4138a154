/*
 * Exercises a voice feature package member's description against EmbeddedFeaturePrompt validation,
 * once with plain text and once with a braced property tag. Before each test, setUp builds an
 * in-memory package and wraps the switch type's CFB feature in a member. Each test sets the
 * member's description, adds it to the package, stores both, validates the package, then asks
 * validate whether the prompt accepts a text. A property named CFBDN is built against the stored
 * member, and the tests expect the tag {CFBDN} to pass and {CFBDN_BAD} to fail. tearDown deletes
 * and stores the member, package and property.
 */
package strata.sa.featurePackage;

import junit.textui.TestRunner;

import strata.common.bo.BOException;
import strata.common.bo.Feature;
import strata.common.gui.UpdateInterface;
import strata.common.property.EmbeddedFeaturePrompt;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.test.JTestCase;
import strata.test.JTestConstants;

/**
 * Test case to validate the VFPM for static text and various scenarios 
 * involving the embedded feature/property tag
 *
 */
public class TestVoiceFeaturePackageMember extends JTestCase implements UpdateInterface, JTestConstants {

    private static final String FT_NAME = "CFB";
    private static final String FT_DESCRIPTION_STATIC = "This is a test static description";
    private static final String FT_DESCRIPTION_EMBED = "This is a " + "{CFBDN}" + " test embed description";
    private static final String FT_DESCRIPTION_EMBED_BAD = "This is a " + "{CFBDN_BAD}" + " test embed description";
    private static final String FT_PROP_DESCRIPTION = "This is a testing feature property and should never be found";
    private static final String FT_PROP_NAME = "CFBDN";
    private static final String FT_PROP_VALUE = "0123456789";
    private static final String VFP_NAME = "Test VFP -- Delete Me";
    private static final String VFP_SWITCHTYPE = "DMS100";
    private static final String VFP_CAT = VoiceFeaturePackage.CONSUMER;

    private VoiceFeaturePackage vfp = new VoiceFeaturePackage();
    private Feature ft = null;
    private VoiceFeaturePackageMember vfpm = null;
    private EmbeddedFeaturePrompt txaDescription = null;
    private VoiceFeaturePackageMemberProperty vfpmProp = null;

    public static void main(String args[]) {
        TestRunner.run(TestVoiceFeaturePackageMember.class);
        // Exits with status 0 whatever the run's results, so the exit status does not report test
        // failures.
        System.exit(0);
    }

    public TestVoiceFeaturePackageMember(String s) {
        super(s);
        // JUnit builds one instance per test method, so each test connects as administrator again.
        connectAsAdministrator();
    }

    public void testStaticMsg() {
        String failure = null;
        try {
            System.out.println("** Testing Static VFPM Description **");
            // failure is reassigned before each step so the catch block reports the step that
            // threw.
            failure = "Failed setting up test for static description: setDescription, setCode, add VFPM to VFP";
            setupStaticMsg();

            failure = "Failed storing FT, VFP, VFPM";
            store();

            failure = "Failed validating VFP";
            // Throws BOException unless switch type, service provider, category and a name for the
            // session's locale (as mapped by I18NUtility) are all set; setUp names the package
            // only for en_US.
            vfp.validate();

            assertTrue(validate(FT_DESCRIPTION_STATIC));

        } catch (Exception e) {
            e.printStackTrace();
            fail(failure);
        }
    }

    public void testEmbedMsg() {
        String failure = null;
        try {
            System.out.println("** Testing Embedded VFPM Description **");
            failure = "Failed setting up test for static description: setDescription, setCode, add VFPM to VFP";
            setupEmbedMsg();

            failure = "Failed storing FT, VFP, VFPM";
            store();

            failure = "Failed validating VFP";
            vfp.validate();

            assertTrue(validate(FT_DESCRIPTION_EMBED));
            // validate returns false on any exception, so this assertion also holds if
            // validateValue fails for a reason other than the unknown tag.
            assertFalse(validate(FT_DESCRIPTION_EMBED_BAD));

        } catch (Exception e) {
            e.printStackTrace();
            fail(failure);
        }
    }

    private void setupStaticMsg() throws Exception {
        txaDescription = new EmbeddedFeaturePrompt();
        vfpm.setDescription("en_US", FT_DESCRIPTION_STATIC);
        // add gives the member a sequence one above the highest existing one, or restores a
        // trashed member with the same feature code instead of appending this one.
        vfp.add(vfpm);
    }

    private void setupEmbedMsg() throws Exception {
        txaDescription = new EmbeddedFeaturePrompt();
        vfpm.setDescription("en_US", FT_DESCRIPTION_EMBED);
        vfp.add(vfpm);
    }

    private void store() throws BOException {
        vfp.store();
        vfpm.store();

        // The property's key takes the member's SID, read only after the member has been stored.
        vfpmProp = new VoiceFeaturePackageMemberProperty(new VoiceFeaturePackageMemberPropertyBOKey(vfpm.getSID()));
        vfpmProp.setName(FT_PROP_NAME);
        vfpmProp.setValue(FT_PROP_VALUE);
        vfpmProp.isSubscriberEditable = true;
        vfpmProp.isSubscriberVisible = true;
        vfpmProp.setDescription("en_US", FT_PROP_DESCRIPTION);
    }

    protected void setUp() throws Exception {
        vfp.setName("en_US", VFP_NAME);
        vfp.setSwitchTypeCode(VFP_SWITCHTYPE);
        vfp.setServiceProviderID(new Integer(SERV_PROV_SID));
        vfp.setCategory(VoiceFeaturePackage.CONSUMER);
        // Looks up the CFB feature defined for the DMS100 switch type; the member wraps that
        // feature.
        ft = SwitchTypeManager.getFeature(VFP_SWITCHTYPE, FT_NAME);
        vfpm = new VoiceFeaturePackageMember(ft);
    }

    protected void tearDown() {
        System.out.println("*cleaning up...*");
        try {
            // Each delete is followed by store; if store() never ran, vfpmProp is still null, so
            // its delete throws after the member and package are removed and the catch prints
            // clean up failed.
            vfpm.delete();
            vfpm.store();
            vfp.delete();
            vfp.store();
            vfpmProp.delete();
            vfpmProp.store();

        } catch (Exception e) {
            System.out.println("clean up failed");
            e.printStackTrace();
        }
    }

    protected boolean validate(String msg) {
        boolean b = false;
        try {
            // if we get an exception, it's a bad api name, so we return false
            txaDescription.validateValue(msg, getVfpm());
            b = true;
        } catch (Exception e) {
            b = false;
        }
        return b;
    }

    public void updateList() {
    }

    /**
     * @return the vfpm
     */
    public VoiceFeaturePackageMember getVfpm() {
        return vfpm;
    }

    /**
     * @param vfpm
     *            the vfpm to set
     */
    public void setVfpm(VoiceFeaturePackageMember vfpm) {
        this.vfpm = vfpm;
    }
}
