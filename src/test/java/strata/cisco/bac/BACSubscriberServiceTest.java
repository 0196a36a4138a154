package strata.cisco.bac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.subscriber.ServiceOrderResult;
import strata.common.db.PersisterTestSupport;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.SwitchServiceImpl;
import strata.common.service.switchtype.SwitchTypeServiceController;

/**
 * D3, the BAC HSD service of a subscriber as the subscriber service runs it: activated on the
 * loopback BAC switch (BPRJob reads the owner's modem from the provisioning stand-in) and stored,
 * then its class of service changed on the switch.
 */
public class BACSubscriberServiceTest extends PersisterTestSupport
{
	@BeforeClass
	public static void loadSwitchTypes()
	{
		PropertyTypeServiceController.getInstance().start();
		SwitchTypeServiceController.getInstance().start();
	}

	@Test
	public void hsdServiceIsActivatedStoredAndModified() throws Exception
	{
		String owner = "owner" + System.nanoTime();
		BACSubscriberService hsd = new BACSubscriberService();
		hsd.setPkSwitch(199); // LB_BAC
		hsd.setOwnerIdentifier(owner);
		ServiceOrderResult result = hsd.execute(hsd);
		assertFalse(result.hasProcessingErrors());
		assertTrue(hsd.isPersistent());
		assertEquals(owner, value("SELECT OWNER_ID FROM IN_BAC_HSD WHERE BAC_HSD_SID = ?", hsd.getSID()));
		String mac = (String) value("SELECT MAC_ADDRESS FROM IN_BAC_HSD WHERE BAC_HSD_SID = ?", hsd.getSID());
		assertEquals(hsd.getMacAddress(), mac);

		hsd.setClassOfService("gold");
		result = hsd.execute(hsd);
		assertFalse(result.hasProcessingErrors());
		Map details = new SwitchServiceImpl().getDeviceDetails(Integer.valueOf(199), mac);
		assertEquals("gold", details.get("/provisioning/classOfService"));
	}
}
