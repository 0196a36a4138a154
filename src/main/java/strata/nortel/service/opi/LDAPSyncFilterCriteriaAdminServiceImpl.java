/*
 * Implements the sync filter criteria service by forwarding each call to the switch's
 * LDAPSyncFilterCriteriaAdminIF, which it gets from OPIServiceManager on every call. Each method
 * names the domain through a natural key and turns ProvisioningException into APIException. The
 * value object and the data object are copied field by field in both directions: anyNumber,
 * anyAlphaCharacter and specialCharacters. LDAPAdminServiceImpl.setLdapSchema calls get, remove
 * and set in that order to lift the filter off around a schema write.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.WSVersionDO;
import com.nortelnetworks.ws.ldap.LDAPSyncFilterCriteriaAdminIF;
import com.nortelnetworks.ws.ldap.LDAPSyncFilterCriteriaDO;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.opi.vo.LDAPSyncFilterCriteriaInfo;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class LDAPSyncFilterCriteriaAdminServiceImpl extends BaseWebServiceImpl implements LDAPSyncFilterCriteriaAdminService {


	@Override
	public void setLDAPSyncFilterCriteria(SwitchSummary a2SwitchSummary,String domainName,
			LDAPSyncFilterCriteriaInfo filterCriteriaVO)throws java.rmi.RemoteException,APIException{
		LDAPSyncFilterCriteriaAdminIF service = OPIServiceManager.getLDAPSyncFilterCriteriaAdminService(a2SwitchSummary);
		// The key is built with the no-argument constructor and setName, whereas the LDAP admin
		// service passes the name to the constructor.
		DomainNaturalKeyDO domainDO= new DomainNaturalKeyDO();
		domainDO.setName(domainName);
		// When filterCriteriaVO is null, the data object is still sent, carrying whatever values
		// the no-argument constructor gives its fields.
		LDAPSyncFilterCriteriaDO syncFilterCriteriaDO = new LDAPSyncFilterCriteriaDO();
		if(filterCriteriaVO!=null){
			syncFilterCriteriaDO.setAnyNumber(filterCriteriaVO.isAnyNumber());
			syncFilterCriteriaDO.setAnyAlphaCharacter(filterCriteriaVO.isAnyAlphaCharacter());
			syncFilterCriteriaDO.setSpecialCharacters(filterCriteriaVO.getSpecialCharacters());
		}
		try{
			service.setLDAPSyncFilterCriteria(domainDO, syncFilterCriteriaDO);
		}catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
    	}
	}

	@Override
	public LDAPSyncFilterCriteriaInfo getLdapSyncFilterCriteria(
			SwitchSummary a2SwitchSummary, String domainName)
			throws java.rmi.RemoteException, APIException{
		LDAPSyncFilterCriteriaAdminIF service = OPIServiceManager.getLDAPSyncFilterCriteriaAdminService(a2SwitchSummary);
		DomainNaturalKeyDO domainDO= new DomainNaturalKeyDO();
		domainDO.setName(domainName);
		LDAPSyncFilterCriteriaDO syncFilterCriteriaDO=null;
		try{
			 syncFilterCriteriaDO = service.getLdapSyncFilterCriteria(domainDO);
		}catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
    	}
		// A null data object from the switch is returned as null, not as an empty value object.
		// setLdapSchema relies on that null to skip removing the filter.
		LDAPSyncFilterCriteriaInfo syncFilterCriteriaVO=null;
		if(syncFilterCriteriaDO!=null){
			syncFilterCriteriaVO=new LDAPSyncFilterCriteriaInfo();
			syncFilterCriteriaVO.setAnyNumber(syncFilterCriteriaDO.isAnyNumber());
			syncFilterCriteriaVO.setAnyAlphaCharacter(syncFilterCriteriaDO.isAnyAlphaCharacter());
			syncFilterCriteriaVO.setSpecialCharacters(syncFilterCriteriaDO.getSpecialCharacters());
		}
		return syncFilterCriteriaVO;
	}

	@Override
	public void removeLdapSyncFilterCriteria(SwitchSummary a2SwitchSummary,
			String domainName) throws java.rmi.RemoteException, APIException {
		LDAPSyncFilterCriteriaAdminIF service = OPIServiceManager.getLDAPSyncFilterCriteriaAdminService(a2SwitchSummary);
		DomainNaturalKeyDO domainDO= new DomainNaturalKeyDO();
		domainDO.setName(domainName);
		try{
			 service.removeLdapSyncFilterCriteria(domainDO);
		}catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
    	}
	}

        @Override
        public WSVersionDO getWSVersion(SwitchSummary a2SwitchSummary) throws java.rmi.RemoteException, APIException {
            LDAPSyncFilterCriteriaAdminIF service = OPIServiceManager.getLDAPSyncFilterCriteriaAdminService(a2SwitchSummary);
            // Here, unlike LDAPAdminServiceImpl.getWSVersion, a ProvisioningException from the
            // version call is translated into APIException.
            try {
                return service.getWSVersion();
            }  catch (ProvisioningException e) {
                throw ProvisioningExceptionTranslator.getAPIException(e);
            }
        }
}
