package strata.nortel.service.sopi;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.rmi.RemoteException;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.bo.OE;
import strata.common.bo.Station;
import strata.common.bo.SwitchSummary;
import strata.common.db.PersisterTestSupport;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeServiceController;

/**
 * Bulk Edit's Issue SIP Notify Events on two A2 stations. The loopback A2 is an emulator, for
 * which generateSipNotifyForStation skips the notify, so the step after that check runs here: the
 * notify of each station reaches the session server of the switch's SOPI connection.
 */
public class SOPIServiceTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadTypes() {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
    }

    @Test
    public void sipNotifyOfTwoStationsReachesTheSessionServer() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        for (String user : new String[] { "ann@notify.example", "bob@notify.example" }) {
            Station station = new Station();
            station.setSwitchTypeCode("A2");
            station.setPkSwitch(a2.getPkSwitch());
            station.setOE(new OE("A2", a2.getPkSwitch(), user, null, null, null));
            assertTrue(SOPIManager.getService().generateSipNotifyForStationAndSwitch(station, a2));
        }
    }

    /** A test of the connection details typed in reaches the address given, not the stored one. */
    @Test
    public void testConnectionTriesTheAddressGiven() throws Exception {
        try {
            new SOPIServiceImpl().testConnection("http", "sopi.invalid", 8080, "ann@notify.example", "secret", "LB_A2");
            fail("a session server at an unknown address answered");
        } catch (RemoteException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("sopi.invalid"));
        }
    }
}
