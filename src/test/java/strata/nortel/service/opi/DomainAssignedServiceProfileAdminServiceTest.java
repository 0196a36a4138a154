/*
 * Assigns a service profile to a stored domain through updateDomainAssignmentToServiceProfile with
 * "ACTIVATE", then reads the domain back from the database to check that the profile's name landed
 * in the matching child config. Each test first adds the profile on the seeded switch LB_A2, then
 * stores a bare domain on that switch, then makes the assignment. Both tests depend on the class
 * setup having started the type controllers first.
 */
package strata.nortel.service.opi;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.nortelnetworks.ws.callanchoring.CallAnchSystemProfileDO;

import strata.common.bo.A2Domain;
import strata.common.bo.BO;
import strata.common.db.PersisterTestSupport;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.nortel.service.opi.vo.E911ServiceProfile;

/**
 * A domain assigned to a service profile by name (updateDomainAssignmentToServiceProfile), on the
 * seeded A2 switch LB_A2 (OPI host LOOPBACK); the domain's stored config is read back.
 */
public class DomainAssignedServiceProfileAdminServiceTest extends PersisterTestSupport {

    /**
     * Runs once for the class, so both controllers are started before any test looks up LB_A2 or
     * builds an A2Domain config.
     */
    @BeforeClass
    public static void loadTypes() {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
    }

    /** An E911 options profile assigned to a domain is listed among the domain's E911 profiles only. */
    @Test
    public void e911ProfileAssignedToADomainIsListedAsAnE911Profile() throws Exception {
        Integer pkSwitch = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2").getPkSwitch();
        // The profile is added before the assignment, so the assignment call can name a profile
        // the switch already holds.
        OPIManager.getE911ServiceProfileAdminService().addServiceProfile(pkSwitch, new E911ServiceProfile("e911assign", true, true));
        A2Domain domain = new A2Domain();
        domain.setName("e911assign.example");
        domain.setPkSwitch(pkSwitch);
        domain.setPkCustomer(Integer.valueOf(900));
        // The domain is stored before the assignment call, which refers to it only by its domain
        // name string.
        domain.store();

        OPIManager.getDomainAssignedServiceProfileAdminService().updateDomainAssignmentToServiceProfile(pkSwitch,
                "ACTIVATE", "E911OPTIONS", "e911assign", "e911assign.example");

        // Reading the domain through BO.read with a DOMAIN_NAME filter checks the persisted state,
        // not the in-memory domain built above.
        A2Domain read = (A2Domain) BO.read(A2Domain.class, " DOMAIN_NAME = 'e911assign.example'");
        assertEquals("e911assign", read.getConfig().getChildConfig("E911OptionsSPs").getChildConfigs().get(0).getPropertyValue("name"));
        // An empty WakeUpSPs list shows that the E911 profile went only into E911OptionsSPs, which
        // the previous get(0) requires to be non-empty.
        assertEquals(0, read.getConfig().getChildConfig("WakeUpSPs").getChildConfigs().size());
    }

    /** A call anchoring profile assigned to a domain is listed among the domain's call anchoring profiles. */
    @Test
    public void callAnchoringProfileAssignedToADomainIsListed() throws Exception {
        Integer pkSwitch = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2").getPkSwitch();
        // Unlike the E911 profile, this one goes through the general OPIService; the type string
        // "CALL_ANCHORING" below then selects the CallAnchoringSPs list.
        OPIManager.getService().addServiceProfile(pkSwitch, new CallAnchSystemProfileDO("anchassign", true));
        A2Domain domain = new A2Domain();
        domain.setName("anchassign.example");
        domain.setPkSwitch(pkSwitch);
        domain.setPkCustomer(Integer.valueOf(900));
        domain.store();

        OPIManager.getDomainAssignedServiceProfileAdminService().updateDomainAssignmentToServiceProfile(pkSwitch,
                "ACTIVATE", "CALL_ANCHORING", "anchassign", "anchassign.example");

        A2Domain read = (A2Domain) BO.read(A2Domain.class, " DOMAIN_NAME = 'anchassign.example'");
        assertEquals("anchassign", read.getConfig().getChildConfig("CallAnchoringSPs").getChildConfigs().get(0).getPropertyValue("name"));
    }
}
