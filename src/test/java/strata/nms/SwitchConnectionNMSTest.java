package strata.nms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.Switch;
import strata.common.bo.SwitchBOKey;
import strata.common.bo.SwitchConnectionBO;
import strata.common.service.nms.NMSServiceImpl;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.pswitch.SwitchDriverTestSupport;
import strata.pswitch.connection.GUITestConnectionJob;

/**
 * D2, the NMS switch node: a DMS100 switch with a loopback connection stored as
 * SwitchPropertySheet and ConnectionPropertySheet store it, read back, listed by the NMS service
 * for SwitchPanel, and its connection tested by the job the connection sheet runs.
 */
public class SwitchConnectionNMSTest extends SwitchDriverTestSupport
{
	@Test
	public void switchConnectionIsStoredListedAndTested() throws Exception
	{
		String id = "NMS" + (System.nanoTime() % 100000);
		Switch sw = new Switch();
		sw.setSwitchID(id);
		sw.setSwitchName("NMS test " + id);
		sw.setSwitchTypeCode("DMS100");
		sw.setDNLength(10);
		SwitchConnectionBO conn = new SwitchConnectionBO("DMS100", SwitchTypeManager.getConnectionType("DMS100", "LOOPBACK"));
		conn.setSwitch(sw);
		conn.setName("Loopback");
		conn.setEnabled(true);
		sw.addConnection(conn);

		SwitchManager.getSwitchManager().saveAndInstallSwitch(sw);
		Switch read = (Switch) BO.read(new SwitchBOKey(sw.getPkSwitch()));
		assertEquals(id, read.getSwitchID());
		SwitchConnectionBO readConn = (SwitchConnectionBO) read.switchConnections.get(0);
		assertEquals("Loopback", readConn.getName());

		RowDataStore rows = new NMSServiceImpl().getAllSwitchesForNMSTool();
		rows.waitForQueryCompletion();
		boolean listed = false;
		for (Object row : rows.getRows())
			listed |= id.equals(String.valueOf(((Object[]) row)[1]));
		assertTrue(listed);

		String tested = run(new GUITestConnectionJob(id, readConn)).text.toString();
		assertTrue(tested, tested.indexOf("CONN_TEST_SUCC") != -1);
	}
}
