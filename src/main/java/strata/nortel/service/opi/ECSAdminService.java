/*
 * Interface for the emergency-call-server settings of a domain on a given switch. The operations
 * list a domain's pooled routes and read, set or remove its domain data.
 */
package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.bo.SwitchSummary;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.ECSDomainData;
import strata.nortel.service.opi.vo.PoolRoute;

public interface ECSAdminService extends Service{

	List<PoolRoute> getAllPoolRoutes(SwitchSummary a2Summary, String domainName) throws RemoteException;

	ECSDomainData getECSDomainData(SwitchSummary a2Summary, String domainName) throws RemoteException;

	void setECSDomainData(SwitchSummary a2Summary, ECSDomainData ecsDomainData, String domainName) throws RemoteException;

	void removeECSDomainData(SwitchSummary a2Summary, String domainName) throws RemoteException;
	
}
