package strata.cisco.bac;

import java.io.IOException;
import java.util.Map;

import strata.common.bo.BOException;
import strata.common.service.StatusListener;
import strata.common.service.job.SwitchJob;
import strata.pswitch.connection.PooledSessionConnection;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Timeout;

/**
 * A request to the broadband provisioning server of a BAC switch, through a connection of the
 * switch. The result is the closure handed to the status listener:
 * <ul>
 * <li>DEVICE_DETAILS (args: device ID): the device's details, a Map with /ownerID, /macAddress,
 * /provisioning/classOfService and /deviceType;</li>
 * <li>CHANGE_CLASS_OF_SERVICE (args: device ID, class of service): none;</li>
 * <li>DEVICES_BY_OWNER (args: owner ID): the owner's devices, a RecordSearchResults.</li>
 * </ul>
 * The provisioning server itself cannot be had: a switch's connection must be the
 * BPRConnectionLoopback stand-in, and any other connection fails the job.
 */
public class BPRJob extends SwitchJob
{
	public static final int DEVICE_DETAILS = 0;
	public static final int CHANGE_CLASS_OF_SERVICE = 1;
	public static final int DEVICES_BY_OWNER = 2;

	private final int operation;
	private final String[] args;

	public BPRJob(Integer pkSwitch, int operation, String[] args, StatusListener statusListener)
	{
		super(pkSwitch);
		this.operation = operation;
		this.args = args;
		setStatusListener(statusListener);
	}

	@Override
	protected Object executeImpl() throws Timeout, InterruptedException, IOException, SwitchUnavailable, BOException
	{
		SessionSwitchConnection conn = getSwitchConnection();
		try
		{
			SessionSwitchConnection internal = conn;
			if (internal instanceof PooledSessionConnection)
				internal = ((PooledSessionConnection) internal).getInternalConnection();
			if (!(internal instanceof BPRConnectionLoopback))
				throw new IOException("No provisioning API connection on switch " + getSwitchID());
			BPRConnectionLoopback bpr = (BPRConnectionLoopback) internal;

			switch (operation)
			{
				case DEVICE_DETAILS:
					Map details = bpr.getDeviceDetails(args[0]);
					if (details == null)
						throw new IOException("Device " + args[0] + " not found");
					return details;
				case CHANGE_CLASS_OF_SERVICE:
					if (!bpr.changeClassOfService(args[0], args[1]))
						throw new IOException("Device " + args[0] + " not found");
					return null;
				case DEVICES_BY_OWNER:
					return bpr.getDevicesByOwnerID(args[0]);
				default:
					throw new IOException("Unknown provisioning operation " + operation);
			}
		}
		finally
		{
			conn.close();
		}
	}
}
