package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.NoSuchBOException;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.sa.featurePackage.VoiceFeaturePackage;
import strata.sa.featurePackage.VoiceFeaturePackageBOKey;
import strata.sa.featurePackage.VoiceFeaturePackageMember;

/**
 * Persistence of a voice feature package with a member made from a switch type's feature, with its property:
 * stored, read back by the service provider's tail (members read lazily by the package), changed, and
 * deleted with its members.
 */
public class VoiceFeaturePackagePersisterTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadSwitchTypes() {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
    }

    @Test
    public void roundTrip() throws Exception {
        VoiceFeaturePackage vfp = new VoiceFeaturePackage();
        vfp.setSwitchTypeCode("DMS100");
        vfp.setServiceProviderID(Integer.valueOf(900004));
        vfp.setCategory(VoiceFeaturePackage.BUSINESS);
        vfp.setName("en_US", "Basic");
        vfp.setDescription("en_US", "Basic business lines");
        // as the package sheet adds a feature of the switch type: its properties and descriptions
        VoiceFeaturePackageMember member = new VoiceFeaturePackageMember(SwitchTypeManager.getFeature("DMS100", "CFX"));
        member.setPropertyValue("KEYLIST", "5551000");
        vfp.add(member);
        vfp.store();
        Integer sid = vfp.getSID();

        VoiceFeaturePackage read = (VoiceFeaturePackage) BO.read(new VoiceFeaturePackageBOKey(sid));
        assertEquals("Basic", read.getNameStrict("en_US"));
        assertEquals("Basic business lines", read.getDescriptionStrict("en_US"));
        assertEquals(1, read.getFeaturePackageMembers().size());
        VoiceFeaturePackageMember readMember = (VoiceFeaturePackageMember) read.getFeaturePackageMembers().get(0);
        assertEquals("CFX", readMember.getFeatureCode());
        assertEquals("Call forwarding universal", readMember.getDescription("en_US"));
        assertEquals("5551000", readMember.getPropertyValue("KEYLIST"));

        read.setCategory(VoiceFeaturePackage.CONSUMER);
        read.store();
        BOCollection byTail = BO.readCollection(VoiceFeaturePackage.class, " SERVICE_PROVIDER_ID = 900004");
        assertEquals(1, byTail.size());
        assertEquals(VoiceFeaturePackage.CONSUMER, ((VoiceFeaturePackage) byTail.get(0)).getCategory());

        BO.delete(new VoiceFeaturePackageBOKey(sid));
        assertEquals(0, count("SELECT COUNT(*) FROM IN_FT_PKG_MBR WHERE FT_PKG_SID = ?", sid));
        try {
            BO.read(new VoiceFeaturePackageBOKey(sid));
            fail("deleted voice feature package was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }

    /**
     * A package made in the package sheet on a desktop whose default locale is plain "en" (save()
     * gives the package that locale, the name is typed on the session's en_US tab), assigned on the
     * customer's Feature Package tab: it is offered for the customer's stations (the station editor's
     * package list, VOICE_FEATURE_PACKAGES with the station as context), and deleting it
     * leaves no assignment.
     */
    @Test
    public void packageMadeOnAnEnDesktopIsOfferedAndItsDeleteLeavesNoAssignment() throws Exception {
        VoiceFeaturePackage vfp = new VoiceFeaturePackage();
        vfp.setSwitchTypeCode("DMS100");
        vfp.setServiceProviderID(Integer.valueOf(1));
        vfp.setCategory(VoiceFeaturePackage.BUSINESS);
        String name = "Desktop " + System.nanoTime();
        vfp.setName("en_US", name);
        vfp.setLocaleCode(new java.util.Locale("en").toString());
        vfp.store();
        Integer sid = vfp.getSID();
        strata.common.bo.Customer customer = new strata.common.bo.Customer();
        customer.setCustomerName("VFP customer " + System.nanoTime());
        customer.serviceProviderID = Integer.valueOf(1);
        customer.storeCompressed();
        customer.addCustomerFeaturePackage(sid);
        customer.storeCompressed();

        strata.common.bo.Station station = new strata.common.bo.Station();
        station.pkCustomer = customer.getPkCustomer();
        station.switchTypeCode = "DMS100";
        station.stationTypeCode = "IBN";
        java.util.Map offered = strata.common.service.propertytype.PropertyTypeManager
                .getType(Integer.valueOf(3), "VOICE_FEATURE_PACKAGES").getValues(station);
        assertEquals(sid.toString(), ((java.util.List) offered.get(name)).get(0));

        BO.delete(new VoiceFeaturePackageBOKey(sid));
        assertEquals(0, count("SELECT COUNT(*) FROM CUST_FEAT_PKG WHERE FT_PKG_SID = ?", sid));
    }

    /**
     * The package sheet's Subcategory list (the package's subcategories of its switch type and
     * category) offers the set categories of the switch type's stations; a package given one reads it
     * back and is offered to the customer's stations of that set category, not to others.
     */
    @Test
    public void packageTakesASubcategoryAndIsOfferedToItsStations() throws Exception {
        VoiceFeaturePackage vfp = new VoiceFeaturePackage();
        vfp.setSwitchTypeCode("DMS100");
        vfp.setServiceProviderID(Integer.valueOf(1));
        vfp.setCategory(VoiceFeaturePackage.BUSINESS);
        assertTrue(vfp.getSubcategories("DMS100", VoiceFeaturePackage.BUSINESS).contains("IBN"));
        vfp.setSubCategory("IBN");
        String name = "Subcategory " + System.nanoTime();
        vfp.setName("en_US", name);
        vfp.store();
        Integer sid = vfp.getSID();
        assertEquals("IBN", ((VoiceFeaturePackage) BO.read(new VoiceFeaturePackageBOKey(sid))).getSubCategory());
        strata.common.bo.Customer customer = new strata.common.bo.Customer();
        customer.setCustomerName("VFP customer " + System.nanoTime());
        customer.serviceProviderID = Integer.valueOf(1);
        customer.storeCompressed();
        customer.addCustomerFeaturePackage(sid);
        customer.storeCompressed();
        strata.common.bo.Station station = new strata.common.bo.Station();
        station.pkCustomer = customer.getPkCustomer();
        station.switchTypeCode = "DMS100";
        try {
            for (String type : new String[] { "IBN", "RES" }) {
                station.stationTypeCode = type;
                java.util.Map offered = strata.common.service.propertytype.PropertyTypeManager
                        .getType(Integer.valueOf(3), "VOICE_FEATURE_PACKAGES").getValues(station);
                assertEquals(type, "IBN".equals(type), offered.containsKey(name));
            }
        } finally {
            BO.delete(new VoiceFeaturePackageBOKey(sid));
        }
    }

    /**
     * The member sheet's description areas (type FT_PKG_MBR_DESC) refuse a prompt the member has no
     * property for and take one it has.
     */
    @Test
    public void memberDescriptionRefusesAnUnknownPrompt() throws Exception {
        VoiceFeaturePackageMember member = new VoiceFeaturePackageMember(SwitchTypeManager.getFeature("DMS100", "CFX"));
        strata.util.PropertyType type = strata.common.service.propertytype.PropertyTypeManager.getType(1, "FT_PKG_MBR_DESC");
        try {
            type.validateValue("Forward to {KEYLIST7}", member);
            fail("unknown prompt taken");
        } catch (strata.util.PropertyTypeException e) {
            assertEquals("VLD_FT_PKG_MBR_DESC", e.getSystemMessage().getCode());
        }
        type.validateValue("Forward to {KEYLIST}", member);
    }
}
