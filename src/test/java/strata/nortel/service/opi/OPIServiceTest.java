/*
 * Exercises OPIService against switch LB_A2: connection tests by host, setting and reading a
 * domain's services, adding and copying ring tone profiles, and the null results when no OPI
 * connection is enabled. Several tests edit the switch's shared connection object (host or enabled
 * flag), and each of them restores it in a finally block so that later tests see a working
 * connection. Ring tone profile names carry System.nanoTime(), so each run adds a name that is not
 * yet stored.
 */
package strata.nortel.service.opi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.rmi.RemoteException;

import org.junit.BeforeClass;
import org.junit.Test;

import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO;
import com.nortelnetworks.ws.ringtone.RingToneSystemProfileDO;

import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.Switch;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchSummary;
import strata.common.db.PersisterTestSupport;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.util.CloneUtil;

/**
 * The OPI facade as the server hands it out (OPIManager.getService), against the seeded A2
 * switch LB_A2 whose OPI connection names this machine, where the application server's stand-in answers.
 */
public class OPIServiceTest extends PersisterTestSupport {

    /**
     * Type controllers are started once, before any test resolves LB_A2's summary or config.
     */
    @BeforeClass
    public static void loadSwitchTypes() {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
    }

    @Test
    public void testConnectionAnswersOnItsHostAndFailsOnAWrongOne() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        // With the seeded connection, the reply is the server's version line, not the label passed
        // in.
        assertEquals("Current OPI version: 9.0", OPIManager.getService().testConnection(a2, "Loopback"));

        // This edits the connection held by the switch that the summary returns, so the
        // testConnection calls below see each host change.
        SwitchConnectionBO conn = (SwitchConnectionBO) a2.getSwitch().getConnections().iterator().next();
        conn.setPropertyValue("ipAddress", "LOOPBACK");
        // With host LOOPBACK, the reply starts with the label that was passed in, here "Loopback".
        assertTrue(OPIManager.getService().testConnection(a2, "Loopback").startsWith("Loopback"));
        // ".invalid" is a reserved top-level domain that never resolves, so the call must end in a
        // RemoteException.
        conn.setPropertyValue("ipAddress", "a2.invalid");
        try {
            OPIManager.getService().testConnection(a2, "Loopback");
            fail("a host with no server behind it answered");
        } catch (RemoteException expected) {
        } finally {
            // The host is put back to localhost whether or not the call threw.
            conn.setPropertyValue("ipAddress", "localhost");
        }
    }

    @Test
    public void servicesSetForADomainAreReadBack() throws Exception {
        A2Domain domain = new A2Domain();
        domain.setName("roundtrip.example");
        domain.setPkSwitch(SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2").getPkSwitch());
        OPIService opi = OPIManager.getService();
        // The domain is never stored; only its name and switch key are set before one vendor and
        // one service are assigned to it.
        opi.setServicesForDomain(domain, new VendorNaturalKeyDO[] {new VendorNaturalKeyDO("Nortel")},
                new ServiceNaturalKeyDO[] {new ServiceNaturalKeyDO("Presence")});

        SystemServiceIdentifierDO[] services = opi.getDomainServices(domain);
        assertEquals(1, services.length);
        assertEquals("Presence", services[0].getService().getName());
    }

    /**
     * A ring tone service profile added on LB_A2 is stored under the switch data the switch links
     * to, so the switch as cached for the next start (serialized/switches, read before the add)
     * reads it.
     */
    @Test
    public void serviceProfileIsReadByTheSwitchCachedForTheNextStart() throws Exception {
        // The copy is taken before the add, so the later assertion passes only if this earlier
        // copy's config reaches the profile stored afterwards.
        Switch cached = (Switch) CloneUtil.clone(SwitchManager.getSwitchManager().loadSwitchFromDB("LB_A2"));
        String name = "tones" + System.nanoTime();
        OPIManager.getService().addServiceProfile(cached.getPkSwitch(),
                new RingToneSystemProfileDO(name, new RingToneNaturalKeyDO[] {new RingToneNaturalKeyDO("chime")}));

        Config profiles = cached.getConfig().getChildConfig("RINGTONESwSPs");
        // A new profile is expected as the last child; with the name "tones42" the last entry's
        // name must be exactly "tones42".
        assertEquals(name, profiles.getChildConfigs().get(profiles.getChildConfigs().size() - 1).getPropertyValue("name"));
    }

    /** A ring tone profile named in capitals is kept once, with only the ring tones it was given. */
    @Test
    public void ringToneProfileIsListedOnceWithItsRingTones() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        String name = "Tones" + System.nanoTime();
        OPIManager.getService().addServiceProfile(a2.getPkSwitch(), new RingToneSystemProfileDO(name,
                new RingToneNaturalKeyDO[] {new RingToneNaturalKeyDO("chime"), new RingToneNaturalKeyDO("bell")}));

        // Matches are collected ignoring case, so a second entry stored in another case would also
        // be appended. For "Tones7", one entry with two tones gives "Tones7: chime bell", while a
        // duplicate would add another "Tones7:..." segment.
        String found = "";
        for (Object sp : a2.getSwitch().getConfig().getChildConfig("RINGTONESwSPs").getChildConfigs()) {
            if (name.equalsIgnoreCase(((Config) sp).getPropertyValue("name"))) {
                found += ((Config) sp).getPropertyValue("name") + ":";
                for (Object tone : ((Config) sp).getChildConfigs()) {
                    found += " " + ((Config) tone).getPropertyValue("name");
                }
            }
        }
        assertEquals(name + ": chime bell", found);
    }

    /** A ring tone profile copied to a new name is recorded under the switch's profiles by that new name. */
    @Test
    public void copiedServiceProfileIsRecordedByItsNewName() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        String name = "source" + System.nanoTime();
        OPIManager.getService().addServiceProfile(a2.getPkSwitch(),
                new RingToneSystemProfileDO(name, new RingToneNaturalKeyDO[] {new RingToneNaturalKeyDO("chime")}));
        // The copy gets the name "copy" plus the source name, so both names end in the source
        // name.
        OPIManager.getService().copyServiceProfile(a2.getPkSwitch(), name, "copy" + name, "RINGTONE", false);

        String found = "";
        for (Object sp : a2.getSwitch().getConfig().getChildConfig("RINGTONESwSPs").getChildConfigs()) {
            // endsWith(name) selects both the source and its copy. For "source5" the expected text
            // is " source5 copysource5", which also fixes their order.
            if (((Config) sp).getPropertyValue("name").endsWith(name)) {
                found += " " + ((Config) sp).getPropertyValue("name");
            }
        }
        assertEquals(" " + name + " copy" + name, found);
    }

    /** Without an enabled OPI connection (LB_A2's disabled, LB_BAC with no A2) there is no client and no URL. */
    @Test
    public void noServiceClientWithoutAnEnabledOPIConnection() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        SwitchConnectionBO conn = (SwitchConnectionBO) a2.getSwitch().getConnections().iterator().next();
        // Disabling the only checked connection must make both the client lookup and the URL
        // lookup return null; the finally block re-enables it.
        conn.setEnabled(false);
        try {
            assertNull(OPIServiceManager.getDeviceAdminService(a2));
            assertNull(OPIManager.getService().getProvClientURL(a2.getPkSwitch()));
        } finally {
            conn.setEnabled(true);
        }
        // LB_BAC has no A2 connection at all, so no device admin client is produced even with
        // every connection enabled.
        assertNull(OPIServiceManager.getDeviceAdminService(SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_BAC")));
    }
}
