package strata.sipdevice.service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.ConfigServer;
import strata.common.bo.ConfigServerBOKey;
import strata.common.bo.Customer;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.ServerSwitch;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.pswitch.SwitchCommand;
import strata.pswitch.connection.SwitchConnection;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceActionMsg;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceInstanceGroup;
import strata.sipdevice.bo.SIPDeviceInstanceSetting;
import strata.sipdevice.configserver.ws.device.SIPDeviceWSLoopback;
import strata.sipdevice.configserver.ws.device.SipDevice;
import strata.sipdevice.configserver.ws.device.SipSettingGroup;
import strata.sipdevice.util.DeviceUtil;

/**
 * Pushes a SIP device action to the configuration servers of the order's customer: the servers
 * assigned to the customer's class 5 switches whose type fits the device (CONFIG servers for
 * config devices). A deactivate removes the device from the servers; every other action sends the
 * device with all its settings. Only a server on this machine answers (its stand-in). The switch connection is not used (PROCESS_ON_CONFIGSERVER).
 */
public class SIPDeviceCommand extends SwitchCommand
{
	private boolean successful = false;

	public SIPDeviceCommand(SIPDeviceAction sda)
	{
		super(sda);
		setProcessLocation(PROCESS_ON_CONFIGSERVER);
	}

	public SIPDeviceAction getSIPDeviceAction()
	{
		return (SIPDeviceAction) getAction();
	}

	@Override
	public void send(SwitchConnection switchConn)
	{
		SIPDeviceAction sda = getSIPDeviceAction();
		successful = false;
		SIPDeviceInstance sdi = sda.getAvailableSIPDevice();
		if (sdi == null)
			return;
		if (!isToBeSent(sda))
		{
			successful = true;
			return;
		}

		List<ConfigServer> servers = getServers(sda, sdi);
		if (servers.isEmpty())
		{
			sda.addMessage(new SIPDeviceActionMsg(sdi.isMEPDevice() ? "SWITCH_MEP_SVR_NOT_DEFINED" : "SWITCH_CFG_SVR_NOT_DEFINED"));
			sda.setProcessingState(SIPDeviceAction.PROC_STATE_ERROR);
			return;
		}

		for (ConfigServer server : servers)
		{
			Integer pkServer = server.getPkConfigServer();
			if (!SIPDeviceWSLoopback.answers(server.getIpAddress()))
			{
				sda.addMessage(new SIPDeviceActionMsg("NO_SVR_COM"));
				sda.setProcessingState(SIPDeviceAction.PROC_STATE_ERROR);
				return;
			}
			if (sda.isDeactivate())
			{
				SIPDeviceWSLoopback.deleteDevice(pkServer, sdi.getMacAddress());
			}
			else
			{
				if (sda.didMACAddressChange())
					SIPDeviceWSLoopback.deleteDevice(pkServer, sda.getOldMacAddress());
				SIPDeviceWSLoopback.putDevice(pkServer, buildSipDevice(sdi));
			}
			Log.debug("SIP device " + sdi.getMacAddress() + " sent to server " + server.getName());
		}
		successful = true;
		sda.setProcessingState(SIPDeviceAction.PROC_STATE_COMPLETE);
	}

	/**
	 * Whether the action is sent at all; config devices send every action.
	 */
	protected boolean isToBeSent(SIPDeviceAction sda)
	{
		return true;
	}

	public boolean isSuccessful()
	{
		return successful;
	}

	@Override
	public boolean hasErrors()
	{
		return !successful;
	}

	/**
	 * The enabled servers of the right type assigned to the customer's class 5 switches, each
	 * once.
	 */
	List<ConfigServer> getServers(SIPDeviceAction sda, SIPDeviceInstance sdi)
	{
		List<ConfigServer> servers = new ArrayList<ConfigServer>();
		if (sda.getOrder() == null || sda.getOrder().getPkCustomer() == null)
			return servers;
		AdminManager adm = AdminManager.getAdminManager();
		Customer customer = adm.getCustomer(sda.getOrder().getPkCustomer());
		if (customer == null)
			return servers;
		List<Integer> seen = new ArrayList<Integer>();
		for (Iterator it = customer.getCustomerSwitches().iterator(); it.hasNext();)
		{
			CustomerSwitch custSw = (CustomerSwitch) it.next();
			if (!"CLASS_5_SWITCH".equals(custSw.getHostCategoryCode()))
				continue;
			BOCollection serverSwitches = getServerSwitches(custSw.getPkSwitch());
			if (serverSwitches == null) // none, or config servers not licensed
				continue;
			for (Iterator ssIt = serverSwitches.iterator(); ssIt.hasNext();)
			{
				ServerSwitch ss = (ServerSwitch) ssIt.next();
				if (!((sdi.isMEPDevice() && ss.isMEPServer()) || (sdi.isConfigDevice() && ss.isConfigServer())))
					continue;
				if (seen.contains(ss.getPkConfigServer()))
					continue;
				seen.add(ss.getPkConfigServer());
				try
				{
					ConfigServer server = (ConfigServer) BO.read(new ConfigServerBOKey(ss.getPkConfigServer()));
					if (server.getIsEnabled())
						servers.add(server);
				}
				catch (Exception e)
				{
					Log.error(e, "Error reading config server " + ss.getPkConfigServer());
				}
			}
		}
		return servers;
	}

	/**
	 * The config and MEP servers assigned to the switch; null when it has none or config servers
	 * are not licensed (Network/ConfigurationServer).
	 */
	protected BOCollection getServerSwitches(Integer pkSwitch)
	{
		return AdminManager.getAdminManager().getServerSwitch(pkSwitch);
	}

	/**
	 * The device as the server takes it: one setting group per instance group (named by its
	 * hierarchy of group codes), with every setting that has a value.
	 */
	static SipDevice buildSipDevice(SIPDeviceInstance sdi)
	{
		SipDevice device = new SipDevice();
		device.setMacAddress(sdi.getMacAddress());
		device.setDeviceCode(sdi.getDeviceCode());
		device.setFirmwareVersion(sdi.getFirmwareVersionId());
		addGroups(device, sdi.getGroups());
		return device;
	}

	private static void addGroups(SipDevice device, List groups)
	{
		for (Iterator it = groups.iterator(); it.hasNext();)
		{
			SIPDeviceInstanceGroup group = (SIPDeviceInstanceGroup) it.next();
			SipSettingGroup settingGroup = DeviceUtil.createSettingGroup(group.getGroupHierarchy(), null);
			for (Iterator s = group.getSettings().iterator(); s.hasNext();)
			{
				SIPDeviceInstanceSetting setting = (SIPDeviceInstanceSetting) s.next();
				DeviceUtil.addSettingToGroup(settingGroup,
						DeviceUtil.createSipSetting(setting.getSettingCode(), setting.getValue(), setting.getProfileName()));
			}
			DeviceUtil.addGroupToDevice(device, settingGroup);
			addGroups(device, group.getGroups());
		}
	}
}
