package strata.cisco.bac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.bo.BO;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.subscriber.ServiceOrderResult;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.bo.SubscriberService;
import strata.util.ParamSet;
import strata.common.db.PersisterTestSupport;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.SwitchServiceImpl;
import strata.common.service.switchtype.SwitchTypeServiceController;

/**
 * The BAC HSD service of a subscriber as the subscriber service runs it: activated on the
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

	/**
	 * The HSD service added to a subscriber from New Service: stored among the subscriber's
	 * services, it reopens with its switch and its class of service read from the switch, and the
	 * class of service list offers the switch's COS profiles.
	 */
	@Test
	public void hsdServiceOfASubscriberReopensWithItsSwitch() throws Exception
	{
		Subscriber subscriber = new Subscriber("HSD subscriber " + System.nanoTime(), Integer.valueOf(900));
		subscriber.store();
		BACSubscriberService hsd = new BACSubscriberService();
		hsd.setPkSwitch(199); // LB_BAC
		hsd.setOwnerIdentifier("owner" + System.nanoTime());
		assertFalse(subscriber.execute(hsd).hasProcessingErrors());
		subscriber.store();

		Subscriber reopened = (Subscriber) BO.read(subscriber.getKey());
		SubscriberService service = reopened.getServices("HSD", BACHSDServiceDef.servicePackageID).iterator().next();
		BACSubscriberService read = (BACSubscriberService) service.getServiceableObject();
		assertEquals(199, read.getPkSwitch());
		assertEquals("unprovisioned-docsis", read.getClassOfService());
		ParamSet context = new ParamSet();
		context.setParam("PK_SWITCH", "199");
		Map classes = PropertyTypeManager.getPropertyTypeService().getValuesRemote(Integer.valueOf(19), "CLASS_OF_SERVICE", context);
		assertTrue(String.valueOf(classes), classes.containsKey("Gold"));
	}
}
