package strata.avs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;

import strata.common.bo.AVSConfig;
import strata.common.bo.BO;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.Customer;
import strata.common.bo.Switch;
import strata.common.service.avs.AVSManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.pswitch.AVSConfigAction;
import strata.pswitch.SwitchDriverTestSupport;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.dms100.avs.CFRDJob;
import strata.pswitch.dms100.avs.CFRDSyncJob;
import strata.pswitch.dms100.avs.MeetMeConfJob;
import strata.pswitch.dms100.avs.MeetMeConfSyncJob;
import strata.pswitch.dms100.avs.NSCJob;
import strata.pswitch.dms100.avs.PresetConfJob;
import strata.pswitch.dms100.avs.PresetConfSyncJob;
import strata.util.Job;
import strata.ws.c3cAdmin.NameValuePair;
import strata.ws.c3cAdmin.job.JobStatusInfo;

/**
 * The AVS module on the loopback DMS100 switch: a new config stored as
 * AVSPropertySheet.executeConfig stores it (its job writes the tuple through the loopback's table
 * editor, then stores the config), listed by the AVS service with its DN, read back by SID, edited
 * and deleted as the panels do; the syncs (the schedule's Meet Me Conference Sync and CFRD Sync)
 * list the table and store what they parse for the customer group's customer.
 */
public class AVSJobsTest extends SwitchDriverTestSupport
{
	private static boolean listed(Integer sid, String dn) throws Exception
	{
		RowDataStore rows = AVSManager.getService().getAVSConifgs("MMCONF");
		rows.waitForQueryCompletion();
		boolean listed = false;
		for (Object row : rows.getRows())
			listed |= String.valueOf(sid).equals(String.valueOf(((Object[]) row)[0])) && dn.equals(((Object[]) row)[4]);
		return listed;
	}

	/** The loopback's listing of a table, as the syncs read it. */
	private static String listing(Switch sw, String table) throws Exception
	{
		Properties tableEdit = new Properties();
		tableEdit.setProperty("canTableEdit", "Y");
		SessionSwitchConnection conn = Switch.getConnection(sw.getPkSwitch(), null, tableEdit);
		try {
			conn.sendln("table " + table + "; list all; quit all");
			return conn.expectPrompt();
		} finally {
			conn.close();
		}
	}

	/** The tuple removed on the switch side, as a craftsperson deletes it in the table editor. */
	private static void removeOnSwitch(Switch sw, String table, String key) throws Exception
	{
		Properties tableEdit = new Properties();
		tableEdit.setProperty("canTableEdit", "Y");
		SessionSwitchConnection conn = Switch.getConnection(sw.getPkSwitch(), null, tableEdit);
		try {
			conn.sendln("table " + table + "; pos " + key + "; delete");
			assertTrue(conn.expectPrompt().indexOf("TUPLE TO BE DELETED") != -1);
			conn.sendln("y");
			conn.expectPrompt();
			conn.sendln("quit all");
			conn.expectPrompt();
		} finally {
			conn.close();
		}
	}

	/** A new customer with a customer group on the switch, the group the syncs map to it. */
	private static Customer customerWithGroup(Switch sw, String group) throws Exception
	{
		Customer customer = new Customer();
		customer.setCustomerName("AVS customer " + System.nanoTime());
		customer.serviceProviderID = Integer.valueOf(1);
		customer.storeCompressed();
		sql("INSERT INTO CC_CUSTGRP (CUSTOMER_GROUP, PK_CUSTGRP, PK_CUSTOMER, PK_SWITCH) VALUES (?, ?, ?, ?)", group,
				customer.getPkCustomer(), customer.getPkCustomer(), sw.getPkSwitch());
		return customer;
	}

	private static AVSConfig config(String code, Customer customer, Switch sw, String... values) throws Exception
	{
		AVSConfig config = new AVSConfig(code, "DMS100");
		config.setPkCustomer(customer.getPkCustomer());
		config.setPkSwitch(sw.getPkSwitch());
		config.setDescription(code + " " + customer.getCustomerName());
		config.setPropertyValues(values);
		return config;
	}

	/** The value of an attribute of the stored AVS config's root config. */
	private static Object stored(Integer sid, String attr) throws Exception
	{
		return value("SELECT a.VALUE FROM IN_CONFIG_ATTR a, IN_AVS_CONFIG v WHERE a.CONFIG_SID = v.CONFIG_SID "
				+ "AND v.AVS_CONFIG_SID = ? AND a.CONFIG_ATTR_CODE = ?", sid, attr);
	}

	@Test
	public void meetMeConfIsStoredListedEditedSyncedAndDeleted() throws Exception
	{
		Switch sw = loopbackSwitch("DMS100");
		String group = "MM" + System.nanoTime() % 100000;
		Customer customer = customerWithGroup(sw, group);
		AVSConfig config = config("MMCONF", customer, sw, "CUSTGRP=" + group, "CONFNUM=12", "DN=3147709700", "LSCOMB=78",
				"DID=Y", "DIDORIG=N", "ACALLOW=Y", "SIZE=29", "CONFTYPE=FLASHONLY");
		config.setDescription("Board room");
		JobListener added = run(new MeetMeConfJob(new AVSConfigAction(config, AVSConfigAction.ACTIVATE, null)));
		assertTrue(added.text.toString(), added.actionSucceeded());
		Integer sid = config.getSID();
		assertTrue(listed(sid, "3147709700"));

		AVSConfig read = (AVSConfig) BO.read(AVSConfig.class, "avs_config_sid='" + sid + "'");
		assertEquals("Board room", read.getDescription());
		assertEquals("MMCONF", read.getConfigCode());
		assertEquals("LB_DMS100", read.getSwitchID());
		assertEquals("FLASHONLY", read.getPropertyValue("CONFTYPE"));
		assertEquals("the tuple's fields in the table's order", "CUSTGRP",
				((ConfigAttribute) read.getProperties().iterator().next()).getName());

		// edited in the property sheet: the job changes the tuple field by field
		AVSConfig original = (AVSConfig) read.duplicate();
		read.getConfig().findConfigAttribute("SIZE").setValue("30");
		JobListener edited = run(new MeetMeConfJob(new AVSConfigAction(read, AVSConfigAction.MODIFY, original)));
		assertTrue(edited.text.toString(), edited.actionSucceeded());
		String listing = listing(sw, "MMCONF");
		assertTrue(listing, listing.indexOf(group + " 12 314 770 9700 78 Y N Y 30\n    FLASHONLY") != -1);

		// the sync finds the tuple of the customer's group and stores the switch's values
		sql("UPDATE IN_CONFIG_ATTR SET VALUE = '99' WHERE CONFIG_ATTR_CODE = 'SIZE' AND CONFIG_SID = "
				+ "(SELECT CONFIG_SID FROM IN_AVS_CONFIG WHERE AVS_CONFIG_SID = ?)", sid);
		run(new MeetMeConfSyncJob(sw.getSwitchID()));
		assertEquals("30", stored(sid, "SIZE"));

		JobListener deleted = run(new MeetMeConfJob(new AVSConfigAction(read, AVSConfigAction.DEACTIVATE)));
		assertTrue(deleted.text.toString(), deleted.actionSucceeded());
		assertEquals(0, count("SELECT COUNT(*) FROM IN_AVS_CONFIG WHERE AVS_CONFIG_SID = ?", sid));
	}

	@Test
	public void presetConferenceSpeedCallAndReasonDisplayReachTheSwitch() throws Exception
	{
		Switch sw = loopbackSwitch("DMS100");
		String group = "CF" + System.nanoTime() % 100000;
		Customer customer = customerWithGroup(sw, group);
		String number = String.valueOf(System.nanoTime() % 1000);

		AVSConfig preset = config("PRECONF", customer, sw, "PRECONF=" + number, "CONFEREE=1", "CONFADDR=6135550150",
				"CLASS=A", "ALTADDR=6135550151", "TIMEOUT=30");
		assertTrue(run(new PresetConfJob(new AVSConfigAction(preset, AVSConfigAction.ACTIVATE, null))).actionSucceeded());
		String listing = listing(sw, "PRECONF");
		assertTrue(listing, listing.indexOf(number + " 1 6135550150\n    A 6135550151 30\n    $") != -1);

		AVSConfig speedCall = config("NSC", customer, sw, "REPLNMKY=" + group, "NOITEMS=1");
		speedCall.getChildConfig("NSC_LIST").addArrayElement().setPropertyValues(
				new String[] { "REPLNO=1", "REPLDIGS=6135550160", "COSMAP=0" });
		assertTrue(run(new NSCJob(new AVSConfigAction(speedCall, AVSConfigAction.ACTIVATE, null))).actionSucceeded());
		assertTrue(listing(sw, "REPLNAME").indexOf(group + " NSC 1") != -1);
		assertTrue(listing(sw, "REPLCODE").indexOf(group + " 1 6135550160 NSC 0") != -1);

		AVSConfig reasonDisplay = config("REASDISP", customer, sw, "CUSTGRP=" + group, "REASTYPE=ALL");
		assertTrue(run(new CFRDJob(new AVSConfigAction(reasonDisplay, AVSConfigAction.ACTIVATE, null))).actionSucceeded());
		assertTrue(listing(sw, "CUSTSTN").indexOf(group + " REASDISP REASDISP ALL") != -1);

		// the CFRD sync stores what it parses over a value changed behind its back
		sql("UPDATE IN_CONFIG_ATTR SET VALUE = 'NONE' WHERE CONFIG_ATTR_CODE = 'REASTYPE' AND CONFIG_SID = "
				+ "(SELECT CONFIG_SID FROM IN_AVS_CONFIG WHERE AVS_CONFIG_SID = ?)", reasonDisplay.getSID());
		run(new CFRDSyncJob(sw.getSwitchID()));
		assertEquals("ALL", stored(reasonDisplay.getSID(), "REASTYPE"));
	}

	/**
	 * A meet-me conference made with its optional fields blank and a call forward reason display of
	 * the same customer group: the syncs read the meet-me tuple back (the switch lists every field)
	 * and restore a changed value, and drop each entry once the switch no longer holds it.
	 */
	@Test
	public void syncsRestoreAChangedValueAndDropWhatTheSwitchNoLongerHolds() throws Exception
	{
		Switch sw = loopbackSwitch("DMS100");
		String group = "SD" + System.nanoTime() % 100000;
		Customer customer = customerWithGroup(sw, group);
		AVSConfig meetMe = config("MMCONF", customer, sw, "CUSTGRP=" + group, "CONFNUM=13", "DN=3147709701", "LSCOMB=",
				"DID=", "DIDORIG=", "ACALLOW=", "SIZE=", "CONFTYPE=FLASHONLY");
		assertTrue(run(new MeetMeConfJob(new AVSConfigAction(meetMe, AVSConfigAction.ACTIVATE, null))).actionSucceeded());
		AVSConfig reasonDisplay = config("REASDISP", customer, sw, "CUSTGRP=" + group, "REASTYPE=ALL");
		assertTrue(run(new CFRDJob(new AVSConfigAction(reasonDisplay, AVSConfigAction.ACTIVATE, null))).actionSucceeded());

		sql("UPDATE IN_CONFIG_ATTR SET VALUE = 'X' WHERE CONFIG_ATTR_CODE = 'CONFTYPE' AND CONFIG_SID = "
				+ "(SELECT CONFIG_SID FROM IN_AVS_CONFIG WHERE AVS_CONFIG_SID = ?)", meetMe.getSID());
		run(new MeetMeConfSyncJob(sw.getSwitchID()));
		assertEquals("FLASHONLY", stored(meetMe.getSID(), "CONFTYPE"));
		assertEquals("3147709701", stored(meetMe.getSID(), "DN"));

		removeOnSwitch(sw, "MMCONF", group + " 13");
		removeOnSwitch(sw, "CUSTSTN", group + " REASDISP");
		run(new MeetMeConfSyncJob(sw.getSwitchID()));
		run(new CFRDSyncJob(sw.getSwitchID()));
		assertEquals(0, count("SELECT COUNT(*) FROM IN_AVS_CONFIG WHERE AVS_CONFIG_SID IN (?, ?)", meetMe.getSID(),
				reasonDisplay.getSID()));
	}
	/**
	 * Meet Me Conference Sync pairs a tuple with its stored conference by group and number: of two
	 * conferences of one group, the one still stored keeps its description and values, and the
	 * one missing from the database comes back as a new entry.
	 */
	@Test
	public void meetMeSyncPairsEachConferenceByItsNumber() throws Exception
	{
		Switch sw = loopbackSwitch("DMS100");
		String group = "MP" + System.nanoTime() % 100000;
		Customer customer = customerWithGroup(sw, group);
		AVSConfig[] made = new AVSConfig[2];
		for (int i = 0; i < 2; i++) {
			made[i] = config("MMCONF", customer, sw, "CUSTGRP=" + group, "CONFNUM=" + (8 + i), "DN=314770971" + i, "LSCOMB=",
					"DID=", "DIDORIG=", "ACALLOW=", "SIZE=", "CONFTYPE=FLASHONLY");
			made[i].setDescription("MeetMe " + i);
			assertTrue(run(new MeetMeConfJob(new AVSConfigAction(made[i], AVSConfigAction.ACTIVATE, null))).actionSucceeded());
		}
		sql("DELETE FROM IN_AVS_CONFIG WHERE AVS_CONFIG_SID = ?", made[0].getSID());
		run(new MeetMeConfSyncJob(sw.getSwitchID()));
		AVSConfig kept = (AVSConfig) BO.read(AVSConfig.class, "avs_config_sid='" + made[1].getSID() + "'");
		assertEquals("MeetMe 1 9", kept.getDescription() + " " + kept.getPropertyValue("CONFNUM"));
		assertEquals(1, count("SELECT COUNT(*) FROM IN_AVS_CONFIG v, IN_CONFIG_ATTR a WHERE v.PK_CUSTOMER = ? AND a.CONFIG_SID = v.CONFIG_SID "
				+ "AND a.CONFIG_ATTR_CODE = 'CONFNUM' AND a.VALUE = '8'", customer.getPkCustomer()));
	}

	/**
	 * Preset Conference Sync limited to one customer group: the group's stored conference is the
	 * one the switch lists, so it is kept and not stored a second time.
	 */
	@Test
	public void presetConferenceSyncOfAGroupKeepsItsStoredConference() throws Exception
	{
		Switch sw = loopbackSwitch("DMS100");
		String group = "PG" + System.nanoTime() % 100000;
		Customer customer = customerWithGroup(sw, group);
		AVSConfig preset = config("PRECONF", customer, sw, "PRECONF=" + System.nanoTime() % 1000, "CONFEREE=1",
				"CONFADDR=6135550152", "CLASS=D", "CONFTYPE=FLASH", "CUSTGRP=" + group, "NCOS=0", "ORIGCONT=N", "ADDON=N",
				"DIDORIG=N", "EMERG=N", "ATDREQ=N", "IMMSTART=Y");
		assertTrue(run(new PresetConfJob(new AVSConfigAction(preset, AVSConfigAction.ACTIVATE, null))).actionSucceeded());

		PresetConfSyncJob sync = new PresetConfSyncJob(sw.getSwitchID());
		sync.getParameters().put("CUSTGRP", group);
		sync.getParameters().put("CUSTOMER", customer.getCustomerName());
		run(sync);
		assertEquals(1, count("SELECT COUNT(*) FROM IN_AVS_CONFIG WHERE PK_CUSTOMER = ?", customer.getPkCustomer()));
	}

	/**
	 * NSC Sync run by its schedule type's name with the switch and the customer brings back a
	 * speed call list whose rows were removed from the database, with its two codes.
	 */
	@Test
	public void nscSyncBringsBackARemovedListOfTheCustomer() throws Exception
	{
		Switch sw = loopbackSwitch("DMS100");
		String key = "NS" + System.nanoTime() % 100000;
		Customer customer = customerWithGroup(sw, key);
		AVSConfig list = config("NSC", customer, sw, "REPLNMKY=" + key, "NOITEMS=2");
		list.getChildConfig("NSC_LIST").addArrayElement().setPropertyValues(new String[] { "REPLNO=1", "REPLDIGS=6135550171", "COSMAP=0" });
		list.getChildConfig("NSC_LIST").addArrayElement().setPropertyValues(new String[] { "REPLNO=2", "REPLDIGS=6135550172", "COSMAP=0" });
		assertTrue(run(new NSCJob(new AVSConfigAction(list, AVSConfigAction.ACTIVATE, null))).actionSucceeded());
		sql("DELETE FROM IN_AVS_CONFIG WHERE PK_CUSTOMER = ?", customer.getPkCustomer());

		strata.common.service.job.JobServiceImpl jobs = new strata.common.service.job.JobServiceImpl();
		String id = jobs.runJob("NSC Sync", new NameValuePair[] { new NameValuePair("Switch", sw.getSwitchID()),
				new NameValuePair("CUSTOMER", customer.getCustomerName()) });
		JobStatusInfo status = jobs.getJobStatus(id);
		for (int i = 0; i < 150 && status.getState() <= Job.RUNNING; i++) {
			Thread.sleep(100);
			status = jobs.getJobStatus(id);
		}
		Object sid = value("SELECT v.AVS_CONFIG_SID FROM IN_AVS_CONFIG v, IN_CONFIG_ATTR a WHERE v.PK_CUSTOMER = ? AND a.CONFIG_SID = v.CONFIG_SID "
				+ "AND a.CONFIG_ATTR_CODE = 'REPLNMKY' AND a.VALUE = ?", customer.getPkCustomer(), key);
		assertTrue(status.getExitStatusMessage(), sid != null);
		AVSConfig synced = (AVSConfig) BO.read(AVSConfig.class, "avs_config_sid='" + sid + "'");
		assertEquals(2, synced.getChildConfig("NSC_LIST").getChildren().size());
	}
}
