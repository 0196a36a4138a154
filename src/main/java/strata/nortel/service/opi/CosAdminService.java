/*
 * Declares class-of-service operations for domains and users on a switch. getAllDomainCos takes a
 * switch key and returns translated domain data, while the per-user and version calls take an
 * already resolved SwitchSummary and use the raw UserCosDO and WSVersionDO types; every method may
 * throw ProvisioningException.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.common.WSVersionDO;
import com.nortelnetworks.ws.cos.UserCosDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.CosDomainData;

public interface CosAdminService extends Service {

	public CosDomainData[] getAllDomainCos(Integer pkSw, String prmDNKeyVo)
			throws RemoteException, ProvisioningException;

	public UserCosDO getCosForUser(SwitchSummary a2Summary,
			String user) throws RemoteException, ProvisioningException;

	public void setCosForUser(SwitchSummary a2Summary,
			UserNaturalKeyDO paramUserNaturalKeyDO, UserCosDO paramUserCosDO)
			throws RemoteException, ProvisioningException;

	public WSVersionDO getWSVersion(SwitchSummary a2Summary)
			throws RemoteException, ProvisioningException;

}
