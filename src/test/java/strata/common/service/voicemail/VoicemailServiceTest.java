package strata.common.service.voicemail;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import strata.common.bo.VMParameter;
import strata.common.db.PersisterTestSupport;
import strata.common.service.StrataClient;
import strata.pswitch.voicemail.asvm.VMParams;

/**
 * The Voicemail service keeps a voicemail switch's parameters: a sync stores those the switch has
 * and the database lacks, lists them as available to customers, and drops those the switch no
 * longer has.
 */
public class VoicemailServiceTest extends PersisterTestSupport {

    private static VMParams param(int pkSwitch, int key, String value) {
        VMParams param = new VMParams();
        param.setPkSwitch(pkSwitch);
        param.setCode("COS");
        param.setKey(key);
        param.setValue(value);
        return param;
    }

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
        int pkSwitch = (int) (990000 + System.nanoTime() % 9000);
        ArrayList<VMParams> params = new ArrayList<VMParams>();
        params.add(param(pkSwitch, 1, "Basic"));
        params.add(param(pkSwitch, 2, "Executive"));
        service.syncronizeData(params);
        assertEquals("1=Basic 2=Executive", available(service, pkSwitch));

        params.remove(0);
        service.syncronizeData(params);
        assertEquals("2=Executive", available(service, pkSwitch));
    }
}
