package strata.nortel.service.opi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.nortelnetworks.ws.callpark.CallParkSystemProfileDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import strata.common.db.PersisterTestSupport;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeServiceController;

/**
 * N4: the A2 switch sheet's service-profile and system-data explorers stay behind the network
 * licence (SwitchPanel lists no switch without it), so their work is run here through the calls
 * their delegates make (CallParkServiceProfileDelegate, GlobalAddressBookSystemDataDelegate), on
 * the seeded A2 switch LB_A2 (OPI host LOOPBACK), and read back as the explorers reload it.
 */
public class A2SwitchScreensServiceTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadTypes() {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
    }

    @Test
    public void serviceProfileAndSystemDataAreEditedAndReadBack() throws Exception {
        Integer pkSwitch = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2").getPkSwitch();
        CallParkSystemProfileDO profile = new CallParkSystemProfileDO();
        profile.setName("park");
        profile.setAutoRetrieveTimer(30);
        OPIManager.getService().addServiceProfile(pkSwitch, profile);
        assertTrue(Arrays.asList(OPIManager.getService().getServiceProfiles(pkSwitch, "CALL_PARK")).contains("park"));

        CallParkSystemProfileDO changed = new CallParkSystemProfileDO();
        changed.setName("park");
        changed.setAutoRetrieveTimer(60);
        OPIManager.getService().modifyServiceProfile(pkSwitch, new SystemSPNaturalKeyDO("park"), changed);
        CallParkSystemProfileDO read = (CallParkSystemProfileDO) OPIManager.getServiceProfileAdminService()
                .getServiceProfile(pkSwitch, "CALL_PARK", "park");
        assertEquals(60, read.getAutoRetrieveTimer());

        GlobalAddressBookAdminService gab = OPIManager.getGlobalAddressBookService();
        gab.setGlobalAddressBookSystemData(pkSwitch, true);
        assertTrue(gab.getGlobalAddressBookSystemData(pkSwitch));
        gab.setGlobalAddressBookSystemData(pkSwitch, false);
        assertFalse(gab.getGlobalAddressBookSystemData(pkSwitch));
    }
}
