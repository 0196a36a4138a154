package strata.sipdevice.gui.configServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;

import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.ConfigServer;
import strata.common.bo.ConfigServerBOKey;
import strata.common.db.PersisterTestSupport;
import strata.common.service.WaitingStatusListener;
import strata.common.service.job.EdpConnectionTestJob;
import strata.common.service.job.JobServiceImpl;
import strata.common.service.nms.NMSServiceImpl;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.session.WebServerController;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * The NMS config-server node: a server stored as ConfigServerPropertySheet stores it, listed
 * by the NMS service for ConfigServerPanel, reopened and stored again in its sheet, and its
 * connection tested by the job the sheet runs,
 * against the server's web port, where the config server's stand-in answers, and a closed port.
 */
public class ConfigServerNMSTest extends PersisterTestSupport
{
	private static boolean test(int port) throws Exception
	{
		WaitingStatusListener listener = new WaitingStatusListener();
		new JobServiceImpl().execute(new EdpConnectionTestJob("http", "127.0.0.1", port, 2000), listener);
		listener.waitForCompletion(15000);
		return listener.actionSucceeded();
	}

	@Test
	public void configServerIsStoredListedAndTested() throws Exception
	{
		PropertyTypeServiceController.getInstance().start(); // the sheet's lists, as the server loads them
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		Config.setProperty("WEB_PORT", String.valueOf(port));
		WebServerController.getInstance().start();
		try
		{
			String name = "CS" + System.nanoTime();
			ConfigServer server = new ConfigServer();
			server.setName(name);
			server.setServerType("CONFIG");
			server.setProtocol("http");
			server.setIpAddress("127.0.0.1");
			server.setPort(Integer.valueOf(port));
			server.setTimeOut(Integer.valueOf(2000));
			server.setIsEnabled(true);
			server.store();
			Integer pk = server.getPkConfigServer();

			ConfigServer read = (ConfigServer) BO.read(new ConfigServerBOKey(pk));
			assertEquals(name, read.getName());
			assertTrue(read.isConfigServer());
			assertEquals(Integer.valueOf(port), read.getPort());

			RowDataStore rows = new NMSServiceImpl().getConfigServers();
			rows.waitForQueryCompletion();
			boolean listed = false;
			for (Object row : rows.getRows())
				listed |= String.valueOf(pk).equals(String.valueOf(((Object[]) row)[0]));
			assertTrue(listed);

			// reopened in its sheet, as ConfigServerPanel opens it: its type shows, and OK stores it
			ConfigServerPropertySheet sheet = new ConfigServerPropertySheet(pk.intValue(), () -> {}, false);
			sheet.getAdapter(sheet);
			sheet.init();
			assertEquals("CONFIG", sheet.getServerType());
			sheet.txfDescription.setText("Reopened");
			sheet.save();
			read = (ConfigServer) BO.read(new ConfigServerBOKey(pk));
			assertEquals("Reopened", read.getDescription());
			assertEquals("CONFIG", read.getServerType());

			assertTrue(test(read.getPort().intValue()));
			ServerSocket closed = new ServerSocket(0);
			int closedPort = closed.getLocalPort();
			closed.close();
			assertFalse(test(closedPort));
		}
		finally
		{
			WebServerController.getInstance().stop();
		}
	}
}
