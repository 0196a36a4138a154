package strata.nms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Assume;
import org.junit.Test;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.NullSessionViewHandler;

import strata.common.bo.BO;
import strata.common.bo.OE;
import strata.common.bo.SessionBorderController;
import strata.common.bo.SessionBorderControllerBOKey;
import strata.common.bo.Switch;
import strata.common.bo.SwitchBOKey;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.TempOE;
import strata.common.gui.ArrayCompositePropContainerPanel;
import strata.common.gui.ArrayCompositePropertyTable;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeTextField;
import strata.common.service.nms.NMSServiceImpl;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.StationAdminServiceImpl;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.pswitch.SwitchDriverTestSupport;
import strata.pswitch.connection.GUITestConnectionJob;
import strata.util.CloneUtil;
import strata.util.FileUtil;

/**
 * The NMS switch node: a DMS100 switch with a loopback connection stored as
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

	/** The sheet of a switch as SwitchPanel's Edit opens it (its list's types), built on the event thread as there. */
	private static SwitchPropertySheet open(Switch sw) throws Exception
	{
		SwitchPropertySheet[] sheet = new SwitchPropertySheet[1];
		SwingUtilities.invokeAndWait(() -> {
			sheet[0] = new SwitchPropertySheet(sw.getPkSwitch().intValue(), null, "CLASS5 TYPES");
			sheet[0].getAdapter(sheet[0]);
			sheet[0].init();
		});
		return sheet[0];
	}

	/** The rows of a property table, abbreviation to value. */
	private static Map rows(TableModel model)
	{
		Map rows = new HashMap();
		for (int i = 0; i < model.getRowCount(); i++)
			rows.put(model.getValueAt(i, 2), model.getValueAt(i, 3));
		return rows;
	}

	private static Component find(Component c, Class type)
	{
		if (type.isInstance(c))
			return c;
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			Component found = find(child, type);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * LB_SAFARI's sheet loads with its two switch properties, shown by their definitions'
	 * abbreviations, and OK stores an edited value.
	 */
	@Test
	public void safariSwitchSheetShowsAndStoresItsProperties() throws Exception
	{
		Switch sw = loopbackSwitch("SAFARI");
		try
		{
			SwitchPropertySheet sheet = open(sw);
			assertEquals("LB_SAFARI", sheet.txfID.getText());
			TableModel model = sheet.getPropertyTable().getModel();
			assertEquals("{SIP Address=127.0.0.1, SIP Port=5070}", new TreeMap(rows(model)).toString());
			SwingUtilities.invokeAndWait(() -> {
				for (int i = 0; i < model.getRowCount(); i++)
					if ("SIP Port".equals(model.getValueAt(i, 2)))
						model.setValueAt("5080", i, 3);
				sheet.cboGeneric.setSelectedItemByKey("7.0");
				sheet.saveChanges();
			});
			assertEquals("5080", value("SELECT VALUE FROM IN_DSS_PRP WHERE IN_SID = ? AND NAME = 'safariSipPort'", sw.getPkSwitch()));
		}
		finally
		{
			sql("UPDATE IN_DSS_PRP SET VALUE = '5070' WHERE IN_SID = ? AND NAME = 'safariSipPort'", sw.getPkSwitch());
			sql("UPDATE IN_DSS SET GENERIC = NULL WHERE IN_SID = ?", sw.getPkSwitch());
		}
	}

	/** LB_VOCAL's sheet keeps its Connection tab when the Properties tab is chosen. */
	@Test
	public void vocalSheetKeepsItsConnectionTab() throws Exception
	{
		SwitchPropertySheet sheet = open(loopbackSwitch("VOCAL"));
		String connection = ResourceManager.getString(sheet, "connectionTab");
		assertTrue(sheet.tabPane.indexOfTab(connection) > 0);
		SwingUtilities.invokeAndWait(() -> sheet.tabPane.setSelectedIndex(1));
		assertTrue(sheet.tabPane.indexOfTab(connection) > 0);
	}

	/**
	 * LB_1AESS's sheet opens with its Processing Times tab (the switch's SWITCH_DATA config), and a
	 * window entered there as ProcessingTimesPropertySheet enters it is stored with the switch.
	 */
	@Test
	public void processingTimesOf1AESSAreStoredWithTheSwitch() throws Exception
	{
		Switch sw = loopbackSwitch("1AESS");
		try
		{
			storeWindows(sw, "22:00", "02:30");
			ProcessingTimesTableModel times = new ProcessingTimesTableModel((Switch) BO.read(new SwitchBOKey(sw.getPkSwitch())));
			assertEquals("22:00-02:30", times.getValueAt(0, 1) + "-" + times.getValueAt(0, 2));
		}
		finally
		{
			sql("UPDATE IN_DSS SET CONFIG_SID = NULL, GENERIC = NULL WHERE IN_SID = ?", sw.getPkSwitch());
		}
	}

	/** Enters the windows (start, end, ...) on the sheet of sw, as ProcessingTimesPropertySheet enters them, with generic 1.0, and OK. */
	private void storeWindows(Switch sw, String... times) throws Exception
	{
		SwitchPropertySheet sheet = open(sw);
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < times.length; i += 2)
			{
				sheet.getSwitchObject().setConfigPropertyValue("PROCESSING_TIMES[" + i / 2 + "].START_TIME", times[i]);
				sheet.getSwitchObject().setConfigPropertyValue("PROCESSING_TIMES[" + i / 2 + "].END_TIME", times[i + 1]);
			}
			sheet.cboGeneric.setSelectedItemByKey("1.0");
			sheet.saveChanges();
		});
	}

	/**
	 * A window deleted on its own on LB_1AESS's Processing Times tab (Delete, the confirmation
	 * answered OK) and the sheet's OK is gone from the switch read back. The
	 * confirmation is a dialog, so this needs a display.
	 */
	@Test
	public void processingTimeDeletedAloneIsStored() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Switch sw = loopbackSwitch("1AESS");
		try
		{
			storeWindows(sw, "22:00", "02:30");
			int stored = new ProcessingTimesTableModel((Switch) BO.read(new SwitchBOKey(sw.getPkSwitch()))).getRowCount();
			SwitchPropertySheet again = open(sw);
			new Thread(() -> {
				for (JOptionPane pane = null; pane == null; Thread.yield())
					for (Window w : Window.getWindows())
						if (w.isShowing() && (pane = (JOptionPane) find(w, JOptionPane.class)) != null) {
							JOptionPane ok = pane;
							SwingUtilities.invokeLater(() -> ok.setValue(JOptionPane.OK_OPTION));
							break;
						}
			}).start();
			SwingUtilities.invokeAndWait(() -> {
				JTable table = (JTable) find(again.processingTimesPanel, JTable.class);
				table.setRowSelectionInterval(0, 0);
				// the buttons at the tab's side: New, Edit, Delete
				((JButton) find(again.processingTimesPanel.getComponent(1), JButton.class).getParent().getComponent(2)).doClick();
				again.saveChanges();
			});
			assertEquals(stored - 1, new ProcessingTimesTableModel((Switch) BO.read(new SwitchBOKey(sw.getPkSwitch()))).getRowCount());
		}
		finally
		{
			sql("UPDATE IN_DSS SET CONFIG_SID = NULL, GENERIC = NULL WHERE IN_SID = ?", sw.getPkSwitch());
			sw.configSID = null; // and the switch the server holds
			sw.p_Config = null;
		}
	}

	/**
	 * Once a deleted window of LB_1AESS is stored, the next window ProcessingTimesPropertySheet
	 * adds (numbered by the array's size) takes a SEQUENCE no stored window holds.
	 */
	@Test
	public void windowAddedAfterAStoredDeleteTakesAFreeSequence() throws Exception
	{
		Switch sw = loopbackSwitch("1AESS");
		Framework.setViewManager(new NullSessionViewHandler() {
			public void add(FrameworkAdapter f) {
			}
		});
		String sequences = "FROM IN_DSS d, IN_CONFIG p, IN_CONFIG c WHERE d.IN_SID = ? AND p.PARENT_CONFIG_SID = d.CONFIG_SID "
				+ "AND p.CONFIG_CODE = 'PROCESSING_TIMES' AND c.PARENT_CONFIG_SID = p.CONFIG_SID";
		try
		{
			storeWindows(sw, "22:00", "02:30", "04:00", "05:00");
			SwitchPropertySheet again = open(sw);
			SwingUtilities.invokeAndWait(() -> { // the first deleted, in one OK with an edit of the second
				again.getSwitchObject().getConfig().getChildConfig("PROCESSING_TIMES").getChildConfigs().get(0).delete();
				again.getSwitchObject().setConfigPropertyValue("PROCESSING_TIMES[1].END_TIME", "05:30");
				again.saveChanges();
			});
			SwitchPropertySheet third = open(sw);
			SwingUtilities.invokeAndWait(() -> {
				ProcessingTimesPropertySheet window = new ProcessingTimesPropertySheet(null, third.processingTimesPanel);
				window.setVisible(true); // as the tab's New opens it, onto a view manager that shows nothing
				window.init();
				JTextField start = (JTextField) find(window, PropTypeTextField.class);
				start.setText("10:00");
				Component[] fields = start.getParent().getComponents();
				((JTextField) fields[fields.length - 1]).setText("11:00");
				window.saveChanges();
				third.saveChanges();
			});
			assertEquals(count("SELECT COUNT(*) " + sequences, sw.getPkSwitch()), count("SELECT COUNT(DISTINCT c.SEQUENCE) " + sequences, sw.getPkSwitch()));
		}
		finally
		{
			sql("UPDATE IN_DSS SET CONFIG_SID = NULL, GENERIC = NULL WHERE IN_SID = ?", sw.getPkSwitch());
			sw.configSID = null;
			sw.p_Config = null;
		}
	}

	/**
	 * A window in the early morning inside LB_1AESS's stored 22:00-02:30 is refused by the OK of
	 * ProcessingTimesPropertySheet (its message answered), so the switch keeps its one window.
	 */
	@Test
	public void windowInsideOneAcrossMidnightIsRefused() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Switch sw = loopbackSwitch("1AESS");
		Framework.setViewManager(new NullSessionViewHandler() {
			public void add(FrameworkAdapter f) {
			}
		});
		try
		{
			storeWindows(sw, "22:00", "02:30");
			SwitchPropertySheet again = open(sw);
			boolean[] refused = new boolean[1];
			Thread answer = new Thread(() -> {
				for (JOptionPane pane = null; pane == null; Thread.yield())
					for (Window w : Window.getWindows())
						if (w.isShowing() && (pane = (JOptionPane) find(w, JOptionPane.class)) != null) {
							JOptionPane ok = pane;
							refused[0] = true;
							SwingUtilities.invokeLater(() -> ok.setValue(JOptionPane.OK_OPTION));
							break;
						}
			});
			answer.setDaemon(true);
			answer.start();
			SwingUtilities.invokeAndWait(() -> {
				ProcessingTimesPropertySheet window = new ProcessingTimesPropertySheet(null, again.processingTimesPanel);
				window.setVisible(true);
				window.init();
				JTextField start = (JTextField) find(window, PropTypeTextField.class);
				start.setText("01:00");
				Component[] fields = start.getParent().getComponents();
				((JTextField) fields[fields.length - 1]).setText("02:00");
				window.saveChanges();
			});
			assertTrue(refused[0]);
			assertEquals(1, again.getSwitchObject().getConfig().getChildConfig("PROCESSING_TIMES").getChildConfigs().size());
		}
		finally
		{
			sql("UPDATE IN_DSS SET CONFIG_SID = NULL, GENERIC = NULL WHERE IN_SID = ?", sw.getPkSwitch());
			sw.configSID = null;
			sw.p_Config = null;
		}
	}

	/**
	 * LB_1AESS's stored 22:00-02:30 deleted on its sheet, a window inside it that
	 * ProcessingTimesPropertySheet adds then is taken.
	 */
	@Test
	public void windowInsideADeletedOneIsTaken() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Switch sw = loopbackSwitch("1AESS");
		Framework.setViewManager(new NullSessionViewHandler() {
			public void add(FrameworkAdapter f) {
			}
		});
		try
		{
			storeWindows(sw, "22:00", "02:30");
			SwitchPropertySheet again = open(sw);
			Thread answer = new Thread(() -> { // answers the message, if one comes
				for (JOptionPane pane = null; pane == null && !Thread.currentThread().isInterrupted(); Thread.yield())
					for (Window w : Window.getWindows())
						if (w.isShowing() && (pane = (JOptionPane) find(w, JOptionPane.class)) != null) {
							JOptionPane ok = pane;
							SwingUtilities.invokeLater(() -> ok.setValue(JOptionPane.OK_OPTION));
							break;
						}
			});
			answer.setDaemon(true);
			answer.start();
			try
			{
				SwingUtilities.invokeAndWait(() -> {
					again.getSwitchObject().getConfig().getChildConfig("PROCESSING_TIMES").getChildConfigs().get(0).delete();
					ProcessingTimesPropertySheet window = new ProcessingTimesPropertySheet(null, again.processingTimesPanel);
					window.setVisible(true);
					window.init();
					JTextField start = (JTextField) find(window, PropTypeTextField.class);
					start.setText("01:00");
					Component[] fields = start.getParent().getComponents();
					((JTextField) fields[fields.length - 1]).setText("02:00");
					window.saveChanges();
				});
			}
			finally
			{
				answer.interrupt();
			}
			ProcessingTimesTableModel times = new ProcessingTimesTableModel(again.getSwitchObject());
			assertEquals("01:00-02:00", times.getValueAt(0, 1) + "-" + times.getValueAt(0, 2));
		}
		finally
		{
			sql("UPDATE IN_DSS SET CONFIG_SID = NULL, GENERIC = NULL WHERE IN_SID = ?", sw.getPkSwitch());
			sw.configSID = null;
			sw.p_Config = null;
		}
	}

	/** LB_ASVM's sheet, opened as VoiceMailPanel opens it, shows its type and stores a new name. */
	@Test
	public void voiceMailServerSheetShowsItsTypeAndStoresItsName() throws Exception
	{
		Switch sw = loopbackSwitch("ASVM");
		try
		{
			SwitchPropertySheet[] sheet = new SwitchPropertySheet[1];
			SwingUtilities.invokeAndWait(() -> {
				VoiceMailServerPropertySheet vms = new VoiceMailServerPropertySheet(sw.getPkSwitch().intValue(), null, "VOICEMAIL TYPES");
				vms.getAdapter(vms);
				vms.init();
				sheet[0] = vms;
			});
			assertEquals("ASVM", sheet[0].cboType.getSelectedValue(0));
			SwingUtilities.invokeAndWait(() -> {
				sheet[0].txfName.setText("ASVM renamed");
				sheet[0].cboGeneric.setSelectedItemByKey("1.0");
				sheet[0].saveChanges();
			});
			assertEquals("ASVM renamed", value("SELECT SWITCH_NAME FROM IN_DSS WHERE IN_SID = ?", sw.getPkSwitch()));
		}
		finally
		{
			sql("UPDATE IN_DSS SET SWITCH_NAME = ?, GENERIC = NULL WHERE IN_SID = ?", sw.getSwitchName(), sw.getPkSwitch());
		}
	}

	/**
	 * A copy of LB_SBC, opened as SessionBorderControllerPanel's New opens it with LB_SBC selected,
	 * is stored with the connection values it shows and the port entered on it; LB_SBC keeps its own.
	 */
	@Test
	public void copiedSbcIsStoredWithItsOwnConnectionValues() throws Exception
	{
		Integer source = Integer.valueOf(((Number) value("SELECT IN_SID FROM IN_SBC WHERE SBC_ID = 'LB_SBC'")).intValue());
		String id = "SBC" + (System.nanoTime() % 100000);
		SwingUtilities.invokeAndWait(() -> {
			SBCPropertySheet sheet = new SBCPropertySheet(source.intValue(), null, "SBC TYPES", true);
			sheet.getAdapter(sheet);
			sheet.init();
			sheet.txfID.setText(id);
			sheet.txfPort.setText("9999");
			sheet.saveChanges();
		});
		SessionBorderController copy = (SessionBorderController) BO.read(SessionBorderController.class, " SBC_ID = '" + id + "'");
		BO.delete(copy.getBOKey());
		assertEquals("LOOPBACK:9999:admin", copy.getPropertyValue("ipaddress") + ":" + copy.getPropertyValue("port") + ":" + copy.getPropertyValue("username"));
		assertEquals("8080", ((SessionBorderController) BO.read(new SessionBorderControllerBOKey(source))).getPropertyValue("port"));
	}

	/**
	 * LB_DMS100's connection opened from its sheet, cancelled, opened again, renamed and saved
	 * keeps canServord, canTableEdit and canXML, so order processing still gets a connection.
	 */
	@Test
	public void connectionOpenedCancelledAndEditedKeepsItsCapabilities() throws Exception
	{
		Switch sw = loopbackSwitch("DMS100");
		FrameworkAdapter[] opened = new FrameworkAdapter[1];
		Framework.setViewManager(new NullSessionViewHandler() {
			public void add(FrameworkAdapter f, int layer, FrameworkAdapter parent) {
				opened[0] = f;
			}
		});
		try
		{
			SwitchPropertySheet sheet = open(sw);
			for (int pass = 0; pass < 2; pass++) {
				final boolean edit = pass == 1;
				SwingUtilities.invokeAndWait(() -> {
					sheet.connectionTable.setRowSelectionInterval(0, 0);
					sheet.processEditConnection();
					ConnectionPropertySheet cps = (ConnectionPropertySheet) opened[0].getComponent();
					cps.init();
					assertEquals("{Servord=Y, Table Edit=Y, XML=Y}",
							new TreeMap(rows(((JTable) find(cps, JTable.class)).getModel())).toString());
					if (edit) {
						((JLimitedTextField) find(cps, JLimitedTextField.class)).setText("Loopback edited");
						cps.saveChanges();
					} else {
						cps.Canceled();
					}
				});
			}
			SwingUtilities.invokeAndWait(sheet::saveChanges);
			assertEquals("Loopback edited", value("SELECT NAME FROM IN_DSS_CONN WHERE PK_SWITCH = ?", sw.getPkSwitch()));
			assertEquals(3, count("SELECT COUNT(*) FROM IN_DSS_CONN_PRP p, IN_DSS_CONN c WHERE p.CONNECTION_SID = c.CONNECTION_SID "
					+ "AND c.PK_SWITCH = ?", sw.getPkSwitch()));
			orderConnection(loopbackSwitch("DMS100")).close();
		}
		finally
		{
			sql("UPDATE IN_DSS_CONN SET NAME = 'Loopback' WHERE PK_SWITCH = ?", sw.getPkSwitch());
		}
	}

	/**
	 * LB_DMS100's connection with Servord set to N and its name emptied, whose OK is refused for the
	 * empty name (the message answered), and then cancelled keeps the name and values it had. The
	 * message is a dialog, so this needs a display.
	 */
	@Test
	public void connectionCancelledAfterARefusedSaveKeepsItsValues() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Switch sw = loopbackSwitch("DMS100");
		FrameworkAdapter[] opened = new FrameworkAdapter[1];
		Framework.setViewManager(new NullSessionViewHandler() {
			public void add(FrameworkAdapter f, int layer, FrameworkAdapter parent) {
				opened[0] = f;
			}
		});
		Thread answer = new Thread(() -> {
			for (JOptionPane pane = null; pane == null; Thread.yield())
				for (Window w : Window.getWindows())
					if (w.isShowing() && (pane = (JOptionPane) find(w, JOptionPane.class)) != null) {
						JOptionPane ok = pane;
						SwingUtilities.invokeLater(() -> ok.setValue(JOptionPane.OK_OPTION));
						break;
					}
		});
		answer.setDaemon(true);
		answer.start();
		SwitchPropertySheet sheet = open(sw);
		String[] shown = new String[2];
		SwingUtilities.invokeAndWait(() -> {
			sheet.connectionTable.setRowSelectionInterval(0, 0);
			SwitchConnectionBO sc = (SwitchConnectionBO) sheet.connectionTable.getRowData(0).elementAt(1);
			sheet.processEditConnection();
			ConnectionPropertySheet cps = (ConnectionPropertySheet) opened[0].getComponent();
			cps.init();
			TableModel model = ((JTable) find(cps, JTable.class)).getModel();
			shown[0] = sc.getName() + " " + new TreeMap(rows(model));
			for (int i = 0; i < model.getRowCount(); i++)
				if ("Servord".equals(model.getValueAt(i, 2)))
					model.setValueAt("N", i, 3);
			((JLimitedTextField) find(cps, JLimitedTextField.class)).setText("");
			cps.saveChanges();
			cps.Canceled();
			shown[1] = sc.getName() + " " + new TreeMap(rows(model));
		});
		assertTrue(shown[0], shown[0].endsWith(" {Servord=Y, Table Edit=Y, XML=Y}"));
		assertEquals(shown[0], shown[1]);
	}

	/**
	 * The Swap OE tab: Set Cat offers the DMS100 set categories but ISDN; a LEN taken by Swap Len
	 * for one of them is stored with the switch, and a swap of a line of that category parks the
	 * line on it while the LEN is free.
	 */
	@Test
	public void swapLenOfASetCategoryIsTheTempLenOfItsSwaps() throws Exception
	{
		HashMap context = new HashMap();
		context.put("switchType", "DMS100");
		context.put("exclude", new ArrayList(Arrays.asList("ISDN")));
		Map categories = PropertyTypeManager.getType(1, "SET_CATEGORY").getValues(context); // as the Set Cat combo asks
		assertEquals("[ANALOG, IBN, PSET, RES]", categories.keySet().toString());

		Switch sw = new Switch();
		sw.setSwitchID("SWP" + (System.nanoTime() % 100000));
		sw.setSwitchName("Swap test");
		sw.setSwitchTypeCode("DMS100");
		sw.setDNLength(10);
		SwitchManager.getSwitchManager().saveAndInstallSwitch(sw);
		try
		{
			OE len = new OE("DMS100", sw.getPkSwitch(), "HOST 00 1 00 01");
			TempOE swapLen = new TempOE(len.getSID(), "PSET");
			swapLen.setSwitchType("DMS100");
			swapLen.setIsModified(true);
			len.tempOEs.add(swapLen);
			sw.getSwapLens().add(len);
			sw.setIsModified(true);
			SwitchManager.getSwitchManager().saveAndInstallSwitch(sw);
			StationAdminServiceImpl sa = new StationAdminServiceImpl();
			assertEquals("HOST 00 1 00 01", sa.getDMSTempLen(sw.getPkSwitch(), "PSET", new Date()));
			assertEquals(null, sa.getDMSTempLen(sw.getPkSwitch(), "ANALOG", new Date()));
		}
		finally
		{
			SwitchManager.getSwitchManager().uninstallAndDeleteSwitch(sw.getPkSwitch());
		}
	}

	/**
	 * LB_BAC's sheet as BacPanel's Edit opens it: a name changed in the same OK as a class of
	 * service is what the next server start reads (the switch's serialized file before the database).
	 */
	@Test
	public void bacNameSavedWithAClassOfServiceIsReadAtTheNextStart() throws Exception
	{
		Switch sw = loopbackSwitch("BAC");
		try
		{
			SwingUtilities.invokeAndWait(() -> {
				BacPropertySheet sheet = new BacPropertySheet(sw.getPkSwitch().intValue(), null, "BAC");
				sheet.getAdapter(sheet);
				// init's steps, its Class of Service table sized without the screen these tests lack
				sheet.initGeneralTab(false);
				sheet.initConnectionsTab();
				sheet.getSwitchData(sw.getPkSwitch().intValue());
				sheet.switchObject = (Switch) CloneUtil.clone(sw); // the copy a client gets from the server
				sheet.pnlClassOfService = new ArrayCompositePropContainerPanel(sw.getConfig().getChildConfig("COS_PROFILES"), false, 1000) {
					public int setDialogColumnWidths(ArrayCompositePropertyTable table) {
						return 800;
					}
				};
				sheet.txfName.setText("Loopback BAC renamed");
				((ArrayCompositePropContainerPanel) sheet.pnlClassOfService).getPropertyTable().getModel().setValueAt("silver", 1, 1);
				sheet.saveChanges();
			});
			assertEquals("silver", value("SELECT VALUE FROM IN_CONFIG_ATTR WHERE CFG_ATTR_SID = 662"));
			String name = null;
			for (int i = 0; i < 50 && !"Loopback BAC renamed".equals(name); i++, Thread.sleep(100))
			{
				try
				{
					name = SwitchManager.getSwitchManager().loadSwitchFromFile("LB_BAC").getSwitchName();
				}
				catch (Exception noFile)
				{
					name = SwitchManager.getSwitchManager().loadSwitchFromDB("LB_BAC").getSwitchName();
				}
			}
			assertEquals("Loopback BAC renamed", name);
		}
		finally
		{
			sql("UPDATE IN_DSS SET SWITCH_NAME = 'Loopback BAC' WHERE IN_SID = ?", sw.getPkSwitch());
			sql("UPDATE IN_CONFIG_ATTR SET VALUE = 'gold' WHERE CFG_ATTR_SID = 662");
			FileUtil.deleteObjectEtc(SwitchManager.SERIALIZED_DIR + "LB_BAC.ser");
		}
	}

	/**
	 * A trunk mapped from LB_DMS100 to LB_DMS100 itself is refused on OK with a sentence (the
	 * message is a dialog, so this needs a display).
	 */
	@Test
	public void trunkWithTheSameSwitchAtBothEndsIsRefusedWithASentence() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		strata.common.service.message.MessageServiceController.getInstance().start();
		Switch sw = loopbackSwitch("DMS100");
		SwitchPropertySheet sheet = open(sw);
		String[] shown = new String[1];
		new Thread(() -> {
			for (JOptionPane pane = null; pane == null; Thread.yield())
				for (Window w : Window.getWindows())
					if (w.isShowing() && (pane = (JOptionPane) find(w, JOptionPane.class)) != null) {
						JOptionPane ok = pane;
						shown[0] = ((javax.swing.JTextArea) ok.getMessage()).getText();
						SwingUtilities.invokeLater(() -> ok.setValue(JOptionPane.OK_OPTION));
						break;
					}
		}).start();
		SwingUtilities.invokeAndWait(() -> {
			TrunkConnectionPropertySheet trunk = new TrunkConnectionPropertySheet(null, sheet, sw.getSwitchID());
			trunk.getAdapter(trunk);
			trunk.init();
			trunk.txfTrunkGroup1.setText("TG1");
			trunk.txfTrunkMember1.setText("1");
			trunk.cboSwitch2.setSelectedItemByKey(String.valueOf(sw.getPkSwitch()));
			trunk.txfTrunkGroup2.setText("TG2");
			trunk.txfTrunkMember2.setText("2");
			trunk.saveChanges();
		});
		assertEquals("The two ends of a trunk must be on different switches.", shown[0]);
	}
}
