/*
 * Reads, writes and removes a domain's external LDAP authentication schema on a switch, and
 * reports the remote web-service version. Each method looks up the remote schema-admin interface
 * from OPIServiceManager using the switch summary. Every method except getWSVersion builds a
 * DomainNaturalKeyDO from the domain name. Data is copied field by field between the local info
 * object and the remote schema DO: the LDAP DN, SIP username and SIP password. Every
 * ProvisioningException is converted by ProvisioningExceptionTranslator into an APIException,
 * while RemoteException passes through unchanged.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.WSVersionDO;
import com.nortelnetworks.ws.ldap.ExternalAuthenticationSchemaAdminIF;
import com.nortelnetworks.ws.ldap.ExternalAuthenticationSchemaDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.opi.vo.ExternalAuthenticationSchemaInfo;
import strata.nortel.service.sopi.BaseWebServiceImpl;

/**
 * @see ExternalAuthenticationSchemaAdminService
 */
public class ExternalAuthenticationAdminServiceImpl extends BaseWebServiceImpl implements ExternalAuthenticationSchemaAdminService{
	
	@Override
	public void setExternalAuthenticationSchema(SwitchSummary a2SwitchSummary,String domainName,ExternalAuthenticationSchemaInfo externalAuthenticationVO)
				throws RemoteException,APIException{
		
		ExternalAuthenticationSchemaAdminIF service = OPIServiceManager.getExternalAuthenticationSchemaAdminService(a2SwitchSummary);
		
		DomainNaturalKeyDO domainDO=new DomainNaturalKeyDO();
		domainDO.setName(domainName);
		ExternalAuthenticationSchemaDO externalAthenticationSchemaDO=new ExternalAuthenticationSchemaDO();
		
		// With a null info object, an empty schema DO with no fields set is still sent to the
		// switch.
		if(externalAuthenticationVO!=null){
			externalAthenticationSchemaDO.setLdapDn(externalAuthenticationVO.getLdapDN());
			externalAthenticationSchemaDO.setSipUsername(externalAuthenticationVO.getSipUsername());
			externalAthenticationSchemaDO.setSipPassword(externalAuthenticationVO.getSipPassword());
		}
		
		try {
			service.setExternalAuthenticationSchema(domainDO, externalAthenticationSchemaDO);
		} catch (ProvisioningException e) {
    		// The provisioning failure is rethrown as the API-level exception declared by the
    		// interface.
    		throw ProvisioningExceptionTranslator.getAPIException(e);			
		}
	}
	
	@Override
	public ExternalAuthenticationSchemaInfo getExternalAuthenticationSchema(SwitchSummary a2SwitchSummary,String domainName)
				throws RemoteException, APIException{
		
		ExternalAuthenticationSchemaAdminIF service = OPIServiceManager.getExternalAuthenticationSchemaAdminService(a2SwitchSummary);
		
		DomainNaturalKeyDO domainDO=new DomainNaturalKeyDO();
		domainDO.setName(domainName);
		ExternalAuthenticationSchemaDO externalAthenticationSchemaDO=null;
		
		try {
			externalAthenticationSchemaDO = service.getExternalAuthenticationSchema(domainDO);
		} catch (ProvisioningException e) {
    		throw ProvisioningExceptionTranslator.getAPIException(e);			
		}
		
		// A null schema from the switch gives null here rather than an empty info object, so
		// callers must check for it.
		if(externalAthenticationSchemaDO!=null){
			return new ExternalAuthenticationSchemaInfo(externalAthenticationSchemaDO.getLdapDn(),externalAthenticationSchemaDO.getSipUsername(),externalAthenticationSchemaDO.getSipPassword());
		}
		return null;
	}
	
	@Override
	public void removeExternalAuthenticationSchema(SwitchSummary a2SwitchSummary,String domainName)
				throws RemoteException, APIException{
		ExternalAuthenticationSchemaAdminIF service = OPIServiceManager.getExternalAuthenticationSchemaAdminService(a2SwitchSummary);
		
		DomainNaturalKeyDO domainDO=new DomainNaturalKeyDO();
		domainDO.setName(domainName);
		try {
			service.removeExternalAuthenticationSchema(domainDO);
		} catch (ProvisioningException e) {
    		throw ProvisioningExceptionTranslator.getAPIException(e);			
		}
	}
	 
	@Override
	public WSVersionDO getWSVersion(SwitchSummary a2SwitchSummary)throws RemoteException, APIException{
		ExternalAuthenticationSchemaAdminIF service = OPIServiceManager.getExternalAuthenticationSchemaAdminService(a2SwitchSummary);
		try {
			// The version object from the switch is returned as is.
			return service.getWSVersion();
		} catch (ProvisioningException e) {
    		throw ProvisioningExceptionTranslator.getAPIException(e);			
		}
	}

}
