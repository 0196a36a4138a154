package strata.common.service.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import strata.common.db.PersisterTestSupport;
import strata.common.service.StrataClient;

/**
 * S10: no licence file ships, so the licence service, the client's licence checks and the dump of
 * ServerLicenseManager.main find nothing licensed.
 */
public class ServerLicenseManagerTest extends PersisterTestSupport {

    @Test
    public void nothingIsLicensedWithoutALicenceFile() throws Exception {
        LicenseManagerService service = (LicenseManagerService) StrataClient.getService("LicenseService");
        assertTrue(service.getLicenseMap().isEmpty());
        assertFalse(ClientLicenseManager.getInstance().licenseActive("SIPDevice", "ConfigurationServer"));

        PrintStream out = System.out;
        ByteArrayOutputStream dump = new ByteArrayOutputStream();
        System.setOut(new PrintStream(dump, true));
        try {
            ServerLicenseManager.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("", dump.toString().trim());
    }
}
