/*
 * Adapts the SLR LDAP administration operations to a per-switch remote web service. Each method
 * fetches the service stub for the switch from OPIServiceManager, wraps the domain name in a
 * DomainNaturalKeyDO, converts between local value objects and wire data objects with the
 * translator classes, and rethrows ProvisioningException as APIException while RemoteException
 * passes through unchanged. The composite service-data methods run the info, config and schema
 * operations one after another. Setting info on switches older than the version checked in
 * setSLRLDAPInfo first registers a custom serializer on the stub's Axis type mapping.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.WSVersionDO;
import com.nortelnetworks.ws.slrldap.SLRLDAPAdminIF;
import com.nortelnetworks.ws.slrldap.SLRLDAPConfigDO;
import com.nortelnetworks.ws.slrldap.SLRLDAPInfoDO;
import com.nortelnetworks.ws.slrldap.SLRLDAPSchemaDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.opi.custom.SLRLDAPInfoDOSerializerFactory;
import strata.nortel.service.opi.translation.SLRLDAPConfigTranslator;
import strata.nortel.service.opi.translation.SLRLDAPInfoTranslator;
import strata.nortel.service.opi.translation.SLRLDAPSchemaTranslator;
import strata.nortel.service.opi.vo.SLRLDAPConfigInfo;
import strata.nortel.service.opi.vo.SLRLDAPInfo;
import strata.nortel.service.opi.vo.SLRLDAPSchemaInfo;
import strata.nortel.service.opi.vo.SLRServiceDataInfo;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.pswitch.a2.A2SwitchType;

public class SLRLDAPAdminServiceImpl extends BaseWebServiceImpl implements SLRLDAPAdminService {

    /**
     * Makes three separate remote reads; if any of them throws, the exception propagates and no
     * partial SLRServiceDataInfo is returned.
     */
    public SLRServiceDataInfo getSLRServiceData(SwitchSummary a2SwitchSummary, String domainName)
	    throws RemoteException, APIException {
	SLRLDAPInfo theSLRLDAPServerData = getSLRLDAPInfo(a2SwitchSummary, domainName);
	SLRLDAPConfigInfo theSLRLDAPTimeoutData = getSLRLDAPConfig(a2SwitchSummary, domainName);
	SLRLDAPSchemaInfo theSLRSchemaData = getSLRLDAPSchema(a2SwitchSummary, domainName);

	return new SLRServiceDataInfo(theSLRLDAPServerData, theSLRLDAPTimeoutData, theSLRSchemaData);
    }

    /**
     * Writes in the order info, config, schema with no rollback, so if the config write fails the
     * info already written stays on the switch. A null allSLRServiceData throws
     * NullPointerException before any remote call, because the getter argument is evaluated first.
     */
    public void setSLRServiceData(SwitchSummary a2SwitchSummary, String domainName, SLRServiceDataInfo allSLRServiceData)
	    throws RemoteException, APIException {
	setSLRLDAPInfo(a2SwitchSummary, domainName, allSLRServiceData.getSLRServerData());
	setSLRLDAPConfig(a2SwitchSummary, domainName, allSLRServiceData.getSLRTimeoutData());
	setSLRLDAPSchema(a2SwitchSummary, domainName, allSLRServiceData.getSLRSchemaData());
    }

    /**
     * Removes in the same order as the setter; an exception from one removal stops the later ones,
     * leaving those parts in place.
     */
    public void removeSLRServiceData(SwitchSummary a2SwitchSummary, String domainName) throws RemoteException,
	    APIException {

	removeSLRLDAPInfo(a2SwitchSummary, domainName);
	removeSLRLDAPConfig(a2SwitchSummary, domainName);
	removeSLRLDAPSchema(a2SwitchSummary, domainName);

    }

    public SLRLDAPInfo getSLRLDAPInfo(SwitchSummary a2SwitchSummary, String domainName) throws RemoteException,
	    APIException {

	// The stub is looked up again on every call; nothing is cached in this class.
	SLRLDAPAdminIF service = OPIServiceManager.getSLRLDAPAdminService(a2SwitchSummary);

	DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domainName);
	SLRLDAPInfoDO slrLdapInfoDO = null;
	try {
	    slrLdapInfoDO = service.getSLRLDAPInfo(domainDO);
	} catch (ProvisioningException e) {
	    // Only ProvisioningException is mapped to APIException here; a RemoteException from the
	    // stub leaves the method unchanged, as the signature allows.
	    throw ProvisioningExceptionTranslator.getAPIException(e);
	}

	// Unlike the config and schema translators, this one also receives the switch summary, so the
	// conversion can vary by switch.
	return SLRLDAPInfoTranslator.fromA2ClassType(slrLdapInfoDO, a2SwitchSummary);
    }

    public void setSLRLDAPInfo(SwitchSummary a2SwitchSummary, String domainName, SLRLDAPInfo info)
	    throws RemoteException, APIException {

	SLRLDAPAdminIF service = OPIServiceManager.getSLRLDAPAdminService(a2SwitchSummary);

	DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domainName);
	// Conversion happens before the serializer registration and before the remote call, so a
	// translation failure sends nothing to the switch.
	SLRLDAPInfoDO slrLdapInfoDO = SLRLDAPInfoTranslator.toA2ClassType(info, a2SwitchSummary);

	// Older switch versions need a custom serializer registered for SLRLDAPInfoDO
	if (!A2SwitchType.isVersion18_0_20_0OrLater(a2SwitchSummary)) {
	    // Registers SLRLDAPInfoDOSerializerFactory under this namespace QName in the SOAP-encoding
	    // type mapping of the Axis Service behind the stub, with no deserializer factory, so only
	    // outgoing SLRLDAPInfoDO is affected. It runs on every such call and must come before
	    // setSLRLDAPInfo, because the object is serialized inside that call.
	    javax.xml.namespace.QName slrLDAPInfoDOQname = new javax.xml.namespace.QName("slrldap.ws.nortelnetworks.com",
		    "SLRLDAPInfoDO");
	    // The cast requires the object from OPIServiceManager to be an Axis client Stub; any other
	    // implementation fails here with ClassCastException before anything is sent.
	    org.apache.axis.client.Stub stub = (org.apache.axis.client.Stub) service;
	    org.apache.axis.client.Service serviceT = (org.apache.axis.client.Service) stub._getService();
	    org.apache.axis.encoding.TypeMappingRegistry registry = (org.apache.axis.encoding.TypeMappingRegistry) serviceT
		    .getTypeMappingRegistry();
	    org.apache.axis.encoding.TypeMapping typeMapping = (org.apache.axis.encoding.TypeMapping) registry
		    .getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
	    typeMapping.register(SLRLDAPInfoDO.class, slrLDAPInfoDOQname, new SLRLDAPInfoDOSerializerFactory(), null);
	}
	try {
	    service.setSLRLDAPInfo(domainDO, slrLdapInfoDO);
	} catch (ProvisioningException e) {
	    throw ProvisioningExceptionTranslator.getAPIException(e);
	}
    }

    public void removeSLRLDAPInfo(SwitchSummary a2SwitchSummary, String domainName) throws RemoteException,
	    APIException {

	SLRLDAPAdminIF service = OPIServiceManager.getSLRLDAPAdminService(a2SwitchSummary);

	DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domainName);
	try {
	    service.removeSLRLDAPInfo(domainDO);
	} catch (ProvisioningException e) {
	    throw ProvisioningExceptionTranslator.getAPIException(e);
	}
    }

    public SLRLDAPConfigInfo getSLRLDAPConfig(SwitchSummary a2SwitchSummary, String domainName)
	    throws RemoteException, APIException {

	SLRLDAPAdminIF service = OPIServiceManager.getSLRLDAPAdminService(a2SwitchSummary);

	DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domainName);
	SLRLDAPConfigDO slrLDAPConfigDO = null;
	try {
	    slrLDAPConfigDO = service.getSLRLDAPConfig(domainDO);
	} catch (ProvisioningException e) {
	    throw ProvisioningExceptionTranslator.getAPIException(e);
	}

	// The config translator is given only the wire object, without the switch summary.
	return SLRLDAPConfigTranslator.fromA2ClassType(slrLDAPConfigDO);
    }

    public void setSLRLDAPConfig(SwitchSummary a2SwitchSummary, String domainName, SLRLDAPConfigInfo config)
	    throws RemoteException, APIException {

	SLRLDAPAdminIF service = OPIServiceManager.getSLRLDAPAdminService(a2SwitchSummary);

	DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domainName);
	SLRLDAPConfigDO slrLDAPConfigDO = SLRLDAPConfigTranslator.toA2ClassType(config);

	try {
	    service.setSLRLDAPConfig(domainDO, slrLDAPConfigDO);
	} catch (ProvisioningException e) {
	    throw ProvisioningExceptionTranslator.getAPIException(e);
	}
    }

    public void removeSLRLDAPConfig(SwitchSummary a2SwitchSummary, String domainName) throws RemoteException,
	    APIException {

	SLRLDAPAdminIF service = OPIServiceManager.getSLRLDAPAdminService(a2SwitchSummary);

	DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domainName);
	try {
	    service.removeSLRLDAPConfig(domainDO);
	} catch (ProvisioningException e) {
	    throw ProvisioningExceptionTranslator.getAPIException(e);
	}
    }

    @Override
    public SLRLDAPSchemaInfo getSLRLDAPSchema(SwitchSummary a2SwitchSummary, String domainName)
	    throws RemoteException, APIException {

	SLRLDAPAdminIF service = OPIServiceManager.getSLRLDAPAdminService(a2SwitchSummary);

	DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domainName);
	SLRLDAPSchemaDO slrLDAPSchemaDO = null;
	try {
	    slrLDAPSchemaDO = service.getSLRLDAPSchema(domainDO);
	} catch (ProvisioningException e) {
	    throw ProvisioningExceptionTranslator.getAPIException(e);
	}

	return SLRLDAPSchemaTranslator.fromA2ClassType(slrLDAPSchemaDO);
    }

    public void setSLRLDAPSchema(SwitchSummary a2SwitchSummary, String domainName, SLRLDAPSchemaInfo schema)
	    throws RemoteException, APIException {

	SLRLDAPAdminIF service = OPIServiceManager.getSLRLDAPAdminService(a2SwitchSummary);

	DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domainName);
	SLRLDAPSchemaDO slrLDAPSchemaDO = SLRLDAPSchemaTranslator.toA2ClassType(schema);
	try {
	    service.setSLRLDAPSchema(domainDO, slrLDAPSchemaDO);
	} catch (ProvisioningException e) {
	    throw ProvisioningExceptionTranslator.getAPIException(e);
	}
    }

    public void removeSLRLDAPSchema(SwitchSummary a2SwitchSummary, String domainName) throws RemoteException,
	    APIException {

	SLRLDAPAdminIF service = OPIServiceManager.getSLRLDAPAdminService(a2SwitchSummary);

	DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domainName);
	try {
	    service.removeSLRLDAPSchema(domainDO);
	} catch (ProvisioningException e) {
	    throw ProvisioningExceptionTranslator.getAPIException(e);
	}
    }

    @Override
    public String getDefaultLDAPDomain(SwitchSummary a2SwitchSummary) throws RemoteException, APIException {
	SLRLDAPAdminIF service = OPIServiceManager.getSLRLDAPAdminService(a2SwitchSummary);

	DomainNaturalKeyDO domainDO = null;
	try {
	    domainDO = service.getDefaultLDAPDomain();
	} catch (ProvisioningException e) {
	    throw ProvisioningExceptionTranslator.getAPIException(e);
	}

	// A null result means the switch has no default domain set; callers get null instead of an
	// exception.
	if (domainDO != null) {
	    return domainDO.getName();
	}

	return null;
    }

    @Override
    public void setDefaultLDAPDomain(SwitchSummary a2SwitchSummary, String domainName) throws RemoteException,
	    APIException {
	// Null or the text "None Selected" in any letter case, for example "none selected", clears the
	// default through removeDefaultLDAPDomain, so that text is never sent as a domain name.
	if (domainName == null || domainName.equalsIgnoreCase("None Selected")) {
	    removeDefaultLDAPDomain(a2SwitchSummary);
	} else {

	    SLRLDAPAdminIF service = OPIServiceManager.getSLRLDAPAdminService(a2SwitchSummary);

	    DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domainName);
	    try {
		service.setDefaultLDAPDomain(domainDO);
	    } catch (ProvisioningException e) {
		throw ProvisioningExceptionTranslator.getAPIException(e);
	    }
	}
    }

    @Override
    public void removeDefaultLDAPDomain(SwitchSummary a2SwitchSummary) throws RemoteException, APIException {

	SLRLDAPAdminIF service = OPIServiceManager.getSLRLDAPAdminService(a2SwitchSummary);

	try {
	    service.removeDefaultLDAPDomain();
	} catch (ProvisioningException e) {
	    throw ProvisioningExceptionTranslator.getAPIException(e);
	}
    }

    @Override
    public boolean getSLRLDAPServerStatus(SwitchSummary a2SwitchSummary, String domainName) throws RemoteException,
	    APIException {

	SLRLDAPAdminIF service = OPIServiceManager.getSLRLDAPAdminService(a2SwitchSummary);

	DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domainName);
	try {
	    // The boolean from the switch is returned as is, with no translator step.
	    return service.getSLRLDAPServerStatus(domainDO);
	} catch (ProvisioningException e) {
	    throw ProvisioningExceptionTranslator.getAPIException(e);
	}
    }

    @Override
    public WSVersionDO getWSVersion(SwitchSummary a2SwitchSummary) throws RemoteException, APIException {
	SLRLDAPAdminIF service = OPIServiceManager.getSLRLDAPAdminService(a2SwitchSummary);
	// No try/catch is needed because the stub's getWSVersion declares no ProvisioningException;
	// only RemoteException can leave this method.
	WSVersionDO versionInfo = service.getWSVersion();
	return versionInfo;
    }

}
