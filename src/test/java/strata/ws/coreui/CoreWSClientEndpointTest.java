package strata.ws.coreui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.c3c.server.MainController;
import strata.common.Config;
import strata.common.bo.User;
import strata.common.service.StrataClient;
import strata.common.service.session.Session;
import strata.common.service.session.WebServerController;

/**
 * The client's web service calls (CoreWSClient) against the server's endpoints, both in this VM,
 * with the database that scripts/setup-db.sh loads (user admin).
 */
public class CoreWSClientEndpointTest {

	private static final String PASSWORD = "admin"; // the seeded administrator
	@BeforeClass
	public static void startServer() throws Exception {
		MainController.registerSubjectHandler();
		Config.initialize("/etc/ServerConfig.properties");
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Config.setProperty("WEB_PORT", String.valueOf(port));
		StrataClient.initializeInternalServerSession();
		// the client's WEB_CODEBASE (StrataClient.getWebCodeBase reads it from the VM's session)
		StrataClient.getSession().getClientInfo().setWebCodeBase("http://localhost:" + port);
		WebServerController.getInstance().start();
		// as the client does before it logs in (StrataClient.connect)
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
	}

	private static CoreWSClient client(String password) {
		CoreWSClient client = new CoreWSClient();
		client.setUserID("admin");
		client.setPassword(password);
		client.setClientVMID("1");
		client.setClientLocale("en_US");
		client.setClientTimeZone("UTC");
		client.setClientInterface("C3C_API");
		return client;
	}

	@Test
	public void loginGivesASessionWhoseServicesAreCalledThroughCoreService() throws Exception {
		Session session = client(PASSWORD).login();

		assertNotNull(session);
		assertEquals("admin", ((User) session.getIdentity()).getUserID());
		// runs SessionServiceImpl on the server, in the session the login made, with the role
		// of the HTTP credentials
		assertEquals("c3cUser", session.getSessionService().getCurrentUserRolesString());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		assertNull(client("wrong").login());
	}

	/** Help > Contents opens WEB_CODEBASE/docs/?C3CSESSIONID=... (HelpViewerLauncher). */
	@Test
	public void helpPageAnswersUnderDocs() throws Exception {
		java.net.HttpURLConnection docs = (java.net.HttpURLConnection) new java.net.URL(
				"http://localhost:" + Config.getProperty("WEB_PORT") + "/docs/?C3CSESSIONID=1").openConnection();
		assertEquals(200, docs.getResponseCode());
		try (java.io.InputStream in = docs.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<title>C3C Help</title>"));
		}
	}

	@Test
	public void adminUIServiceAnswersBeforeLogin() {
		assertEquals("ribbon_branding", new CoreWSClient().getDefaultBrandingID());
	}
}
