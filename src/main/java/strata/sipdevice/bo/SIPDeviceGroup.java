/*
 * Read view of a device group: setting lookup by code, three visibility flags, and raw setting and
 * subgroup lists.
 */
package strata.sipdevice.bo;

import java.util.ArrayList;

public interface SIPDeviceGroup
{
	public SIPDeviceSetting getSetting(String settingCode);

	public String getName();

	public boolean isSmbVisible();

	public boolean isSubscriberVisible();

	public boolean isParentVisible();

	public ArrayList getSettings();

	public ArrayList getGroups();
}
