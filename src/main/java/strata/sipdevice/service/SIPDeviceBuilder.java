package strata.sipdevice.service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceInstanceGroup;
import strata.sipdevice.bo.SIPDeviceInstanceSetting;
import strata.util.StringUtil;
import strata.ws.c3cAdmin.SIPDeviceGroupInfo;
import strata.ws.c3cAdmin.SIPDeviceInfo;
import strata.ws.c3cAdmin.SIPDeviceSettingInfo;

/**
 * Builds the web service view of a SIP device: its identity and its groups of settings. A group is
 * named by its hierarchy of group codes ("Lines.Line1"), and a setting by its setting code, the
 * names DeviceUtil.modifyGroupSettings reads back.
 */
public class SIPDeviceBuilder
{
	public SIPDeviceBuilder()
	{}

	/**
	 * @param groupFilter when not empty, only the group with this hierarchy name is given.
	 */
	public SIPDeviceInfo getSipDeviceInfoFromSipDeviceInstance(SIPDeviceInstance sipDevice, String groupFilter)
	{
		if (sipDevice == null)
			return null;

		SIPDeviceInfo info = new SIPDeviceInfo();
		info.setSIPDeviceSID(sipDevice.getDeviceSID().intValue());
		if (StringUtil.isNotEmpty(sipDevice.getSipDeviceName()))
			info.setSipDeviceName(sipDevice.getSipDeviceName());
		info.setMacAddress(sipDevice.getMacAddress());
		info.setSipFirmwareVersion(sipDevice.getFirmwareVersionId());
		info.setSipTemplateName(sipDevice.getTemplate().getName());
		info.setSipDeviceModel(sipDevice.getModelName());
		info.setSipDeviceType(sipDevice.getDeviceCode());
		info.setUserProfile(sipDevice.getUserProfile());

		List<SIPDeviceGroupInfo> groups = new ArrayList<SIPDeviceGroupInfo>();
		addGroups(sipDevice.getGroups(), groupFilter, groups);
		info.setSipDeviceGroups(groups.toArray(new SIPDeviceGroupInfo[groups.size()]));
		return info;
	}

	private void addGroups(List instanceGroups, String groupFilter, List<SIPDeviceGroupInfo> groups)
	{
		for (Iterator it = instanceGroups.iterator(); it.hasNext();)
		{
			SIPDeviceInstanceGroup group = (SIPDeviceInstanceGroup) it.next();
			String groupName = group.getGroupHierarchy();
			if (StringUtil.isEmpty(groupFilter) || groupFilter.equals(groupName))
			{
				SIPDeviceGroupInfo groupInfo = new SIPDeviceGroupInfo();
				groupInfo.setGroupName(groupName);
				List<SIPDeviceSettingInfo> settings = new ArrayList<SIPDeviceSettingInfo>();
				for (Iterator s = group.getSettings().iterator(); s.hasNext();)
				{
					SIPDeviceInstanceSetting setting = (SIPDeviceInstanceSetting) s.next();
					SIPDeviceSettingInfo settingInfo = new SIPDeviceSettingInfo();
					settingInfo.setSettingName(setting.getSettingCode());
					settingInfo.setSettingValue(setting.getValue());
					settings.add(settingInfo);
				}
				groupInfo.setSettings(settings.toArray(new SIPDeviceSettingInfo[settings.size()]));
				groups.add(groupInfo);
			}
			addGroups(group.getGroups(), groupFilter, groups);
		}
	}
}
