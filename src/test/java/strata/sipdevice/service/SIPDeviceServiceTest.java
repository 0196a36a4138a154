package strata.sipdevice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.bo.BOCollection;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.ConfigServer;
import strata.common.bo.Customer;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.ServerSwitch;
import strata.sipdevice.configserver.ws.device.SipDevice;
import strata.sipdevice.configserver.ws.device.SipSettingGroup;
import strata.common.bo.Order;
import strata.common.bo.OrderBOKey;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.db.PersisterTestSupport;
import strata.common.service.ehcache.EHCacheManager;
import strata.common.service.message.MessageServiceController;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.session.Session;
import strata.common.service.session.StrataSessionContext;
import strata.common.service.sipdevice.ZTPServiceImpl;
import strata.common.bo.SystemMessage;
import strata.sipdevice.bo.GenericDevice;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceDef;
import strata.sipdevice.bo.SIPDeviceDefBOKey;
import strata.sipdevice.bo.SIPDeviceGroupDef;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceInstanceGroup;
import strata.sipdevice.bo.SIPDeviceInstanceSetting;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.sipdevice.bo.SIPDeviceSettingDef;
import strata.sipdevice.bo.SIPDeviceSettingDefBOKey;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.bo.SIPDeviceTemplateBOKey;
import strata.sipdevice.bo.SIPDeviceTemplateGroup;
import strata.sipdevice.bo.SIPDeviceTemplateSetting;
import strata.sipdevice.configserver.ws.device.SIPDeviceWSLoopback;
import strata.sipdevice.gui.explorer.SIPDeviceFindCriteria;
import strata.sipdevice.gui.explorer.TemplateAssignment;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.common.bo.SIPDeviceTemplateAssignment;
import strata.sipdevice.ztp.ZTPApiException;

/**
 * SIP devices through the SIP device service as the server runs it (its controller needs the "SIPDevice"
 * licence, so the service is called directly): a template with a group stored as the template
 * explorer stores it, a device of that template assigned to a station, republished, and a ZTP
 * subscriber created. The config servers of a switch are behind the Network/ConfigurationServer
 * licence, which stays off here, so the republish finds no server and sends nothing.
 */
public class SIPDeviceServiceTest extends PersisterTestSupport
{
	/** The template cache the server starts (MainController). */
	@BeforeClass
	public static void startCache()
	{
		EHCacheManager.getInstance().startup();
		PropertyTypeServiceController.getInstance().start();
		MessageServiceController.getInstance().start();
	}

	/**
	 * A device of a new GenericDevice template with an Account group (userName "lobby" in the
	 * template, "alice" on the device), stored as the template explorer and the device editor store
	 * them.
	 */
	private static SIPDeviceInstance storeDevice(String code, String mac) throws Exception
	{
		SIPDeviceDef def = new GenericDevice();
		def.setBOKey(new SIPDeviceDefBOKey(code, "1.0"));
		def.javaClass = GenericDevice.class.getName();
		def.modelName = code; // the shown name is the code, as the seeded models have it
		def.numberOfRegistrations = 1;
		def.defEnabled = "Y";
		SIPDeviceGroupDef account = new SIPDeviceGroupDef();
		account.groupCode = "Account";
		account.settings = new BOCollection();
		SIPDeviceSettingDef user = new SIPDeviceSettingDef(new SIPDeviceSettingDefBOKey(null, "userName"));
		user.propertyTypePkgSid = 1;
		user.propertyTypeCode = "SIMPLE_STRING";
		user.defaultValue = "";
		user.names = new HashMap();
		user.names.put("en_US", "User name");
		account.settings.add(user);
		def.groups = new BOCollection();
		def.groups.add(account);
		def.store();

		SIPDeviceTemplate template = new SIPDeviceTemplate(new SIPDeviceTemplateBOKey());
		template.deviceCode = code;
		template.firmwareVersion = "1.0";
		template.setName("en_US", "Lobby");
		SIPDeviceTemplateGroup group = new SIPDeviceTemplateGroup();
		group.defGroupID = account.getKey().groupID;
		group.deviceCode = code;
		group.firmwareVersion = "1.0";
		SIPDeviceTemplateSetting setting = new SIPDeviceTemplateSetting();
		setting.defGroupID = account.getKey().groupID;
		setting.defSettingCode = "userName";
		setting.deviceCode = code;
		setting.firmwareVersion = "1.0";
		setting.value = "lobby";
		setting.required = true;
		group.settings.add(setting);
		template.groups.add(group);
		SIPDeviceManager.storeTemplate(template);

		SIPDeviceTemplate read = new SIPDeviceServiceImpl().getTemplate(template.getTemplateSID());
		SIPDeviceTemplateGroup readGroup = (SIPDeviceTemplateGroup) read.groups.get(0);
		SIPDeviceInstance device = new SIPDeviceInstance();
		device.templateSID = template.getTemplateSID();
		device.macAddress = mac;
		device.statusCode = 1;
		device.sipDeviceName = "Lobby";
		device.setActiveDateTime(new Date(System.currentTimeMillis() - 60000));
		SIPDeviceInstanceGroup deviceGroup = new SIPDeviceInstanceGroup(readGroup.getGroupSID(), device);
		SIPDeviceInstanceSetting deviceUser = new SIPDeviceInstanceSetting(deviceGroup,
				((SIPDeviceTemplateSetting) readGroup.settings.get(0)).getKey().settingSID);
		deviceUser.value = "alice";
		deviceGroup.settings.add(deviceUser);
		device.groups.add(deviceGroup);
		device.store();
		return device;
	}

	/**
	 * The station editor's Add Device: a device of the template added on a station's action, as
	 * SIPDevicePanel adds it.
	 */
	private static SIPDeviceAction addDevice(Order order, SIPDeviceTemplate template)
	{
		Station station = new Station();
		station.subscriberSID = Integer.valueOf((int) (System.nanoTime() % 1000000));
		StationAction stationAction = new StationAction();
		stationAction.p_targetStation = station;
		order.addSIPDeviceAction(stationAction, template.getTemplateSID(), "No");
		return (SIPDeviceAction) order.getAllSIPDeviceActions().get(0);
	}

	/**
	 * A device added on a station, its MAC typed and a setting changed in the device editor, saved
	 * with its order (OrderSaver): the device's action in the order reopened.
	 */
	private static SIPDeviceAction storeAddedDevice(Integer pkCustomer, SIPDeviceTemplate template, String mac) throws Exception
	{
		Order order = new Order();
		order.setPkCustomer(pkCustomer);
		SIPDeviceAction added = addDevice(order, template);
		added.getTargetSIPDevice().setMacAddress(mac);
		added.getTargetSIPDevice().findSetting("Account", "userName").setValue("bob");
		order.storeCompressed();
		return (SIPDeviceAction) ((Order) BO.read(new OrderBOKey(order.getKey().orderSID))).getAllSIPDeviceActions().get(0);
	}

	@Test
	public void deviceAddedOnAStationIsStoredWithItsOrder() throws Exception
	{
		SIPDeviceTemplate template = storeDevice("ADD" + (System.nanoTime() % 100000), "00:04:F2:00:55:66").getTemplate();
		SIPDeviceInstance device = storeAddedDevice(Integer.valueOf(900), template, "00:04:f2:aa:bb:cc").getTargetSIPDevice();
		assertEquals("0004F2AABBCC", device.getMacAddress());
		assertEquals(template.getTemplateSID(), device.templateSID);
		assertEquals("bob", device.findSetting("Account", "userName").getValue());
		assertTrue(device.subscriberSID != null);
	}

	/** A device of a saved, unexecuted order reopened, its MAC and a setting changed, the order saved again. */
	@Test
	public void deviceOfASavedOrderChangedIsStored() throws Exception
	{
		SIPDeviceTemplate template = storeDevice("CHG" + (System.nanoTime() % 100000), "00:04:F2:00:44:55").getTemplate();
		OrderBOKey key = new OrderBOKey(storeAddedDevice(Integer.valueOf(900), template, "00:04:f2:aa:bb:ee").getKey().orderSID);
		Order order = (Order) BO.read(key);
		SIPDeviceInstance device = ((SIPDeviceAction) order.getAllSIPDeviceActions().get(0)).getTargetSIPDevice();
		device.setMacAddress("00:04:f2:aa:bb:ef");
		device.findSetting("Account", "userName").setValue("erin");
		order.storeCompressed();
		device = ((SIPDeviceAction) ((Order) BO.read(key)).getAllSIPDeviceActions().get(0)).getTargetSIPDevice();
		assertEquals("0004F2AABBEF", device.getMacAddress());
		assertEquals("erin", device.findSetting("Account", "userName").getValue());
	}

	/**
	 * An active device edited in a later order (the station editor's device, brought in as a keep
	 * action) is stored as its next version; the active version stays as it was.
	 */
	@Test
	public void activeDeviceEditedInALaterOrderIsStoredAsItsNextVersion() throws Exception
	{
		SIPDeviceInstance device = storeDevice("EDT" + (System.nanoTime() % 100000), "00:04:F2:00:99:AA");
		SIPDeviceRelation relation = new SIPDeviceRelation();
		relation.setRelationType(SIPDeviceRelation.SUBSCRIBER);
		relation.setRelationValue("77");
		relation.setSipDeviceSID(device.getDeviceSID());
		relation.store();
		Order order = new Order();
		order.setPkCustomer(Integer.valueOf(900));
		SIPDeviceAction edited = order.ensureLoaded(relation);
		edited.getTargetSIPDevice().findSetting("Account", "userName").setValue("dave");
		assertTrue(edited.isModify());
		order.storeCompressed();

		Integer sid = device.getDeviceSID();
		assertEquals(1, count("SELECT COUNT(*) FROM SIP_DEVICE WHERE SIP_DEVICE_SID = ? AND SIP_DEVICE_VERSION = 1", sid));
		SIPDeviceInstance next = ((SIPDeviceAction) ((Order) BO.read(new OrderBOKey(order.getKey().orderSID)))
				.getAllSIPDeviceActions().get(0)).getTargetSIPDevice();
		assertEquals(Integer.valueOf(2), next.getDeviceVersion());
		assertEquals("dave", next.findSetting("Account", "userName").getValue());
		assertEquals("alice", ((SIPDeviceInstance) BO.read(device.getKey())).findSetting("Account", "userName").getValue());
	}

	/** The template's required setting left empty on a new device is refused with its message. */
	@Test
	public void requiredSettingLeftEmptyIsRefused() throws Exception
	{
		Order order = new Order();
		order.setPkCustomer(Integer.valueOf(900));
		SIPDeviceAction added = addDevice(order, storeDevice("REQ" + (System.nanoTime() % 100000), "00:04:F2:00:77:88").getTemplate());
		added.getTargetSIPDevice().findSetting("Account", "userName").setValue("");
		assertTrue(added.getValidationMessages().contains("The required setting User name has no value."));
		added.getTargetSIPDevice().findSetting("Account", "userName").setValue("carol");
		assertFalse(added.getValidationMessages().contains("User name"));
	}

	@Test
	public void templateDeviceRepublishAndZTP() throws Exception
	{
		String code = "TST" + (System.nanoTime() % 100000);
		SIPDeviceInstance device = storeDevice(code, "00:04:F2:00:11:22");
		SIPDeviceServiceImpl service = new SIPDeviceServiceImpl();
		SIPDeviceTemplate read = service.getTemplate(device.templateSID);
		assertEquals("Lobby", read.getName("en_US"));
		SIPDeviceTemplateGroup readGroup = (SIPDeviceTemplateGroup) read.groups.get(0);
		assertSame(read, readGroup.getTemplate());
		assertEquals("lobby", ((SIPDeviceTemplateSetting) readGroup.settings.get(0)).getValue());
		// no subscriber's device uses it, so the template can be ticked for a provider or a customer
		assertFalse(service.isSIPDeviceTemplateAssignmentInUse(device.templateSID, Integer.valueOf(1), null));
		assertFalse(service.isSIPDeviceTemplateAssignmentInUse(device.templateSID, Integer.valueOf(1), Integer.valueOf(1)));

		SIPDeviceRelation station = new SIPDeviceRelation();
		station.setRelationType(SIPDeviceRelation.STATION);
		station.setRelationValue(String.valueOf(device.getDeviceSID()));
		station.setSipDeviceSID(device.getDeviceSID());
		station.setRegistrationNumber(Integer.valueOf(1));
		station.store();
		sql("INSERT INTO IN_STATION (STATION_SID, STATUS_CODE, TEMP_SUBSCRIBER_SID) VALUES (?, 1, ?)", device.getDeviceSID(), device.getDeviceSID());
		assertEquals(String.valueOf(device.getDeviceSID()),
				service.getSipDevicesOfStations(new String[] { String.valueOf(device.getDeviceSID()) }).get(0));

		SIPDeviceAction keep = SIPDeviceAction.createKeepAction(device.getDeviceSID());
		assertTrue(keep.isKeep());
		assertEquals("alice", keep.getTargetSIPDevice().findSetting("Account", "userName").getValue());
		assertTrue(keep.getTargetSIPDevice().isConfigDevice());
		Order order = new Order();
		order.setPkCustomer(Integer.valueOf(1));
		keep.setOrder(order);
		assertFalse("no licensed config server", service.republishSIPDevice(keep));
		assertEquals("SWITCH_CFG_SVR_NOT_DEFINED", ((SystemMessage) keep.getMessages().get(0)).getCode());
		assertEquals(null, SIPDeviceWSLoopback.getDevice(Integer.valueOf(1), "00:04:F2:00:11:22"));

		ZTPServiceImpl ztp = new ZTPServiceImpl();
		ztp.createSubscriber("acct-" + code, "sp1", "secret");
		try
		{
			ztp.createSubscriber("acct-" + code, "sp1", "secret");
			fail("subscriber created twice");
		}
		catch (ZTPApiException e)
		{
			assertEquals("ACT-05-01-05-25", e.getMsgCode());
		}
	}

	/**
	 * The template sheet's Template Assignment tab: a template given to the seed's provider and to
	 * its customer reads back as their stored assignments, which the tab unticks by deleting them.
	 */
	@Test
	public void templateAssignmentTabShowsTheStoredAssignments() throws Exception
	{
		SIPDeviceTemplate template = SIPDeviceManager.getInstance().getSIPDeviceDef("SPIP650", "1.0").createTemplate();
		template.setName("en_US", "Assigned " + System.nanoTime());
		SIPDeviceManager.storeTemplate(template);
		Integer provider = Integer.valueOf(1), customer = Integer.valueOf(900);
		new SIPDeviceTemplateAssignment(provider, template.getTemplateSID()).store();
		new SIPDeviceTemplateAssignment(provider, customer, template.getTemplateSID()).store();

		TemplateAssignment tree = new SIPDeviceServiceImpl().getSIPDeviceTemplateAssignments(template.getTemplateSID(), provider, customer);
		TemplateAssignment forProvider = tree.getChildTemplateAssignment(Integer.valueOf(2), provider);
		assertTrue(forProvider.isAssigned());
		assertTrue(forProvider.getSIPDeviceTemplateAssignment().isPersistent());
		assertEquals(null, forProvider.getSIPDeviceTemplateAssignment().getPkCustomer());
		TemplateAssignment forCustomer = (TemplateAssignment) forProvider.getChildrenTemplates().get(0);
		assertEquals(customer, forCustomer.getSIPDeviceTemplateAssignment().getPkCustomer());
		assertTrue(forCustomer.getSIPDeviceTemplateAssignment().isPersistent());

		// the templates a customer's subscriber may be given (the web service's add device, in the
		// user's locale): its own only
		String other = storeDevice("MAP" + (System.nanoTime() % 100000), "00:04:F2:00:66:77").templateSID.toString();
		StrataSessionContext context = Session.getCurrentSession().getSessionContext();
		Locale was = context.getLocale();
		context.setLocale(Locale.US);
		try
		{
			HashMap templates = new SIPDeviceServiceImpl().getSIPDeviceTemplatesMap(customer.toString());
			assertTrue(templates.containsKey(template.getTemplateSID().toString()));
			assertFalse(templates.containsKey(other));
		}
		finally
		{
			context.setLocale(was);
		}
	}

	/**
	 * The bulk edit's device values taken into a template (ModifySIPDeviceTemplateAttributesPanel)
	 * find the device's setting by its group's path, which for a nested group reads "Lines|Line 1"
	 * on the device (SIPDeviceInstanceGroup.getGroupPath).
	 */
	@Test
	public void nestedTemplateGroupPathNamesEachGroupOnce()
	{
		String locale = java.util.Locale.getDefault().toString();
		SIPDeviceTemplateGroup lines = new SIPDeviceTemplateGroup();
		lines.setDescription(locale, "Lines");
		SIPDeviceTemplateGroup line1 = new SIPDeviceTemplateGroup();
		line1.setDescription(locale, "Line 1");
		line1.setParentGroup(lines);
		assertEquals("Lines|Line 1", line1.getGroupPath());
	}

	/**
	 * The command as republishSIPDevice sends it, its servers read as AdminManager.getServerSwitch
	 * reads them once past its Network/ConfigurationServer licence check.
	 */
	private static boolean push(SIPDeviceAction sda)
	{
		SIPDeviceCommand command = new SIPDeviceCommand(sda)
		{
			@Override
			protected BOCollection getServerSwitches(Integer pkSwitch)
			{
				try
				{
					return BO.readCollection(ServerSwitch.class, " ind.in_sid = " + pkSwitch);
				}
				catch (BOException e)
				{
					throw new IllegalStateException(e);
				}
			}
		};
		command.send(null);
		return command.isSuccessful();
	}

	/**
	 * The config-server push, begun behind the licence: a config server assigned to the
	 * customer's switch gets the republished device with its settings, a deactivate removes it and
	 * a second republish sends it again.
	 */
	@Test
	public void republishPushesToConfigServer() throws Exception
	{
		Integer pkSwitch = Integer.valueOf(((Number) value("SELECT IN_SID FROM IN_DSS WHERE SWITCH_ID = ?", "LB_DMS100")).intValue());
		Customer customer = new Customer();
		customer.setCustomerName("SIP customer " + System.nanoTime());
		customer.serviceProviderID = Integer.valueOf(1);
		customer.storeCompressed();
		customer.addCustomerSwitch(new CustomerSwitch(customer.getPkCustomer(), pkSwitch, "LB_DMS100", "DMS100"));
		customer.storeCompressed();
		ConfigServer server = new ConfigServer();
		server.setName("CS" + System.nanoTime());
		server.setServerType("CONFIG");
		server.setProtocol("http");
		server.setIpAddress("localhost"); // this machine, where the stand-in answers
		server.setPort(Integer.valueOf(8080));
		server.setIsEnabled(true);
		server.addSwitch(new ServerSwitch(null, pkSwitch));
		server.store();
		Integer pkServer = server.getPkConfigServer();
		String code = "PSH" + (System.nanoTime() % 100000);
		String mac = "00:04:F2:00:33:44";
		SIPDeviceInstance device = storeDevice(code, mac);
		Order order = new Order();
		order.setPkCustomer(customer.getPkCustomer());

		SIPDeviceAction keep = SIPDeviceAction.createKeepAction(device.getDeviceSID());
		keep.setOrder(order);
		assertTrue(push(keep));
		SipDevice sent = SIPDeviceWSLoopback.getDevice(pkServer, mac);
		assertEquals(code, sent.getDeviceCode());
		SipSettingGroup account = sent.getSettingGroups()[0];
		assertEquals("userName", account.getSettings()[0].getSettingName());
		assertEquals("alice", account.getSettings()[0].getSettingValue());

		SIPDeviceAction deactivate = SIPDeviceAction.createDeactivateAction(device.getKey());
		deactivate.setOrder(order);
		assertTrue(push(deactivate));
		assertEquals(null, SIPDeviceWSLoopback.getDevice(pkServer, mac));

		SIPDeviceAction again = SIPDeviceAction.createKeepAction(device.getDeviceSID());
		again.setOrder(order);
		assertTrue(push(again));
		assertEquals("alice", SIPDeviceWSLoopback.getDevice(pkServer, mac).getSettingGroups()[0].getSettings()[0].getSettingValue());

		// a device added on a station goes out as stored with its order, with its MAC and settings
		assertTrue(push(storeAddedDevice(customer.getPkCustomer(), device.getTemplate(), "00:04:f2:aa:bb:dd")));
		assertEquals("bob", SIPDeviceWSLoopback.getDevice(pkServer, "0004F2AABBDD").getSettingGroups()[0].getSettings()[0].getSettingValue());

		server.setIpAddress("192.0.2.1"); // another host: nothing answers there
		server.store();
		SIPDeviceAction elsewhere = SIPDeviceAction.createKeepAction(device.getDeviceSID());
		elsewhere.setOrder(order);
		assertFalse(push(elsewhere));
		assertEquals("NO_SVR_COM", ((SystemMessage) elsewhere.getMessages().get(0)).getCode());
	}

	/**
	 * The web service's template search (SubscriberAdminServiceImpl.getSIPDeviceTemplates) sorted by
	 * name: the page holds the matching templates in the asked order.
	 */
	@Test
	public void pagedTemplateSearchSortsByTheAskedField() throws Exception
	{
		String prefix = "Sorted" + System.nanoTime() % 100000;
		for (String name : new String[] { " Zeta", " Alpha" })
		{
			SIPDeviceTemplate template = SIPDeviceManager.getInstance().getSIPDeviceDef("SPIP650", "1.0").createTemplate();
			template.setName("en_US", prefix + name);
			SIPDeviceManager.storeTemplate(template);
		}
		SIPDeviceFindCriteria criteria = new SIPDeviceFindCriteria();
		criteria.setTemplateName(prefix + "*");
		RowDataStore page = new SIPDeviceServiceImpl().querySIPDeviceTemplatesWithPaging(null, criteria, null,
				Integer.valueOf(10), "templateName", "ascending");
		assertEquals(2, page.countRows());
		assertEquals(prefix + " Alpha", ((Object[]) page.getRow(1))[1]);
	}

	/**
	 * A setting of a bounded string type in a model's definition as loaded (SIPDeviceServiceController.loadXML,
	 * SIPDeviceServiceImpl's import) makes its type a bounded string.
	 */
	@Test
	public void boundedStringTypeOfALoadedSettingIsAString() throws Exception
	{
		sql("DELETE FROM PROP_TYPE WHERE PROPERTY_TYPE_CODE IN ('BOUNDED_STRING_3_71', 'BOUNDED_STRING_3_72')");
		SIPDeviceServiceController.processPropertyType(1, "BOUNDED_STRING_3_71");
		SIPDeviceServiceImpl.processPropertyType(1, "BOUNDED_STRING_3_72");
		assertEquals(2, count("SELECT COUNT(*) FROM PROP_TYPE WHERE PROPERTY_TYPE_CODE IN ('BOUNDED_STRING_3_71', 'BOUNDED_STRING_3_72') AND JAVA_CLASS = ?",
				"strata.common.property.BoundedString"));
	}
}
