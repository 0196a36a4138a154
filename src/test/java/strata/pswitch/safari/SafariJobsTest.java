package strata.pswitch.safari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

import com.cedarpointcom.safariview2.server.oss.config.SVAttribute;
import com.packetcable.www.pcsp.i01.PcspArg;

import localhost.jboss_net.services.PcspI01Service.PcspI01ServiceRemote;

import strata.common.bo.AVSConfig;
import strata.common.bo.Action;
import strata.common.bo.AuthCode;
import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.Order;
import strata.common.bo.OrderBOKey;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StrataClient;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.sa.GroupFindCriteria;
import strata.common.service.sa.GroupQuery;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.StationActionRequest;
import strata.common.service.sa.StationOrderManager;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.sa.StationOrderJobTest;
import strata.nortel.service.sopi.ClickToCallService;
import strata.util.ParamSet;
import strata.pswitch.AVSConfigAction;
import strata.pswitch.SwitchDriverTestSupport;
import strata.pswitch.safari.avs.SafariGroupJob;
import strata.pswitch.safari.dataSync.AuthCodeSyncJob;
import strata.pswitch.safari.dataSync.SafariGroupSyncJob;
import strata.safari.service.SafariLimitedTrySwitchTask;
import strata.util.AbstractJob;
import strata.util.Filter;

/**
 * Safari jobs on LB_SAFARI, whose element manager's config service is the SOAP port of
 * stubs/: SafariGroupJob adds a hunt group there and stores it, SafariGroupSyncJob takes the
 * switch's values back into the config changed in the database since (the scheduled sync into
 * each hunt group of the switch); AuthCodeSyncJob stores the
 * auth codes the switch holds.
 */
public class SafariJobsTest extends SwitchDriverTestSupport {

    private static JobListener run(AbstractJob job, String type) throws Exception {
        HashMap parameters = new HashMap();
        parameters.put("Type", type);
        job.setParameters(parameters);
        return run(job);
    }

    @Test
    public void safariGroupsOfSeveralMembersAddedAndSynced() throws Exception {
        String dn = "61378" + (System.nanoTime() % 100000 + 100000);
        // a hunt group of three members, a simring group of two and a call pickup group of two, under the names the
        // Safari service reads; the last member is the value the syncs take back from the switch
        String[][] groups = { { "HUNT_GROUP", "Hunt Group", "huntGroupDN=" + dn, "huntNoAnsTimer=20", "huntIterations=1",
                "huntAlgorithm=SEQ", "huntMember1DN=6137700001", "huntMember2DN=6137700002", "huntMember3DN=6137700003" },
                { "SIMRNG", "Simring Group", "mainDN=" + dn, "memberDn___0=6137700001", "memberDn___1=6137700002" },
                { "CPU", "Call Pickup Group", "pickupGrpName=P" + dn, "csgProfileName=CSG1", "subscriberDn___0=6137700001",
                        "subscriberDn___1=6137700002" } };
        for (String[] g : groups) {
            AVSConfig config = group(g[0], Arrays.copyOfRange(g, 2, g.length));
            JobListener added = run(new SafariGroupJob(new AVSConfigAction(config, AVSConfigAction.ACTIVATE, null)), g[1]);
            assertTrue(added.text.toString(), config.getSID() != null);
            String[] last = g[g.length - 1].split("=");

            config.setPropertyValues(new String[] { last[0] + "=6137700009" });
            config.setIsModified(true);
            config.store();
            run(new SafariGroupSyncJob(config, "LB_SAFARI"), g[0].equals("HUNT_GROUP") ? "HG" : g[0]);
            AVSConfig read = (AVSConfig) BO.read(AVSConfig.class, "avs_config_sid='" + config.getSID() + "'");
            assertEquals(last[1], read.getPropertyValue(last[0]));

            // the Schedule Editor's Safari Group Sync (switch and Type, no group) syncs each group of the type on the switch
            config.setPropertyValues(new String[] { last[0] + "=6137700009" });
            config.setIsModified(true);
            config.store();
            run(new SafariGroupSyncJob("LB_SAFARI"), g[1]);
            read = (AVSConfig) BO.read(AVSConfig.class, "avs_config_sid='" + config.getSID() + "'");
            assertEquals(last[1], read.getPropertyValue(last[0]));
        }
    }

    @Test
    public void authCodeSync() throws Exception {
        Integer pkSwitch = loopbackSwitch("SAFARI").getPkSwitch();
        String code = String.valueOf(System.nanoTime() % 900000 + 100000);
        new SafariLimitedTrySwitchTask(pkSwitch, 1, "add", "authCode",
                new SVAttribute[] { new SVAttribute("authCode", code), new SVAttribute("description", "lobby") }).execute();
        run(new AuthCodeSyncJob("LB_SAFARI"));
        boolean stored = false;
        for (Iterator i = BO.readCollection(AuthCode.class, "a.PK_SWITCH = '" + pkSwitch + "'").iterator(); i.hasNext();) {
            stored |= code.equals(((AuthCode) i.next()).getAuthCode());
        }
        assertTrue(stored);
    }

    /**
     * The Group Explorer's New Group dialog on LB_SAFARI: its group type list (GroupType, 1.GROUP
     * TYPES) offers the Safari group types to the seed customer, and a simring group of its
     * SimringGroupPanel, a main line with SIMRNG (offered once) and a member line of the same
     * customer group, passes the Safari service's check and is added on the switch and stored.
     */
    @Test
    public void safariGroupTypesOfferedAndSimringGroupAdded() throws Exception {
        Integer pkSwitch = loopbackSwitch("SAFARI").getPkSwitch();
        ParamSet context = new ParamSet();
        context.setParam("pkCustomer", "900");
        context.setParam("switchType", "SAFARI");
        context.setParam("pkSwitch", pkSwitch.toString());
        Map types = PropertyTypeManager.getPropertyTypeService().getValuesRemote(Integer.valueOf(1), "GROUP TYPES", context);
        assertTrue(String.valueOf(types), types.keySet().containsAll(Arrays.asList("HUNT_GROUP", "SIMRNG", "CPU")));

        // a main line with the simultaneous ring feature and a member line, both in the seed's customer group
        String dn = "61379" + (System.nanoTime() % 100000 + 100000);
        String member = "61378" + (System.nanoTime() % 100000 + 100000);
        StationAction main = StationOrderJobTest.newLine(new String[] { "SAFARI", "2500", "0", "DN", "ServiceId", null, "SIMRNG" }, dn);
        StationOrderJobTest.newLine(new String[] { "SAFARI", "2500", "0", "DN", "ServiceId", null, null }, member);
        int simring = 0;
        for (Iterator i = main.getAvailableFeatures(new Filter() {
            public boolean meetsCriteria(Object o) {
                return true;
            }
        }, null).iterator(); i.hasNext();) {
            simring += "SIMRNG".equals(((strata.pswitch.Feature) i.next()).getFeatureCode()) ? 1 : 0;
        }
        assertEquals(1, simring);

        AVSConfig config = new AVSConfig("SIMRNG", "SAFARI");
        config.setPkCustomer(Integer.valueOf(900));
        config.setPkSwitch(pkSwitch);
        config.setPropertyValues(new String[] { "mainDN=" + dn, "memberDn___0=" + member });
        assertEquals("Main DN", ((strata.common.bo.ConfigAttribute) config.getProperty("mainDN")).getDescription()); // the sheet's row
        // the SimringGroupPanel's execute checks the group with the Safari service first
        assertTrue(config.finalValidation());
        JobListener added = run(new SafariGroupJob(new AVSConfigAction(config, AVSConfigAction.ACTIVATE, null)), "Simring Group");
        assertTrue(added.text.toString(), config.getSID() != null);
        AVSConfig read = (AVSConfig) BO.read(AVSConfig.class, "avs_config_sid='" + config.getSID() + "'");
        assertEquals(member, read.getPropertyValue("memberDn___0"));

        // the explorer lists it with its config's SID and code, which it opens the group's panel by
        GroupFindCriteria criteria = new GroupFindCriteria();
        criteria.setPkSwitch(pkSwitch);
        criteria.setGroupTypeCode("SIMRNG");
        Connection conn = ConnectionPoolManager.getConnection();
        boolean listed = false;
        try {
            ResultSet rows = conn.createStatement().executeQuery(new GroupQuery().getQuery(criteria, new Date(), null));
            while (rows.next()) {
                listed |= config.getSID().toString().equals(rows.getString(2)) && "SAFARI".equals(rows.getString(9));
            }
        } finally {
            conn.close();
        }
        assertTrue(listed);
    }

    /**
     * Click-to-call of a Safari subscriber through the ClickToCall service: the SIP service sends a
     * REFER to LB_SAFARI's SIP server (safariSipAddress:safariSipPort, a listener here), which
     * accepts it and reports the call answered.
     */
    @Test(timeout = 60000) // the SIP service waits for the server's answer with no limit of its own
    public void clickToCallReachesTheSafariSipServer() throws Exception {
        Config.setProperty("strata.safari.sipServer.listenPort", "5071"); // not the running server's
        String dn = "61378" + (System.nanoTime() % 100000 + 100000);
        sql("INSERT INTO IN_STATION (STATION_SID, STATION_VERSION, STATUS_CODE, PK_SWITCH, SWITCHTYPE, DIRECTORY_NUMBER) "
                + "VALUES (?, 1, 1, ?, 'SAFARI', ?)", Long.valueOf(dn), loopbackSwitch("SAFARI").getPkSwitch(), dn);
        DatagramSocket sipServer = new DatagramSocket(5070, InetAddress.getByName("127.0.0.1"));
        String[] refer = new String[1];
        Thread answer = new Thread(() -> {
            try {
                DatagramPacket in = new DatagramPacket(new byte[4096], 4096);
                sipServer.receive(in);
                refer[0] = new String(in.getData(), 0, in.getLength());
                String via = header(refer[0], "Via"), from = header(refer[0], "From"), to = header(refer[0], "To");
                String callId = header(refer[0], "Call-ID");
                reply(sipServer, in, "SIP/2.0 202 Accepted\r\nVia: " + via + "\r\nFrom: " + from + "\r\nTo: " + to
                        + ";tag=c2c\r\nCall-ID: " + callId + "\r\nCSeq: 1 REFER\r\nContent-Length: 0\r\n\r\n");
                String body = "SIP/2.0 200 OK\r\n";
                // sent again (a new CSeq) until answered 200: the SIP stack may take it before the 202
                // has made the dialog it belongs to, and refuse it (481)
                String answered = "";
                for (int cseq = 1; cseq <= 20 && !answered.startsWith("SIP/2.0 200"); cseq++) {
                    reply(sipServer, in, "NOTIFY " + header(refer[0], "Contact").replaceAll(".*<(.*)>.*", "$1") + " SIP/2.0\r\n"
                            + "Via: SIP/2.0/UDP 127.0.0.1:5070;branch=z9hG4bKc2c" + cseq + "\r\nFrom: " + to + ";tag=c2c\r\nTo: "
                            + from + "\r\nCall-ID: " + callId + "\r\nCSeq: " + cseq + " NOTIFY\r\nMax-Forwards: 70\r\n"
                            + "Contact: <sip:safari@127.0.0.1:5070>\r\nEvent: refer\r\nSubscription-State: terminated;reason=noresource\r\n"
                            + "Content-Type: message/sipfrag\r\nContent-Length: " + body.length() + "\r\n\r\n" + body);
                    DatagramPacket response = new DatagramPacket(new byte[4096], 4096);
                    sipServer.receive(response);
                    answered = new String(response.getData(), 0, response.getLength());
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                refer[0] = String.valueOf(refer[0]) + e;
            }
        });
        answer.start();
        try {
            ClickToCallService service = (ClickToCallService) StrataClient.getService("ClickToCall");
            service.subscriberClickToCall(dn, null, dn, "6137700003");
            answer.join(5000);
            assertTrue(refer[0], refer[0].startsWith("REFER sip:6137700003@127.0.0.1:5070 SIP/2.0"));
            assertTrue(refer[0], refer[0].contains("<sip:" + dn + "@127.0.0.1:5070>"));
        } finally {
            sipServer.close();
            sql("DELETE FROM IN_STATION WHERE STATION_SID = ?", Long.valueOf(dn));
        }
    }

    /**
     * SIMRNG added from the Feature Palette to an existing line of LB_SAFARI (Edit Station, Save,
     * Execute): the line's end point, its ServiceId, is stored with it (also when an earlier line of the DN
     * left it), so the modify is ready,
     * executes, and the line then takes a simring group as its main DN. Deleted again (Open Station,
     * Delete Feature, with a new DisplayName, Save, Execute), SIMRNG leaves the Safari server's line, which
     * takes the name and keeps LSR.
     */
    @Test
    public void simringAddedToAnExistingLineExecutes() throws Exception {
        String dn = "61377" + (System.nanoTime() % 100000 + 100000);
        // the DN's end point is left from an earlier line of the DN (a disconnect keeps it), so the new line finds it
        sql("INSERT INTO IN_OE (OE_SID, CODE, PK_SWITCH, SWITCHTYPE) VALUES (?, ?, ?, 'SAFARI')", Integer.valueOf(dn.substring(2)), dn,
                loopbackSwitch("SAFARI").getPkSwitch());
        StationAction line = StationOrderJobTest.newLine(new String[] { "SAFARI", "2500", "0", "DN", "ServiceId", null, null }, dn);
        int sid = line.getTargetStation().getStationSID();
        Order order = new Order();
        order.setDescription("Default New Ord Description");
        order.setProcessingDate(new Date());
        order.setPkCustomer(Integer.valueOf(900));
        OrderComponentRequest request = new OrderComponentRequest(new Date());
        request.add(new StationActionRequest(1, Station.readActiveStation(sid).getKey()));
        order.addComponents(new StationOrderManager().getOrderComponents(request));
        ((StationAction) order.getStationActions().get(0)).activate(new int[] { 0, 0 }, new String[] { "SIMRNG", "LSR" });
        order.validate();
        order.setIsModified(true);
        order.storeCompressed();
        assertTrue(order.isReadyToExecute());
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        order.executeAsynchronously(listener);
        listener.waitForCompletion(15000);
        assertTrue(listener.actionSucceeded());
        assertEquals(Action.PROCESSED, ((Order) BO.read(new OrderBOKey(order.getOrderSID()))).getProcessingState());
        assertTrue(Station.readActiveStation(sid).findStationKey(0).findFeatureMember("SIMRNG") != null);

        AVSConfig config = new AVSConfig("SIMRNG", "SAFARI");
        config.setPkCustomer(Integer.valueOf(900));
        config.setPkSwitch(loopbackSwitch("SAFARI").getPkSwitch());
        config.setPropertyValues(new String[] { "mainDN=" + dn });
        assertTrue(config.finalValidation());

        order = new Order();
        order.setDescription("Default New Ord Description");
        order.setProcessingDate(new Date());
        order.setPkCustomer(Integer.valueOf(900));
        request = new OrderComponentRequest(new Date());
        request.add(new StationActionRequest(1, Station.readActiveStation(sid).getKey()));
        order.addComponents(new StationOrderManager().getOrderComponents(request));
        ((StationAction) order.getStationActions().get(0)).deactivate(0, "SIMRNG");
        // the line's display name changed in the same edit: the DN's modify names no call features
        ((StationAction) order.getStationActions().get(0)).findFeatureMember(0, "DN").getProperty("DisplayName").setValue("Lobby");
        order.validate();
        order.setIsModified(true);
        order.storeCompressed();
        listener = new SimpleChainedWaitListener();
        order.executeAsynchronously(listener);
        listener.waitForCompletion(15000);
        assertEquals(Action.PROCESSED, ((Order) BO.read(new OrderBOKey(order.getOrderSID()))).getProcessingState());
        strata.pswitch.connection.SessionSwitchConnection conn = orderConnection(loopbackSwitch("SAFARI"));
        String service = ((ISafariConnection) ((strata.pswitch.connection.PooledSessionConnection) conn).getInternalConnection())
                .getService().get(new PcspArg[] { key(dn) })[0].getXmlEncoding();
        conn.close();
        assertTrue(service, service.indexOf("<CfSIMRNG>") == -1 && service.indexOf("<CfLSR>") != -1 && service.indexOf("Lobby") != -1);
    }

    /**
     * Disconnect of Safari lines (Station Browser, Disconnect, Execute): the DN's disconnect goes to
     * the Safari server's delete, which takes the line away, and the order ends at 3; the disconnect
     * of a line the server no longer holds is refused and its order ends at 0 with the server's error.
     */
    @Test
    public void safariLineDisconnectDeletesItOnTheServer() throws Exception {
        String[] dns = new String[2];
        int[] sids = new int[2];
        for (int i = 0; i < 2; i++) {
            dns[i] = "6137" + i + (System.nanoTime() % 100000 + 100000);
            sids[i] = StationOrderJobTest.newLine(new String[] { "SAFARI", "2500", "0", "DN", "ServiceId", null, null }, dns[i])
                    .getTargetStation().getStationSID();
        }
        // the Safari server of LB_SAFARI as its connections reach it; it no longer holds the second line
        strata.pswitch.connection.SessionSwitchConnection conn = orderConnection(loopbackSwitch("SAFARI"));
        PcspI01ServiceRemote server = ((ISafariConnection) ((strata.pswitch.connection.PooledSessionConnection) conn)
                .getInternalConnection()).getService();
        conn.close();
        server.delete(new PcspArg[] { key(dns[1]) });
        for (int i = 0; i < 2; i++) {
            Order order = new Order();
            order.setDescription("Default New Ord Description");
            order.setProcessingDate(new Date());
            order.setPkCustomer(Integer.valueOf(900));
            OrderComponentRequest request = new OrderComponentRequest(new Date());
            request.add(new StationActionRequest(2, Station.readActiveStation(sids[i]).getKey()));
            order.addComponents(new StationOrderManager().getOrderComponents(request));
            order.validate();
            order.setIsModified(true);
            order.storeCompressed();
            SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
            order.executeAsynchronously(listener);
            listener.waitForCompletion(15000);
            Order done = (Order) BO.read(new OrderBOKey(order.getOrderSID()));
            assertEquals(i == 0 ? Action.PROCESSED : Action.READY, done.getProcessingState());
            assertEquals(1, server.get(new PcspArg[] { key(dns[i]) })[0].getCmdStatus());
            String errors = "";
            for (Iterator f = ((StationAction) done.getStationActions().get(0)).getFeatureActions().iterator(); f.hasNext();) {
                for (Iterator m = ((strata.common.bo.FeatureAction) f.next()).getFeatureActionMessages().iterator(); m.hasNext();) {
                    errors += ((strata.common.bo.SystemMessage) m.next()).getRelayedMessage();
                }
            }
            assertEquals(errors, i == 1, errors.indexOf("Service " + dns[i] + " does not exist") != -1);
        }
    }

    /**
     * The Safari group sheets' own checks (their configs' checkRequiredProperties), run as the sheet
     * validates its group on each change: each mistake is the group's message and the group is not
     * ready, so the sheet does not execute it; a good group is ready.
     */
    @Test
    public void safariGroupSheetsRefuseTheirMistakes() throws Exception {
        strata.common.service.message.MessageServiceController.getInstance().start(); // the messages' types
        assertEquals("NO_DUPS_IN_SIMRNG_LIST", refused("SIMRNG", "mainDN=6137900001", "memberDn___0=6137900001"));
        assertEquals("VLD_REQPRP", refused("SIMRNG", "mainDN=", "memberDn___0=6137900001"));
        assertEquals("VLD_CPC_HUNT_ALG_ITER", refused("HUNT_GROUP", "huntGroupDN=6137900002", "huntNoAnsTimer=20",
                "huntIterations=2", "huntAlgorithm=SEQ", "huntMember1DN=6137700001"));
        assertEquals(null, refused("HUNT_GROUP", "huntGroupDN=6137900002", "huntNoAnsTimer=20",
                "huntIterations=1", "huntAlgorithm=SEQ", "huntMember1DN=6137700001"));
        assertEquals(null, refused("SIMRNG", "mainDN=6137900001", "memberDn___0=6137900003"));
        // the sheet's final check before it executes: a new hunt group whose member is its own DN
        AVSConfig own = group("HUNT_GROUP", "huntGroupDN=6137900002", "huntNoAnsTimer=20", "huntIterations=1",
                "huntAlgorithm=SEQ", "huntMember1DN=6137900002");
        assertFalse(own.finalValidation());
        assertEquals("MEMBER_DNS_CANNOT_BE_HUNT_DNS", ((strata.common.bo.SystemMessage) own.getMessages().get(0)).getCode());
    }

    private static AVSConfig group(String code, String... values) throws Exception {
        AVSConfig config = new AVSConfig(code, "SAFARI");
        config.setPkCustomer(Integer.valueOf(900));
        config.setPkSwitch(loopbackSwitch("SAFARI").getPkSwitch());
        config.setDescription("Group " + code);
        config.setPropertyValues(values);
        return config;
    }

    /** The code of the message a new group of the sheet gets for these values, null if it is ready. */
    private static String refused(String code, String... values) throws Exception {
        AVSConfig config = group(code, values);
        assertEquals(config.getMessages().isEmpty(), config.isReadyToExecute());
        return config.isReadyToExecute() ? null : ((strata.common.bo.SystemMessage) config.getMessages().get(0)).getCode();
    }

    private static PcspArg key(String serviceId) {
        PcspArg arg = new PcspArg();
        arg.setKey(serviceId);
        return arg;
    }

    private static String header(String message, String name) {
        for (String line : message.split("\r\n")) {
            if (line.regionMatches(true, 0, name + ":", 0, name.length() + 1)) {
                return line.substring(name.length() + 1).trim();
            }
        }
        return null;
    }

    private static void reply(DatagramSocket socket, DatagramPacket to, String message) throws Exception {
        byte[] bytes = message.getBytes("UTF-8");
        socket.send(new DatagramPacket(bytes, bytes.length, to.getSocketAddress()));
    }
}
