/*
 * Tests for the Voicemail service. The first test syncs a list of COS parameters for a switch key
 * that varies between runs, then syncs again with one parameter removed, and compares the
 * available parameters after each sync. The second test stores a customer linked to the LB_UNISYS
 * switch as its voice mail server, plus a subscriber of that customer. It places a message
 * directly into the loopback voicemail server's private messages map, saves it through the
 * service, and checks that listing the mailbox returns exactly that message.
 */
package strata.common.service.voicemail;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;

import strata.common.bo.Customer;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.Switch;
import strata.common.bo.VMParameter;
import strata.common.db.PersisterTestSupport;
import strata.common.service.StrataClient;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.pswitch.voicemail.asvm.VMParams;
import strata.subscriber.bo.Subscriber;
import strata.ws.selfcare.voicemail.VoiceMsg;

/**
 * The Voicemail service keeps a voicemail switch's parameters: a sync stores those the switch has
 * and the database lacks, lists them as available to customers, and drops those the switch no
 * longer has. A message saved on an emulated voicemail server stays in its mailbox.
 */
public class VoicemailServiceTest extends PersisterTestSupport {

    /**
     * Builds a COS parameter of the given switch with the given key and value.
     */
    private static VMParams param(int pkSwitch, int key, String value) {
        VMParams param = new VMParams();
        param.setPkSwitch(pkSwitch);
        param.setCode("COS");
        param.setKey(key);
        param.setValue(value);
        return param;
    }

    /**
     * Joins the available COS parameters as space-separated key=value pairs, trimmed, e.g.
     * "1=Basic 2=Executive".
     */
    private static String available(VoicemailService service, int pkSwitch) {
        StringBuilder list = new StringBuilder();
        for (Object param : service.getAvailableVMParams(Integer.valueOf(pkSwitch), "COS")) {
            list.append(((VMParameter) param).getKey()).append('=').append(((VMParameter) param).getValue()).append(' ');
        }
        return list.toString().trim();
    }

    @Test
    public void syncStoresTheSwitchsParametersAndDropsTheRest() throws Exception {
        VoicemailService service = (VoicemailService) StrataClient.getService("Voicemail");
        // If nanoTime % 9000 is 3345, the key is 993345, so each run works on its own switch key.
        int pkSwitch = (int) (990000 + System.nanoTime() % 9000);
        ArrayList<VMParams> params = new ArrayList<VMParams>();
        params.add(param(pkSwitch, 1, "Basic"));
        params.add(param(pkSwitch, 2, "Executive"));
        // The first sync stores both parameters, and both are then listed as available.
        service.syncronizeData(params);
        assertEquals("1=Basic 2=Executive", available(service, pkSwitch));

        // Dropping key 1 from the list and syncing again should leave only key 2 stored.
        params.remove(0);
        service.syncronizeData(params);
        assertEquals("2=Executive", available(service, pkSwitch));
    }

    /**
     * A subscriber of a customer whose voicemail server is LB_UNISYS, an emulator, saves a message
     * of the loopback server's mailbox: the message is still listed afterwards.
     */
    @Test
    public void savingAMessageOnTheEmulatorKeepsIt() throws Exception {
        // Both controllers are started before the switch lookup below.
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
        Switch vm = SwitchManager.getSwitchManager().getSwitch("LB_UNISYS");
        Customer customer = new Customer();
        customer.setCustomerName("Voicemail customer " + System.nanoTime());
        customer.serviceProviderID = Integer.valueOf(1);
        // The customer is stored once so that getPkCustomer has a value for the CustomerSwitch,
        // then stored again with the link.
        customer.storeCompressed();
        // Links the customer to the LB_UNISYS switch with type UNISYS and role VOICE_MAIL.
        customer.addCustomerSwitch(new CustomerSwitch(customer.getPkCustomer(), vm.getPkSwitch(), vm.getSwitchID(), "UNISYS", "VOICE_MAIL"));
        customer.storeCompressed();
        Subscriber subscriber = new Subscriber("Voicemail subscriber", customer.getPkCustomer());
        subscriber.storeCompressed();
        // A message id of its own, so that the listing can be matched to this message only.
        String id = "vm" + System.nanoTime();
        VoiceMsg msg = new VoiceMsg();
        msg.voicemailID = id;
        // The loopback server's messages map is private, so reflection puts the message in, where
        // saveVoiceMessage can find it by its id.
        Field messages = VoicemailServerLoopback.class.getDeclaredField("messages");
        messages.setAccessible(true);
        ((Map) messages.get(VoicemailServerLoopback.getInstance())).put(id, msg);

        VoicemailService service = (VoicemailService) StrataClient.getService("Voicemail");
        service.saveVoiceMessage(subscriber.getSID(), "6135550100", id);
        StringBuilder listed = new StringBuilder();
        for (VoiceMsg each : service.getVoiceMessageList(subscriber.getSID(), "6135550100")) {
            listed.append(each.voicemailID).append(' ');
        }
        // The mailbox listing holds this one message id and nothing else.
        assertEquals(id, listed.toString().trim());
    }
}
