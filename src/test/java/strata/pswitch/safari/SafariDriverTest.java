/*
 * Runs the Safari driver against a loopback switch: a DN activation carries a PCSP service
 * command, which must leave the action processed. The collector is then asked for that DN, and its
 * file must hold the ServiceId. Repeating the same service must leave the second action
 * unprocessed, with the server's complaint as its first message.
 */
package strata.pswitch.safari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.packetcable.www.pcsp.i01.PcspObj;

import strata.common.bo.Action;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.bo.Switch;
import strata.common.bo.SystemMessage;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.SwitchDriverTestSupport;
import strata.pswitch.safari.dataSync.SingleThreadStationCollector;

/**
 * The Safari driver: a PCSP service put by SafariDNFeatureCommand through the Safari connection the
 * switch's pool holds (the PCSP port of stubs/); the collector reads it back by its DN, and a second
 * put of the same service fails the action with the server's error.
 */
public class SafariDriverTest extends SwitchDriverTestSupport {

    @Test
    public void putService() throws Exception {
        Switch sw = loopbackSwitch("SAFARI");
        // The remainder is lifted by 100000, so a remainder of 4321 gives the DN 61377104321, new
        // on each run.
        String dn = "61377" + (System.nanoTime() % 100000 + 100000);
        FeatureAction put = activate(sw, dn);
        apply(sw, new SafariDNFeatureCommand(new PcspObj[] { service(dn) }, put, "1", "new service"));
        assertEquals(Action.PROCESSED, put.getProcessingState());

        SingleThreadStationCollector collector = new SingleThreadStationCollector(
                SwitchManager.getSwitchManager().getSwitchSummary(sw.getPkSwitch()), new String[] { dn }, null);
        collector.collect();
        String file = new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get(collector.getFileNameContainer().getPrimaryFileName())));
        // The whole file is the failure text, so a miss shows what the collector wrote.
        assertTrue(file, file.indexOf("<ServiceId>" + dn + "</ServiceId>") != -1);

        FeatureAction again = activate(sw, dn);
        apply(sw, new SafariDNFeatureCommand(new PcspObj[] { service(dn) }, again, "2", "new service"));
        // A failed put leaves the action at READY, not at a failed state.
        assertEquals(Action.READY, again.getProcessingState());
        // The server's error reaches the action as its first message.
        String text = ((SystemMessage) again.getFeatureActionMessages().get(0)).getRelayedMessage();
        assertTrue(text, text.indexOf("already exists") != -1);
    }

    private static FeatureAction activate(Switch sw, String dn) {
        // The same station before and after makes a modify with no station change, so only the
        // feature action acts.
        StationAction action = modify(station(sw, "VOIP", dn, null), station(sw, "VOIP", dn, null));
        return new FeatureAction(action, new FeatureMember(sw.getPkSwitch(), "DN", false), FeatureAction.ACTIVATE);
    }

    private static PcspObj service(String dn) {
        PcspObj obj = new PcspObj();
        obj.setEntityName("PcspService");
        obj.setCmdStatus(1);
        // The ServiceId here is the text the collection check searches for.
        obj.setXmlEncoding("<PcspService xmlns=\"http://www.cablelabs.com/Pcsp/I01/schema\"><ServiceId>" + dn
                + "</ServiceId><AdminStatus>1</AdminStatus></PcspService>");
        return obj;
    }
}
