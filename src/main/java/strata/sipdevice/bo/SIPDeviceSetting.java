/*
 * Read-only view of a device setting: its code, value, property type and name, plus visibility and
 * edit flags for SMB, subscriber and parent views.
 */
package strata.sipdevice.bo;

import strata.util.PropertyType;

public interface SIPDeviceSetting
{
	public String getSettingCode();
	public String getValue();
	public PropertyType getType();
	public String getName();
	public boolean isSmbVisible();
	public boolean isSmbEditable();
	public boolean isSubscriberVisible();
	public boolean isSubscriberEditable();
	public boolean isParentVisible();
}
