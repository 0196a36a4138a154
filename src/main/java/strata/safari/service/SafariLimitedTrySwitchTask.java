package strata.safari.service;

import java.io.IOException;
import java.net.URL;

import com.cedarpointcom.safariview2.server.oss.config.SVAttribute;
import com.cedarpointcom.www.SVConfigService.SVConfigService;

import strata.common.service.pswitch.LimitedTrySwitchTask;
import strata.pswitch.connection.AbstractSessionConnection;
import strata.pswitch.connection.PooledSessionConnection;
import strata.pswitch.connection.SessionSwitchConnection;

/**
 * One request to the config service (SVConfigService) of a Safari switch's element manager: an
 * operation ("get", "add", "update", "delete") on an object type ("findMeGrp", "huntGrp", ...)
 * named by its attributes. The service is on the host of the switch connection's end point
 * (connEndPoint). execute() gives the service's SVConfigResp, or null when every try failed.
 */
public class SafariLimitedTrySwitchTask extends LimitedTrySwitchTask
{
	private final String operation;
	private final String type;
	private final SVAttribute[] attributes;

	public SafariLimitedTrySwitchTask(Integer pkSwitch, int numOfTrys, String operation, String type, SVAttribute[] attributes)
	{
		super(pkSwitch, numOfTrys);
		this.operation = operation;
		this.type = type;
		this.attributes = attributes;
	}

	@Override
	public Object run(SessionSwitchConnection conn) throws IOException
	{
		SessionSwitchConnection internal = conn;
		if (internal instanceof PooledSessionConnection)
			internal = ((PooledSessionConnection) internal).getInternalConnection();
		URL endPoint = new URL(((AbstractSessionConnection) internal).getPropertyValue("connEndPoint"));
		SVConfigService service = new SafariServiceImpl().getSVConfigService(endPoint.getProtocol(),
				endPoint.getHost(), String.valueOf(endPoint.getPort()));
		if (service == null)
			throw new IOException("No SVConfigService at " + endPoint);
		return service.execute(operation, type, attributes);
	}
}
