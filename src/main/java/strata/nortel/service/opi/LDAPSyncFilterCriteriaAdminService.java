/*
 * Declares get, set and remove operations for a domain's LDAP sync filter criteria on a given
 * switch, plus the switch's web service version.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.WSVersionDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.LDAPSyncFilterCriteriaInfo;

/**
 * This service is used to configure the LDAP sync filter criteria of a domain.
 */
public interface LDAPSyncFilterCriteriaAdminService extends Service {

	void setLDAPSyncFilterCriteria(SwitchSummary a2SwitchSummary,
			String domainName,
			LDAPSyncFilterCriteriaInfo filterCriteriaVO)
			throws RemoteException, APIException;

	/**
	 * The implementation returns null when the switch reports no criteria. setLdapSchema tests for
	 * that null before removing and re-applying the filter.
	 */
	LDAPSyncFilterCriteriaInfo getLdapSyncFilterCriteria(
			SwitchSummary a2SwitchSummary, String domainName)
			throws RemoteException, APIException;

	void removeLdapSyncFilterCriteria(SwitchSummary a2SwitchSummary,
			String domainName) throws RemoteException, APIException;
        
        WSVersionDO getWSVersion(SwitchSummary a2SwitchSummary) throws java.rmi.RemoteException, APIException;

}
