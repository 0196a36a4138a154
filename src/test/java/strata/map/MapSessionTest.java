package strata.map;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.SwingUtilities;

import org.junit.Test;

import strata.common.Config;
import strata.common.bo.Switch;
import strata.common.service.StrataClient;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.SwitchService;
import strata.common.service.socket.RemoteSocket;
import strata.common.service.socket.SocketService;
import strata.pswitch.SwitchDriverTestSupport;
import strata.pswitch.connection.SessionSwitchConnection;

/**
 * The MAP tool without its window: a MAP channel of the loopback DMS100 allocated as
 * MAPToolPanel does, the terminal's socket opened as TerminalSession does with the
 * MAP_CONNECTION_SCRIPT setting, a line typed at the MAP and its answer read, and the line then
 * seen by the connection orders use.
 */
public class MapSessionTest extends SwitchDriverTestSupport
{
	/** The terminal's text up to the switch's next prompt. */
	private static String readToPrompt(InputStream in) throws Exception
	{
		StringBuffer sb = new StringBuffer();
		int c;
		while (!sb.toString().endsWith(">") && (c = in.read()) != -1)
			sb.append((char) c);
		return sb.toString();
	}

	@Test
	public void mapCommandReachesLoopbackSwitch() throws Exception
	{
		Switch sw = loopbackSwitch("DMS100");
		SwitchService switches = SwitchManager.getService();
		Object lock = switches.allocateMapChannel(sw.getPkSwitch(), 10000L);
		assertNotNull(lock);
		SocketService sockets = (SocketService) StrataClient.getService("Socket");
		RemoteSocket socket = sockets.getSocketWithScript("mapLoopback.bsh", "ncbmappt03 -s LB_DMS100;exit", "map", "map");
		try
		{
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			readToPrompt(in);
			out.write("NEW 6135550177 1FR CG1 0 0 HOST 00 0 07 07\r".getBytes());
			out.flush();
			String added = readToPrompt(in);
			assertTrue(added, added.indexOf("JOURNAL FILE RECORD ID") != -1);
			out.write("QDN 6135550177\r".getBytes());
			out.flush();
			String queried = readToPrompt(in);
			assertTrue(queried, queried.indexOf("LEN: HOST 00 0 07 07") != -1);
		}
		finally
		{
			socket.close();
			switches.freeMapChannel(sw.getPkSwitch(), lock);
		}

		SessionSwitchConnection conn = orderConnection(sw);
		try
		{
			conn.sendln("QDN 6135550177");
			String seen = conn.expectPrompt();
			assertTrue(seen, seen.indexOf("CUSTGRP: CG1") != -1);
		}
		finally
		{
			conn.close();
		}
	}

	/**
	 * The MAP window on LB_DMS100 started and closed more times than the switch has MAP channels:
	 * each close frees its session's channel, so the eleventh start still gets one.
	 */
	@Test
	public void closedMapWindowFreesItsChannel() throws Exception
	{
		Switch sw = loopbackSwitch("DMS100");
		// the client's setting: the terminal connects through the loopback MAP script
		Config.setProperty("MAP_CONNECTION_SCRIPT", "mapLoopback.bsh");
		for (int i = 0; i < 11; i++)
		{
			MAPToolPanel panel = new MAPToolPanel();
			panel.setProxy(new MAPTool());
			panel.init();
			panel.cboSwitch.setSelectedItemByKey(sw.getPkSwitch().toString());
			// Start: the worker allocates the channel and shows the session on the event thread
			panel.new StartMapWorker().start();
			for (int wait = 0; wait < 150 && panel.getActiveSession() == null; wait++)
				Thread.sleep(100);
			assertNotNull("no MAP channel for start " + (i + 1), panel.getActiveSession());
			SwingUtilities.invokeAndWait(panel::destroy);
		}
	}
}
