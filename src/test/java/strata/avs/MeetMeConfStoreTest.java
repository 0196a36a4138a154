package strata.avs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import strata.common.bo.AVSConfig;
import strata.common.bo.BO;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.Customer;
import strata.common.service.avs.AVSManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.pswitch.AVSConfigAction;
import strata.pswitch.SwitchDriverTestSupport;
import strata.pswitch.dms100.avs.MeetMeConfJob;

/**
 * D3, the AVS module's meet-me conference panel: a new MMCONF config stored as
 * AVSPropertySheet.executeConfig stores it (its job adds the tuple on the loopback DMS100 switch,
 * then stores the config), listed by the AVS service for MeetMeConfPanel with its DN, read back by
 * SID as the panel reads it, and deleted as processDelete deletes it.
 */
public class MeetMeConfStoreTest extends SwitchDriverTestSupport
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

	@Test
	public void meetMeConfIsStoredListedReadAndDeleted() throws Exception
	{
		Customer customer = new Customer();
		customer.setCustomerName("AVS customer " + System.nanoTime());
		customer.serviceProviderID = Integer.valueOf(1);
		customer.storeCompressed();
		Integer pkSwitch = loopbackSwitch("DMS100").getPkSwitch();

		AVSConfig config = new AVSConfig("MMCONF", "DMS100");
		config.setPkCustomer(customer.getPkCustomer());
		config.setPkSwitch(pkSwitch);
		config.setDescription("Board room");
		config.setPropertyValues(new String[] { "CUSTGRP=STRATA", "CONFNUM=12", "DN=3147709700", "LSCOMB=78", "DID=Y",
				"DIDORIG=N", "ACALLOW=Y", "SIZE=29", "CONFTYPE=FLASHONLY" });
		JobListener added = run(new MeetMeConfJob(new AVSConfigAction(config, 0, null)));
		assertTrue(added.text.toString(), added.actionSucceeded());
		Integer sid = config.getSID();
		assertTrue(listed(sid, "3147709700"));

		AVSConfig read = (AVSConfig) BO.read(AVSConfig.class, "avs_config_sid='" + sid + "'");
		assertEquals("Board room", read.getDescription());
		assertEquals("MMCONF", read.getConfigCode());
		assertEquals("LB_DMS100", read.getSwitchID());
		assertEquals("FLASHONLY", read.getPropertyValue("CONFTYPE"));
		assertEquals("3147709700", read.getPropertyValue("DN"));
		assertEquals("the tuple's fields in the table's order", "CUSTGRP",
				((ConfigAttribute) read.getProperties().iterator().next()).getName());

		JobListener deleted = run(new MeetMeConfJob(new AVSConfigAction(read, 2)));
		assertTrue(deleted.text.toString(), deleted.actionSucceeded());
		assertEquals(0, count("SELECT COUNT(*) FROM IN_AVS_CONFIG WHERE AVS_CONFIG_SID = ?", sid));
	}
}
