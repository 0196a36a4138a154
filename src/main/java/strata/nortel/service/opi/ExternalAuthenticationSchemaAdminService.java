/*
 * Declares per-domain management of the external LDAP authentication schema on a switch identified
 * by its summary. It also declares a query for the remote web-service version. Provisioning errors
 * surface as APIException.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.WSVersionDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.ExternalAuthenticationSchemaInfo;

/**
 * Management methods for the external (LDAP) authentication schema of a domain
 *
 */
public interface ExternalAuthenticationSchemaAdminService extends Service {
	
	/**
	 * A null info object is allowed by the implementation, which then sends an empty schema.
	 */
	public void setExternalAuthenticationSchema(SwitchSummary a2SwitchSummary,String domainName,ExternalAuthenticationSchemaInfo externalAuthenticationVO)
				throws RemoteException,APIException;	
	
	/**
	 * Returns null when the domain has no schema.
	 */
	public ExternalAuthenticationSchemaInfo getExternalAuthenticationSchema(SwitchSummary a2SwitchSummary,String domainName)
				throws RemoteException, APIException;
	
	public void removeExternalAuthenticationSchema(SwitchSummary a2SwitchSummary,String domainName)
				throws RemoteException, APIException;
	 
	public WSVersionDO getWSVersion(SwitchSummary a2SwitchSummary)throws RemoteException, APIException;
}
