/*
 * Test case whose constructor connects as administrator before any test method runs.
 * getSwitchService looks up the service registered as "Switch" and casts it to SwitchService, so
 * another service type would cause a ClassCastException.
 */
package strata.pswitch.ewsd;

import strata.common.service.StrataClient;
import strata.common.service.pswitch.SwitchService;
import strata.test.JTestCase;

public class EWSDStnParserTest extends JTestCase
{
    public EWSDStnParserTest(String name)
    {
        super(name);
        connectAsAdministrator();
    }

    public void testAnalogStnParser()
    {

    }

    public void testISDNStnParser()
    {

    }

    public SwitchService getSwitchService() throws Exception
    {
        SwitchService switchService = null;
        switchService = (SwitchService) StrataClient.getService("Switch");
        return switchService;
    }
}
