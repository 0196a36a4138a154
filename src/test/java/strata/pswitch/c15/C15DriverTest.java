/*
 * Builds CS1500 AddStation documents and sends them through C15Command on a loopback C15 switch,
 * using the setup and run helpers of SwitchDriverTestSupport. In provisionAndCollect the order of
 * steps matters: the first station takes a gateway line, the second request reuses that line and
 * must be refused, and the collector then reads the first station back from the file it writes.
 * sendLeavesRequestWithoutCredentials inspects the request document itself after it has been sent.
 */
package strata.pswitch.c15;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import request.cs1500.nortel.com.AddStationType;
import request.cs1500.nortel.com.CS1500Document;
import request.cs1500.nortel.com.GatewayLineLocType;
import strata.common.bo.Action;
import strata.common.bo.StationAction;
import strata.common.bo.Switch;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.SwitchDriverTestSupport;
import strata.pswitch.c15.dataSync.C15StationVerifyCollector;

/**
 * The C15 driver: a CS1500 AddStation request (as the DN feature builds it) sent by C15Command
 * on the loopback from the switch's pool: PASS completes the action, a second station on the same
 * gateway line fails it (DMO557, OE in use); the CLI collector reads the station back.
 */
public class C15DriverTest extends SwitchDriverTestSupport {

    /**
     * Starts from C15's provisioning request template and nests AddStation under it, placing the
     * station at a gateway line location. The gateway is fixed at 1, so two requests clash exactly
     * when they pass the same line.
     */
    private static CS1500Document addStation(String dn, int line) {
        CS1500Document doc = C15.getStartOfProvisioningRequestDoc();
        AddStationType add = doc.getCS1500().addNewStationProvisioningRequest().addNewAddStation();
        add.setDirectoryNumber(dn);
        GatewayLineLocType location = add.addNewStationLocation().addNewGatewayLineLocation();
        location.setGatewayNum(1);
        location.setGatewayLineNum(line);
        return doc;
    }

    @Test
    public void provisionAndCollect() throws Exception {
        Switch sw = loopbackSwitch("C15");
        // With a positive nanoTime the suffix is 10000..19999, so the DN has ten digits, for
        // example 61355 + 12345 gives 6135512345.
        String dn = "61355" + (System.nanoTime() % 10000 + 10000);
        // For a positive nanoTime the line is 0..999. The refused request below reuses this value
        // to hit the occupied line.
        int line = (int) (System.nanoTime() % 1000);
        // Old and new station are identical, so the action only carries the DN to be added.
        StationAction action = modify(station(sw, "POTS", dn, null), station(sw, "POTS", dn, null));
        apply(sw, new C15Command(action, addStation(dn, line), "1", "new station"));
        assertEquals(messages(action), Action.PROCESSED, action.getProcessingState());

        // The DN differs but the gateway line is the same as the first station's, so the switch
        // refuses the request and the action stays READY instead of PROCESSED.
        StationAction other = modify(station(sw, "POTS", "6135559999", null), station(sw, "POTS", "6135559999", null));
        C15Command refused = new C15Command(other, addStation("6135559999", line), "2", "new station");
        apply(sw, refused);
        assertEquals(Action.READY, other.getProcessingState());
        assertTrue(refused.hasErrors());

        // The location string is gateway then line, "1 " + line, matching what addStation put in
        // the request.
        C15StationVerifyCollector collector = new C15StationVerifyCollector(
                SwitchManager.getSwitchManager().getSwitchSummary(sw.getPkSwitch()), new String[] { dn },
                new String[] { "1 " + line }, null);
        collector.collect();
        String file = new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get(collector.getFileNameContainer().getPrimaryFileName())));
        assertTrue(file, file.indexOf("GATEWAY LINE 1 " + line) != -1);
    }

    @Test
    public void sendLeavesRequestWithoutCredentials() throws Exception {
        Switch sw = loopbackSwitch("C15");
        String dn = "61356" + (System.nanoTime() % 10000 + 10000);
        CS1500Document doc = addStation(dn, (int) (System.nanoTime() % 1000) + 1000);
        StationAction action = modify(station(sw, "POTS", dn, null), station(sw, "POTS", dn, null));
        apply(sw, new C15Command(action, doc, "3", "new station"));
        assertEquals(messages(action), Action.PROCESSED, action.getProcessingState());
        // doc is the same object that was handed to C15Command. Checking it after apply shows that
        // sending did not add a UserInfo element to the caller's document.
        assertTrue(doc.toString(), doc.toString().indexOf("UserInfo") == -1);
    }
}
