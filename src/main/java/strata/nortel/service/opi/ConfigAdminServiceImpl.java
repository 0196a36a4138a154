/*
 * Wraps a switch's ConfigAdminIF web service and returns its configuration lists as this
 * application's own value types. Each method first gets the stub for the given SwitchSummary from
 * OPIServiceManager and then makes one remote call. Most methods turn a ProvisioningException into
 * an APIException through ProvisioningExceptionTranslator. They then convert the returned key
 * objects: BaseNaturalKeyTranslator gives plain strings, and ServiceNaturalKeyTranslator gives
 * ServiceNaturalKeyInfo objects. The only state kept between calls is the parser, which only
 * getAllSIPProfiles uses, so the other methods can be called in any order.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.WSVersionDO;
import com.nortelnetworks.ws.config.ConfigAdminIF;
import com.nortelnetworks.ws.data.config.AddressNaturalKeyDO;
import com.nortelnetworks.ws.data.config.AppMgrNaturalKeyDO;
import com.nortelnetworks.ws.data.config.CallSignalingDSCPDO;
import com.nortelnetworks.ws.data.config.ConfigNodeNaturalKeyDO;
import com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO;
import com.nortelnetworks.ws.data.config.ECSServerNaturalKeyDO;
import com.nortelnetworks.ws.data.config.ExchangeServerNaturalKeyDO;
import com.nortelnetworks.ws.data.config.ExternalAppMgrNaturalKeyDO;
import com.nortelnetworks.ws.data.config.ForeignDomainAliasNKDO;
import com.nortelnetworks.ws.data.config.HssNaturalKeyDO;
import com.nortelnetworks.ws.data.config.IcscfNaturalKeyDO;
import com.nortelnetworks.ws.data.config.LDAPNaturalKeyDO;
import com.nortelnetworks.ws.data.config.MediaPortalNaturalKeyDO;
import com.nortelnetworks.ws.data.config.MessagingGatewayNaturalKeyDO;
import com.nortelnetworks.ws.data.config.SCIMAppMgrNaturalKeyDO;
import com.nortelnetworks.ws.data.config.SIPProfileNaturalKeyDO;
import com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO;
import com.nortelnetworks.ws.data.config.SipProxyNaturalKeyDO;
import com.nortelnetworks.ws.data.config.SmdiServerNaturalKeyDO;
import com.nortelnetworks.ws.data.config.VmgNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.opi.translation.BaseNaturalKeyTranslator;
import strata.nortel.service.opi.translation.ECSServerMapper;
import strata.nortel.service.opi.translation.ServiceNaturalKeyTranslator;
import strata.nortel.service.opi.vo.ECSRoutingServer;
import strata.nortel.service.opi.vo.ServiceNaturalKeyInfo;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.pswitch.a2.ConfigAdminServcieParser;
import strata.util.ParserException;
import strata.util.ParserNotReadyException;

public class ConfigAdminServiceImpl extends BaseWebServiceImpl implements ConfigAdminService
{
	/**
	 * Turns each SIPProfileNaturalKeyDO into a ServiceNaturalKeyInfo inside getAllSIPProfiles. It
	 * is set once by a constructor and is shared by every call on this instance.
	 */
	private ConfigAdminServcieParser parser;
	
	/**
	 * Builds its own parser, so no setup is needed before getAllSIPProfiles is called.
	 */
	public ConfigAdminServiceImpl()
	{
		parser  = new ConfigAdminServcieParser();
	}
	
	/**
	 * Lets the caller supply the parser. It must be non-null before getAllSIPProfiles gets a
	 * non-empty profile list, because parse is called on it for each profile.
	 */
	public ConfigAdminServiceImpl(ConfigAdminServcieParser parser)
	{
		this.parser  = parser;
	}

	@Override
	public String[] getListOfSesms(SwitchSummary a2SwitchSummary) throws RemoteException, APIException 
	{
		// The stub is looked up again on each call for the switch that a2SwitchSummary describes.
		// This class caches no stub, so two calls with different summaries reach different
		// switches.
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		SessMgrNaturalKeyDO[] listOfSessMgrServersFromA2;
		
		try
		{
			// A RemoteException from this call is not caught and goes to the caller unchanged, as
			// the throws clause allows.
			listOfSessMgrServersFromA2 = service.getListOfSesms();
		} 
		catch (com.nortelnetworks.ws.common.ProvisioningException e)
		{
			// Only the provisioning error is translated, so callers see just the exception types
			// that ConfigAdminService declares. The remote error is rethrown and no partial result
			// is returned.
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		
		// Each session manager key becomes one plain string rather than a ServiceNaturalKeyInfo,
		// so this list carries no display name.
		String[]listOfServersVO = BaseNaturalKeyTranslator.convert(listOfSessMgrServersFromA2);
		return listOfServersVO;
	}
	
	@Override
	public ServiceNaturalKeyInfo[] getListOfLdapServers(SwitchSummary a2SwitchSummary) throws RemoteException, APIException
	{
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		LDAPNaturalKeyDO[] listOfLDAPServersFromA2;
		
		try
		{
			listOfLDAPServersFromA2 = service.getListOfLdapServers();
		} 
		catch (com.nortelnetworks.ws.common.ProvisioningException e)
		{
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		
		// Returns ServiceNaturalKeyInfo objects instead of strings. That is the same type that
		// getAllVMGs and getHssList read a name and display name from when a caller passes one
		// back as input.
		ServiceNaturalKeyInfo[]listOfLDAPServersVO = ServiceNaturalKeyTranslator.convert(listOfLDAPServersFromA2);
		return listOfLDAPServersVO;
	}
	
	@Override
	public ServiceNaturalKeyInfo[] getListOfDomainAliases(SwitchSummary a2SwitchSummary) throws RemoteException, APIException
	{
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		DomainAliasNaturalKeyDO[] listOfDomainAliases;
		
		try
		{
			listOfDomainAliases = service.getListOfDomainAliases();
		} 
		catch (com.nortelnetworks.ws.common.ProvisioningException e)
		{
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		
		ServiceNaturalKeyInfo[]listOfDomainAliasesVO = ServiceNaturalKeyTranslator.convert(listOfDomainAliases);
		return listOfDomainAliasesVO;
	}

	@Override
	public ServiceNaturalKeyInfo[] getListOfForeignDomainAliases(SwitchSummary a2SwitchSummary) throws RemoteException, APIException {
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		ForeignDomainAliasNKDO[] listOfDomainAliases;
		
		try
		{
			// Foreign aliases come back in their own key type, ForeignDomainAliasNKDO, but are
			// converted to the same ServiceNaturalKeyInfo shape as ordinary domain aliases.
			listOfDomainAliases = service.getListOfForeignDomainAliases();
		} 
		catch (com.nortelnetworks.ws.common.ProvisioningException e)
		{
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		
		ServiceNaturalKeyInfo[]listOfDomainAliasesVO = ServiceNaturalKeyTranslator.convert(listOfDomainAliases);
		return listOfDomainAliasesVO;
	}
	
	@Override
	public ServiceNaturalKeyInfo[] getListOfExchangeServerServers(SwitchSummary a2SwitchSummary) throws RemoteException, APIException 
	{
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		ExchangeServerNaturalKeyDO[] listOfServers;
		
		try
		{
			listOfServers = service.getListOfExchangeServerServers();
		} 
		catch (com.nortelnetworks.ws.common.ProvisioningException e)
		{
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		
		ServiceNaturalKeyInfo[]listOfServersVO = ServiceNaturalKeyTranslator.convert(listOfServers);
		return listOfServersVO;
	}

	@Override
	public ServiceNaturalKeyInfo[] getSvcNodeConfigElement(SwitchSummary a2SwitchSummary) throws RemoteException, APIException
	{
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		ConfigNodeNaturalKeyDO[] listOfElements;
		
		try
		{
			// The service node configuration elements use ConfigNodeNaturalKeyDO, which
			// getCTISupportedElementList also returns, so both results have the same shape.
			listOfElements = service.getSvcNodeConfigElement();
		} 
		catch (com.nortelnetworks.ws.common.ProvisioningException e)
		{
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		
		ServiceNaturalKeyInfo[]listOfElementsVO = ServiceNaturalKeyTranslator.convert(listOfElements);
		return listOfElementsVO;
	}

	@Override
	public ServiceNaturalKeyInfo[] getListOfMediaPortals(SwitchSummary a2SwitchSummary) throws RemoteException, APIException
	{
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		MediaPortalNaturalKeyDO[] listOfPortals;
		
		try
		{
			listOfPortals = service.getListOfMediaPortals();
		} 
		catch (com.nortelnetworks.ws.common.ProvisioningException e)
		{
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		
		ServiceNaturalKeyInfo[]listOfPortalsVO = ServiceNaturalKeyTranslator.convert(listOfPortals);
		return listOfPortalsVO;
	}

	@Override
	public String[] getAllVMGs(SwitchSummary a2SwitchSummary, ServiceNaturalKeyInfo sesmElement) throws RemoteException, APIException 
	{
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		// Rebuilds the session manager's remote key from the name and display name of sesmElement.
		// sesmElement must be non-null, because it is read before any remote call is made.
		SessMgrNaturalKeyDO sesmManagerDO = new SessMgrNaturalKeyDO(sesmElement.getName(), sesmElement.getDisplayName());
		VmgNaturalKeyDO[] listOfElements;
		
		try
		{
			// Unlike getVMGs, this lists only the VMGs tied to the session manager key built
			// above.
			listOfElements = service.getAllVMGs(sesmManagerDO);
		} 
		catch (com.nortelnetworks.ws.common.ProvisioningException e)
		{
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		
		// The VMG keys become plain strings, the same as in getVMGs, so callers of either method
		// get the same element type.
		String[]listOfElementsVO = BaseNaturalKeyTranslator.convert(listOfElements);
		return listOfElementsVO;
	}
	
	@Override
	public ServiceNaturalKeyInfo[] getIcscfs(SwitchSummary a2SwitchSummary) throws RemoteException, APIException
	{
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		IcscfNaturalKeyDO[] listOfElements;
		
		try
		{
			listOfElements = service.getIcscfs();
		} 
		catch (com.nortelnetworks.ws.common.ProvisioningException e)
		{
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		
		ServiceNaturalKeyInfo[]listOfElementsVO = ServiceNaturalKeyTranslator.convert(listOfElements);
		return listOfElementsVO;
	}
	
	@Override
	public ServiceNaturalKeyInfo[] getHssList(SwitchSummary a2SwitchSummary, ServiceNaturalKeyInfo sesmElement) throws RemoteException, APIException 
	{
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		// Builds the key the same way as getAllVMGs. A ServiceNaturalKeyInfo from
		// getListOfSesms-style calls can only be used here if its name and display name match what
		// the switch expects.
		SessMgrNaturalKeyDO sesmManagerDO = new SessMgrNaturalKeyDO(sesmElement.getName(), sesmElement.getDisplayName());
		HssNaturalKeyDO[] listOfElements;
		
		try
		{
			// Asks for the HSS entries of the one session manager identified by sesmManagerDO, not
			// for all of them on the switch.
			listOfElements = service.getHssList(sesmManagerDO);
		} 
		catch (com.nortelnetworks.ws.common.ProvisioningException e)
		{
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		
		ServiceNaturalKeyInfo[]listOfElementsVO = ServiceNaturalKeyTranslator.convert(listOfElements);
		return listOfElementsVO;
	}

	@Override
	public ServiceNaturalKeyInfo[] getExternalSIPProxies(SwitchSummary a2SwitchSummary) throws RemoteException, APIException
	{
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		SipProxyNaturalKeyDO[] listOfElements;
		
		try
		{
			listOfElements = service.getExternalSIPProxies();
		} 
		catch (com.nortelnetworks.ws.common.ProvisioningException e)
		{
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		
		ServiceNaturalKeyInfo[]listOfElementsVO = ServiceNaturalKeyTranslator.convert(listOfElements);
		return listOfElementsVO;
	}
	
	@Override
	public String[] getExternalAppMgrs(SwitchSummary a2SwitchSummary) throws RemoteException, APIException 
	{
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		ExternalAppMgrNaturalKeyDO[] listOfElements;
		
		try
		{
			listOfElements = service.getExternalAppMgrs();
		}
		catch (com.nortelnetworks.ws.common.ProvisioningException e)
		{
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		
		// The external application managers become plain strings.
		String[]listOfElementsVO = BaseNaturalKeyTranslator.convert(listOfElements);
		return listOfElementsVO;
	}

	@Override
	public String[] getSCIMAppMgrs(SwitchSummary a2SwitchSummary) throws RemoteException, APIException 
	{
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		SCIMAppMgrNaturalKeyDO[] listOfElements;
		
		try
		{
			listOfElements = service.getSCIMAppMgrs();
		} 
		catch (com.nortelnetworks.ws.common.ProvisioningException e)
		{
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		
		// The SCIM application managers also become plain strings, in the same way as
		// getExternalAppMgrs.
		String[]listOfElementsVO = BaseNaturalKeyTranslator.convert(listOfElements);
		return listOfElementsVO;
	}

	@Override
	public ServiceNaturalKeyInfo[] getECSs(SwitchSummary a2SwitchSummary) throws RemoteException, APIException 
	{
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		ECSServerNaturalKeyDO[] listOfElements;
		
		try 
		{
			// This calls the same remote operation as getAllECSs, but the result is converted to
			// ServiceNaturalKeyInfo instead of being mapped to ECSRoutingServer.
			listOfElements = service.getECSs();
		}
		catch (com.nortelnetworks.ws.common.ProvisioningException e)
		{
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		
		ServiceNaturalKeyInfo[]listOfElementsVO = ServiceNaturalKeyTranslator.convert(listOfElements);
		return listOfElementsVO;
	}

	@Override
	public int getCallSignalingDscpData(SwitchSummary a2SwitchSummary) throws RemoteException, APIException 
	{
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		CallSignalingDSCPDO callSignalingDSCPDataDO;
		
		try
		{
			callSignalingDSCPDataDO = service.getCallSignalingDscpData();
		} 
		catch (com.nortelnetworks.ws.common.ProvisioningException e)
		{
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		
		// A missing DSCP record is not treated as an error.
		if(callSignalingDSCPDataDO != null)
		{
			// Only the SIP/UNISTIM DSCP value is taken from the returned object.
			return callSignalingDSCPDataDO.getSipUnistimDscp();
		}
		
		// Returned when the switch sends no DSCP object. For example, a null response and a record
		// whose value is 0 both give 0, so callers cannot tell the two apart.
		return 0;
	}

	@Override
	public String[] getAllAddressNames(SwitchSummary a2SwitchSummary) throws RemoteException, APIException 
	{
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		AddressNaturalKeyDO[] listOfElements;
		
		try
		{
			listOfElements = service.getAllAddressNames();
		} 
		catch (com.nortelnetworks.ws.common.ProvisioningException e)
		{
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		
		// The address keys become plain strings.
		String[]listOfElementsVO = BaseNaturalKeyTranslator.convert(listOfElements);
		return listOfElementsVO;
	}
	
	@Override
	public ServiceNaturalKeyInfo[] getListOfAppMgrs(SwitchSummary a2SwitchSummary) throws RemoteException, APIException 
	{
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		AppMgrNaturalKeyDO[] listOfElements;
		
		try
		{
			listOfElements = service.getListOfAppMgrs();
		} 
		catch (com.nortelnetworks.ws.common.ProvisioningException e)
		{
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		
		// The application managers become ServiceNaturalKeyInfo objects, whereas
		// getExternalAppMgrs and getSCIMAppMgrs return strings.
		ServiceNaturalKeyInfo[]listOfElementsVO = ServiceNaturalKeyTranslator.convert(listOfElements);
		return listOfElementsVO;
	}

	@Override
	public List<ServiceNaturalKeyInfo> getAllSIPProfiles(SwitchSummary a2SwitchSummary) throws RemoteException, APIException, ParserNotReadyException, ParserException 
	{
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		// Filled in the same order as the remote array, one entry per profile.
		List<ServiceNaturalKeyInfo> serviceProfile = new ArrayList<>();
		SIPProfileNaturalKeyDO[] listOfElements ;
		
		try
		{
			listOfElements = service.getAllSIPProfiles();
			// Each profile is parsed on its own. ParserException and ParserNotReadyException are
			// not caught, so they leave the method with no list returned.
			for (SIPProfileNaturalKeyDO profile : listOfElements)
			{
				// The cast relies on parse returning a ServiceNaturalKeyInfo. Any other type ends
				// the loop with a ClassCastException.
				serviceProfile.add((ServiceNaturalKeyInfo) parser.parse(profile));
			}
			// Returned inside the try block, because the catch only translates the provisioning
			// error and always throws.
			return serviceProfile;
		} 
		catch (com.nortelnetworks.ws.common.ProvisioningException e)
		{
			// Covers only a ProvisioningException from the remote call, because the parser methods
			// do not throw it.
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
	}

	
	@Override
	public ServiceNaturalKeyInfo[] getListOfSmdiServers(SwitchSummary a2SwitchSummary) throws RemoteException, APIException 
	{
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		SmdiServerNaturalKeyDO[] listOfElements;
		
		try
		{
			// The SMDI server keys are read in one remote call and converted after it has
			// finished.
			listOfElements = service.getListOfSmdiServers();
		} 
		catch (com.nortelnetworks.ws.common.ProvisioningException e)
		{
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		
		ServiceNaturalKeyInfo[]listOfElementsVO = ServiceNaturalKeyTranslator.convert(listOfElements);
		return listOfElementsVO;
	}

 

	@Override
	public String[] getVMGs(SwitchSummary a2SwitchSummary) throws RemoteException, APIException 
	{
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		VmgNaturalKeyDO[] listOfElements;
		
		try
		{
			// Lists the VMGs of the whole switch, with no session manager filter, unlike
			// getAllVMGs.
			listOfElements = service.getVMGs();
		} 
		catch (com.nortelnetworks.ws.common.ProvisioningException e)
		{
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		
		String[]listOfElementsVO = BaseNaturalKeyTranslator.convert(listOfElements);
		return listOfElementsVO;
	}
 
	@Override
	public ServiceNaturalKeyInfo[] getMessagingGateways(SwitchSummary a2SwitchSummary) throws RemoteException, APIException 
	{
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		MessagingGatewayNaturalKeyDO[] listOfElements;
		
		try
		{
			// The messaging gateway keys are converted with ServiceNaturalKeyTranslator, just like
			// the other list methods that return ServiceNaturalKeyInfo.
			listOfElements = service.getMessagingGateways();
		} 
		catch (com.nortelnetworks.ws.common.ProvisioningException e)
		{
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		
		ServiceNaturalKeyInfo[]listOfElementsVO = ServiceNaturalKeyTranslator.convert(listOfElements);
		return listOfElementsVO;
	}

	@Override
	public ServiceNaturalKeyInfo[] getCTISupportedElementList(SwitchSummary a2SwitchSummary) throws RemoteException, APIException
	{
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		ConfigNodeNaturalKeyDO[] listOfElements;
		
		try
		{
			// Returns the same key type as getSvcNodeConfigElement, so both lists are converted in
			// the same way.
			listOfElements = service.getCTISupportedElementList();
		} 
		catch (com.nortelnetworks.ws.common.ProvisioningException e)
		{
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		
		ServiceNaturalKeyInfo[]listOfElementsVO = ServiceNaturalKeyTranslator.convert(listOfElements);
		return listOfElementsVO;
	}
	
	
	@Override
	public WSVersionDO getWSVersion(SwitchSummary a2SwitchSummary) throws RemoteException, APIException
	{
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		WSVersionDO versionInfo;
		
		// There is no catch here, so any error from this call reaches the caller as raised. The
		// library's WSVersionDO is returned as is, without conversion.
		versionInfo = service.getWSVersion();
		
		return versionInfo;
	}
	
	@Override
	public List<ECSRoutingServer> getAllECSs(SwitchSummary a2SwitchSummary) throws RemoteException
	{
		// The mapper comes from a shared INSTANCE, so the same mapper is used for every call.
		ECSServerMapper mapper = ECSServerMapper.INSTANCE;
		ConfigAdminIF service = OPIServiceManager.getConfigAdminService(a2SwitchSummary);
		ECSServerNaturalKeyDO[] keyDOS = null;
		List<ECSRoutingServer> ecsRoutingServers = new ArrayList<>();
		
		// Unlike getECSs, this call is not wrapped in a catch. An error from it is not turned into
		// an APIException.
		keyDOS = service.getECSs();

		// A null array gives an empty list, so callers never get null. For example, null gives an
		// empty list, and three keys give three servers.
		if ( keyDOS != null ) {
			// Arrays.asList returns a list view, and a sequential stream over it keeps the
			// switch's order when each key is mapped to an ECSRoutingServer.
			Arrays.asList(keyDOS).stream().forEach(ecs -> ecsRoutingServers.add(mapper.mapToECSRoutingServer(ecs)));
		}
		
		return ecsRoutingServers;
	}
}
