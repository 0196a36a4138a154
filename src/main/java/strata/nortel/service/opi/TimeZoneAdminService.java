/*
 * Declares two time-zone reads on a switch: the time zones converted to domain data, looked up by
 * switch key, and the web-service version reported for a given switch summary.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.WSVersionDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.TimeZoneDomainData;

public interface TimeZoneAdminService extends Service {

	public TimeZoneDomainData[] getAllTimeZones(Integer pkInteger)throws RemoteException,ProvisioningException;
	
	public WSVersionDO getWSVersion(SwitchSummary a2Summary) throws RemoteException, ProvisioningException;

}
