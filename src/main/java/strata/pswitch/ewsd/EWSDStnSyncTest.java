/*
 * Test case that connects as administrator in its constructor. getSwitchService fetches the
 * "Switch" service through StrataClient and casts it to SwitchService.
 */
package strata.pswitch.ewsd;

import strata.common.service.StrataClient;
import strata.common.service.pswitch.SwitchService;
import strata.test.JTestCase;

public class EWSDStnSyncTest extends JTestCase
{
    public EWSDStnSyncTest(String name)
    {
        super(name);
        connectAsAdministrator();
    }

    public void testStnSync()
    {

    }

    public SwitchService getSwitchService() throws Exception
    {
        SwitchService switchService = null;
        switchService = (SwitchService) StrataClient.getService("Switch");
        return switchService;
    }
}
