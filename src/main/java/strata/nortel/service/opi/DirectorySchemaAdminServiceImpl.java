/*
 * Implements per-domain directory schema administration by turning the domain name into a
 * DomainNaturalKeyDO with only its name set and calling the switch's DirectorySchemaAdminIF from
 * OPIServiceManager. Schemas cross the remote boundary through LDAPSchemaTranslator in both
 * directions, and every ProvisioningException raised by the remote interface is converted to an
 * APIException by ProvisioningExceptionTranslator.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.WSVersionDO;
import com.nortelnetworks.ws.ldap.DirectorySchemaAdminIF;
import com.nortelnetworks.ws.ldap.LDAPSchemaDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.opi.translation.LDAPSchemaTranslator;
import strata.nortel.service.opi.vo.LDAPSchemaInfo;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class DirectorySchemaAdminServiceImpl extends BaseWebServiceImpl implements
		DirectorySchemaAdminService {

	public DirectorySchemaAdminServiceImpl() {
		super();
	}

	public void setDirectorySchema(SwitchSummary a2Sw, String a2Domain,
			LDAPSchemaInfo ldapSchemaVO) throws RemoteException, APIException {

		DirectorySchemaAdminIF svc = OPIServiceManager.getDirectorySchemaAdminService(a2Sw);

		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(a2Domain);

		// The schema is translated before the try block, so anything the translator throws is not
		// converted to an APIException.
		LDAPSchemaDO gabServerSchemaDO = LDAPSchemaTranslator.toA2ClassType(ldapSchemaVO);

		try {
			svc.setDirectorySchema(domainKeyDO, gabServerSchemaDO);
		} catch (ProvisioningException e) {
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
	}

	public LDAPSchemaInfo getDirectorySchema( SwitchSummary A2Sw, String a2Domain) 
			throws RemoteException, APIException {

		DirectorySchemaAdminIF svc = OPIServiceManager.getDirectorySchemaAdminService(A2Sw);

		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(a2Domain);

		LDAPSchemaDO gabServerSchemaDO = null;
		try {
			gabServerSchemaDO = svc.getDirectorySchema(domainKeyDO);
		} catch (ProvisioningException e) {
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}

		// Translation runs after the try block on whatever the remote call returned, null
		// included.
		return LDAPSchemaTranslator.fromA2ClassType(gabServerSchemaDO);
	}

	public void removeDirectorySchema( SwitchSummary a2Sw, String a2Domain) 
			throws RemoteException, APIException {

		DirectorySchemaAdminIF svc = OPIServiceManager.getDirectorySchemaAdminService(a2Sw);

		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(a2Domain);
		try {
			svc.removeDirectorySchema(domainKeyDO);
		} catch (ProvisioningException e) {
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}

	}

	public WSVersionDO getWSVersion( SwitchSummary a2Sw ) 
			throws RemoteException, APIException {
		DirectorySchemaAdminIF svc = OPIServiceManager.getDirectorySchemaAdminService(a2Sw);

		try {
			// The version object is returned untranslated; only a ProvisioningException from the
			// call is converted.
			return svc.getWSVersion();
		} catch (ProvisioningException e) {
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
	}
}
