/*
 * Fetches time-zone data and the web-service version from a switch's remote time-zone interface.
 * Neither method catches anything, so ProvisioningException and RemoteException reach the caller
 * unchanged.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.WSVersionDO;
import com.nortelnetworks.ws.timezone.TimeZoneAdminIF;
import com.nortelnetworks.ws.timezone.TimeZoneDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.translation.TimeZoneTranslator;
import strata.nortel.service.opi.vo.TimeZoneDomainData;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class TimeZoneAdminServiceImpl extends BaseWebServiceImpl implements TimeZoneAdminService {
	
	public TimeZoneDomainData[] getAllTimeZones(Integer pkInteger)throws RemoteException, ProvisioningException 
	{
		TimeZoneDO[] timeZoneDOs = null;
		TimeZoneDomainData[] timeZoneDomainDatas = null;
		SwitchSummary a2Summary = getA2Summary(pkInteger);
		TimeZoneAdminIF service = OPIServiceManager.getTimeZoneAdminService(a2Summary);
		timeZoneDOs = service.getAllTimeZones();
		// The remote TimeZoneDO array is converted in one call into the value objects this method
		// returns.
		timeZoneDomainDatas = TimeZoneTranslator.fromASClassType(timeZoneDOs);
		return timeZoneDomainDatas;
	}
	
	/**
	 * Takes a switch summary directly, so unlike getAllTimeZones it skips the primary-key lookup.
	 */
	public WSVersionDO getWSVersion(SwitchSummary a2Summary)throws RemoteException, ProvisioningException {
		WSVersionDO wsVersionDO = null;
		TimeZoneAdminIF service = OPIServiceManager.getTimeZoneAdminService(a2Summary);
		wsVersionDO = service.getWSVersion();
		return wsVersionDO;
	}
}
