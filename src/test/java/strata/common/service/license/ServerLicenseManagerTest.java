package strata.common.service.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import strata.common.db.PersisterTestSupport;
import strata.common.service.StrataClient;

/**
 * No licence file ships, so the licence service, the client's licence checks and the dump of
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

    /** Runs a main in a JVM of its own, as scripts/run.sh does; its output once it has ended. */
    private static String run(String main) throws Exception {
        File out = File.createTempFile("main", ".out");
        try {
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                    System.getProperty("java.class.path"), main).redirectErrorStream(true).redirectOutput(out).start();
            if (!p.waitFor(60, TimeUnit.SECONDS)) {
                p.destroyForcibly();
                throw new AssertionError(main + " did not end");
            }
            return new String(Files.readAllBytes(out.toPath()));
        } finally {
            out.delete();
        }
    }

    /** The command-line mains print their results, their Log lines too, and end. */
    @Test
    public void mainsPrintTheirResultsAndEnd() throws Exception {
        String license = run("strata.common.service.license.ServerLicenseManager");
        assertTrue(license, license.contains("Missing license.xml file."));
        String time = run("strata.common.property.Time");
        assertTrue(time, time.contains("receiving: 10:45"));
    }
}
