package strata.nortel.service.opi;

import strata.common.bo.SwitchSummary;
import strata.pswitch.a2.service.ServiceUtils;

/**
 * Names the property type that lists the service profiles of a service, as its caches are
 * cleared after the profiles change.
 */
public class ServiceProfilePropertyType
{
	/**
	 * The property type of the service's profiles (for example PRESENCESP for "presence"); the
	 * service name is matched in lower case. The same type serves every A2.
	 */
	public String getPropertyType(SwitchSummary a2Summary, String serviceName)
	{
		return ServiceUtils.getServiceProfilePropertyType(serviceName.toLowerCase());
	}
}
