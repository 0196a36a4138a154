package strata.pswitch.voicemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.unisys.www.MCPI.AddMailboxRequest;

import strata.common.bo.Action;
import strata.common.bo.Customer;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.Switch;
import strata.common.bo.SystemMessage;
import strata.pswitch.SwitchDriverTestSupport;
import strata.pswitch.voicemail.unisys.UnisysVoicemailCommandContainer;

/**
 * The voicemail driver: a VOICEMAIL feature action's VoicemailCommand, applied on the order's
 * connection of the station's switch (LB_DMS100), goes to the customer's voicemail server. On the
 * Unisys server (UnisysLoopback from the switch's pool) an added mailbox completes the action and
 * adding it again fails it with the server's text; a customer without a voicemail server fails it
 * with NO_VOICEMAIL. An auto attendant (ATD) action reaches the customer's ASVM server the same way.
 */
public class VoicemailDriverTest extends SwitchDriverTestSupport {

    private static FeatureAction voicemailAction(Switch sw, Integer pkCustomer) {
        return action(sw, pkCustomer, "VOICEMAIL");
    }

    private static FeatureAction action(Switch sw, Integer pkCustomer, String featureCode) {
        Station station = station(sw, "IBN", "6135550100", null);
        station.pkCustomer = pkCustomer;
        StationAction action = modify(station, station);
        FeatureMember member = new FeatureMember(sw.getPkSwitch(), featureCode, false);
        member.setPkCustomer(pkCustomer);
        return new FeatureAction(action, member, FeatureAction.ACTIVATE);
    }

    private static VoicemailCommand addMailbox(FeatureAction action, String mailbox) {
        UnisysVoicemailCommandContainer container = new UnisysVoicemailCommandContainer(UnisysVoicemailCommandContainer.CREATE);
        AddMailboxRequest add = new AddMailboxRequest();
        add.setMailbox(mailbox);
        add.setCOS("1");
        container.addCommand(add);
        return new VoicemailCommand(container, action, "1", "mailbox");
    }

    /** A customer whose voicemail server is the loopback server of the type. */
    private static Customer customerOn(String type) throws Exception {
        Switch vm = loopbackSwitch(type);
        Customer customer = new Customer();
        customer.setCustomerName("VM customer " + System.nanoTime());
        customer.serviceProviderID = Integer.valueOf(1);
        customer.storeCompressed();
        customer.addCustomerSwitch(new CustomerSwitch(customer.getPkCustomer(), vm.getPkSwitch(), vm.getSwitchID(), type, "VOICE_MAIL"));
        customer.storeCompressed();
        return customer;
    }

    @Test
    public void unisysMailbox() throws Exception {
        Switch sw = loopbackSwitch("DMS100");
        Customer customer = customerOn("UNISYS");
        String mailbox = "613" + (System.nanoTime() % 10000000 + 10000000);

        FeatureAction added = voicemailAction(sw, customer.getPkCustomer());
        apply(sw, addMailbox(added, mailbox));
        assertEquals(Action.PROCESSED, added.getProcessingState());

        FeatureAction again = voicemailAction(sw, customer.getPkCustomer());
        apply(sw, addMailbox(again, mailbox));
        assertEquals(Action.READY, again.getProcessingState());
        String text = ((SystemMessage) again.getFeatureActionMessages().get(0)).getRelayedMessage();
        assertTrue(text, text.indexOf("already exists") != -1);

        Customer without = new Customer();
        without.setCustomerName("No VM customer " + System.nanoTime());
        without.serviceProviderID = Integer.valueOf(1);
        without.storeCompressed();
        FeatureAction refused = voicemailAction(sw, without.getPkCustomer());
        apply(sw, addMailbox(refused, mailbox));
        assertEquals(Action.READY, refused.getProcessingState());
        assertEquals("NO_VOICEMAIL", ((SystemMessage) refused.getFeatureActionMessages().get(0)).getCode());
    }

    /**
     * Auto attendant: an ATD feature action's ASVM command object goes through ATDCommand to the
     * ASVM command; the customer's ASVM server is an emulator, which takes it as done.
     */
    @Test
    public void autoAttendantOnAsvm() throws Exception {
        Switch sw = loopbackSwitch("DMS100");
        Customer customer = customerOn("ASVM");
        FeatureAction action = action(sw, customer.getPkCustomer(), "ATD");
        strata.pswitch.voicemail.asvm.ASVMSwitchCommandObject menu = new strata.pswitch.voicemail.asvm.ASVMSwitchCommandObject();
        java.util.HashMap<String, Object> mediaBox = new java.util.HashMap<String, Object>();
        mediaBox.put("MediaBoxNum", "6135550100");
        menu.setCommand("MediaBox.Create");
        menu.setParameters(mediaBox);
        apply(sw, new strata.pswitch.atd.ATDCommand(menu, action, "1", "auto attendant"));
        assertEquals(Action.PROCESSED, action.getProcessingState());
    }
    /**
     * A voice-mail box and an auto attendant added to a new DMS100 line of the seed customer, whose
     * voice mail server is LB_ASVM: each feature takes the properties of its ASVM folder, and the
     * line's commands from the switch's command factory bring each to the ASVM server. The client
     * offers neither (VOICEMAIL needs the VoiceMailSystem licence, the palette leaves ATD out), so
     * this starts behind those checks.
     */
    @Test
    public void mailboxAndAutoAttendantOfALineReachTheirServer() throws Exception {
        Switch sw = loopbackSwitch("DMS100");
        for (String code : new String[] { "VOICEMAIL", "ATD" }) {
            String dn = "61358" + (System.nanoTime() % 100000 + 100000);
            strata.common.bo.Order order = new strata.common.bo.Order();
            order.setPkCustomer(Integer.valueOf(900));
            Station station = new Station();
            station.setPkCustomer(Integer.valueOf(900));
            station.setPkSwitch(sw.getPkSwitch());
            order.addStationActions(strata.sa.StationUtil.batchDuplicate(station, 1, 0));
            StationAction action = (StationAction) order.getStationActions().get(0);
            action.setStationModelCode("2500");
            action.setOE("HOST 00 0 07 " + dn.substring(9));
            action.modify(1, "DN", new String[] { "DN=" + dn });
            FeatureMember member = action.activate(1, code);
            assertTrue(code, member.isStreamwideVoicemail());
            execute(sw, action);
            assertEquals(code, Action.PROCESSED, member.getAction().getProcessingState());
        }
    }
}
