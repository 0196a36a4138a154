package strata.nortel.service.sopi;

import com.nortelnetworks.ws.device.DeviceUserIF;

/**
 * The DeviceUserIF of the loopback session server (SOPI connection host "LOOPBACK"): one in-memory
 * stand-in shared by every user, keeping what is set on it as BaseSOPIServiceLoopback does.
 */
public class DeviceUserIFLoopback
{
	private static final DeviceUserIF instance = BaseSOPIServiceLoopback.newSharedLoopback(DeviceUserIF.class);

	private DeviceUserIFLoopback()
	{
	}

	public static DeviceUserIF getInstance()
	{
		return instance;
	}
}
