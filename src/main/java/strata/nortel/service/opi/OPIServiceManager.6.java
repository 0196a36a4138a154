package strata.nortel.service.opi;
import com.nortelnetworks.ws.callpickup.CPUAdminIF;
import com.nortelnetworks.ws.callpickup.CPUAdminIFServiceLocator;
import com.nortelnetworks.ws.callreturn.CallReturnServiceProfileAdminIF;
import com.nortelnetworks.ws.callreturn.CallReturnServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.callscreening.CallScrFeatureXLAAdminIF;
import com.nortelnetworks.ws.callscreening.CallScrFeatureXLAAdminIFServiceLocator;
import com.nortelnetworks.ws.callscreening.CallTypeScrServiceProfileAdminIF;
import com.nortelnetworks.ws.callscreening.CallTypeScrServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.clientcollab.ClientCollabServiceProfileAdminIF;
import com.nortelnetworks.ws.clientcollab.ClientCollabServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.denyallcalls.DenyAllCallsAdminIF;
import com.nortelnetworks.ws.denyallcalls.DenyAllCallsAdminIFServiceLocator;
import com.nortelnetworks.ws.denyallcalls.DenyAllCallsServiceProfileAdminIF;
import com.nortelnetworks.ws.denyallcalls.DenyAllCallsServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.dtg.DTGAdminIF;
import com.nortelnetworks.ws.dtg.DTGAdminIFServiceLocator;
import com.nortelnetworks.ws.hotline.HotlineServiceProfileAdminIF;
import com.nortelnetworks.ws.hotline.HotlineServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.hunting.HuntGroupAdminIF;
import com.nortelnetworks.ws.hunting.HuntGroupAdminIFServiceLocator;
import com.nortelnetworks.ws.hunting.HuntGroupDO;
import com.nortelnetworks.ws.instantmessaging.InstantMessagingSPAdminIF;
import com.nortelnetworks.ws.instantmessaging.InstantMessagingSPAdminIFServiceLocator;
import com.nortelnetworks.ws.meetme.MeetMeAdminIF;
import com.nortelnetworks.ws.meetme.MeetMeAdminIFServiceLocator;
import com.nortelnetworks.ws.meetme.MeetMeServiceProfileAdminIF;
import com.nortelnetworks.ws.meetme.MeetMeServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.vsc.StarcodeDataAdminIF;
import com.nortelnetworks.ws.vsc.StarcodeDataAdminIFServiceLocator;
import com.nortelnetworks.ws.vsc.VSCfeatureXLAAdminIF;
import com.nortelnetworks.ws.vsc.VSCfeatureXLAAdminIFServiceLocator;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Stub;
import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.encoding.TypeMappingRegistry;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.nortel.service.opi.custom.HuntGroupDOSerializerFactory;
import strata.pswitch.a2.A2SwitchType;
import strata.util.StringUtil;

/**
 * Static factories for OPI SOAP admin stubs, one getter per service. Every getter does the same
 * steps. It reads the switch connection, builds the endpoint from the base URL plus the locator's
 * WSDD service name, creates the stub, and applies credentials and a per-service version string
 * through setParamforService. Nothing is cached, so each call makes a new locator and a new stub.
 * A null return means a missing credential, a missing base URL, or one of the two caught
 * exceptions.
 */
public class OPIServiceManager {

	/**
	 * Get CallPickup Admin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return CPUAdminIF 
	 */
    public static CPUAdminIF getCPUAdminService(SwitchSummary a2Summary) {
    	
    	URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			// The property is looked up by the exact key "userName"; the password comes through
			// getOPIPassword rather than a direct property read.
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			// Username and password must both be non-empty as StringUtil.isEmpty judges them, and
			// the base URL must be non-null. Otherwise no stub is built and null comes back
			// silently. An empty base URL passes this check and then fails in the URL constructor,
			// or yields a relative-looking address.
			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				CPUAdminIFServiceLocator cpuAdminIFServiceLocator = new CPUAdminIFServiceLocator();
				url = new URL(urlString + cpuAdminIFServiceLocator.getCallPickupAdminServiceWSDDServiceName());
				CPUAdminIF service = cpuAdminIFServiceLocator.getCallPickupAdminService(url);
				// The version string differs between services and is passed unchanged to
				// setParamforService. Here it is "16.0"; hunt groups use "3.0", and some others
				// use "1.0" or "2.0". Copy the right value when adding a getter rather than the
				// one from the neighbouring method.
				setParamforService((Stub)service, "16.0", username, password);
				return service;
			}
		} catch (ServiceException e) {
				// ServiceException comes from the locator's getter, which runs after url is
				// assigned. So this log shows the full endpoint that was attempted.
				Log.error(e, "Service Exception during OPI Service Call: " + url);
				
		} catch (MalformedURLException mue) {
			// new URL is the only call here that throws MalformedURLException, and it fails before
			// url is assigned. So this message always logs "null" in place of the rejected
			// address. The rejected string is the base URL followed by the service name.
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		// Reached when a credential or the base URL is missing, with nothing logged, or after one
		// of the logged exceptions. Callers must check for null. Runtime exceptions from the
		// connection, URL or property lookups are not caught and reach the caller.
		return null;
	}
    
	/**
	 * Get VSCfeatureXLA service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return VSCfeatureXLAAdminIF
	 */
    public static VSCfeatureXLAAdminIF getVSCfeatureXLAAdminService(SwitchSummary a2Summary) {
		
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				VSCfeatureXLAAdminIFServiceLocator vscFeatureXLAIFServiceLocator = 
					new VSCfeatureXLAAdminIFServiceLocator();
				url = new URL(urlString + vscFeatureXLAIFServiceLocator.getVSCfeatureXLAAdminServiceWSDDServiceName());
				
				VSCfeatureXLAAdminIF service = vscFeatureXLAIFServiceLocator.getVSCfeatureXLAAdminService(url);
				// Uses "16.0", the same as the CallPickup getter.
				setParamforService((Stub)service, "16.0", username, password);
				return service;
			}
		} catch (ServiceException e) {
				Log.error(e, "Service Exception during OPI Service Call: " + url);
				
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
    
    /**
     * <p>
     * The <code>HuntGroupAdmin</code> interface provides functions to administrate
     * hunt group information in a switch.
     * </p>
     */
    public static HuntGroupAdminIF getHuntingAdminService(SwitchSummary a2Summary) {
    	
    	URL url = null;
    	try {
    		SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			
			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				HuntGroupAdminIFServiceLocator huntGroupAdminIFServiceLocator = 
					new HuntGroupAdminIFServiceLocator();
				url = new URL(urlString + huntGroupAdminIFServiceLocator.getHuntGroupAdminServiceWSDDServiceName());
				
				HuntGroupAdminIF service = huntGroupAdminIFServiceLocator.getHuntGroupAdminService(url);
				// Hunt group stubs use "3.0", unlike the "16.0" applied by most other getters in
				// this class.
				setParamforService((Stub)service, "3.0", username, password);
				
				// HuntGroupDO is registered under this namespace and local name in the SOAP
				// encoding type mapping.
				final String ns = "hunting.ws.nortelnetworks.com";
				final QName qname = new QName(ns, "HuntGroupDO");
				// The custom HuntGroupDO serializer is registered only when
				// isVersion18_0_20_0OrLater returns false. For any other switch the stub keeps the
				// mapping it was generated with.
				if(!A2SwitchType.isVersion18_0_20_0OrLater(a2Summary)) {
					// The mapping goes into the registry of this stub's own service. It has to be
					// in place before the stub is returned, because calls made through the stub
					// read it from there.
					TypeMappingRegistry tmr = (TypeMappingRegistry) ((Stub)service)._getService().getTypeMappingRegistry();
					TypeMapping tm = (TypeMapping) tmr.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
					// A null deserializer factory is passed, so this call supplies a custom
					// serializer only and no custom deserializer.
					tm.register(HuntGroupDO.class, qname, new HuntGroupDOSerializerFactory(), null);
				}
				
				return service;
			}
		} catch (ServiceException e) {
				Log.error(e, "Service Exception during OPI Service Call: " + url);
				
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
    	return null;
    }
    
	/**
	 * Get CallReturnServiceProfileAdmin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return CallReturnServiceProfileAdminIF
	 */
	public static CallReturnServiceProfileAdminIF getCallReturnSPAdminService(
		SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				CallReturnServiceProfileAdminIFServiceLocator callReturnSPAdminIFServiceLocator = 
					new CallReturnServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + callReturnSPAdminIFServiceLocator.getCallReturnSPAdminServiceWSDDServiceName());			
				CallReturnServiceProfileAdminIF service = callReturnSPAdminIFServiceLocator.getCallReturnSPAdminService(url);
				setParamforService((Stub)service, "16.0", username, password);
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Returns a CallTypeScrServiceProfileAdmin stub with version "1.0", or null under the same
	 * conditions as the other getters.
	 */
	public static CallTypeScrServiceProfileAdminIF getCallTypeScrSPService(SwitchSummary a2Summary) {
		
		URL url = null;
		
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				CallTypeScrServiceProfileAdminIFServiceLocator callTypeScrServiceProfileAdminIFServiceLocator = 
					new CallTypeScrServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + callTypeScrServiceProfileAdminIFServiceLocator.getCallTypeScrSPAdminServiceWSDDServiceName());
				CallTypeScrServiceProfileAdminIF service = callTypeScrServiceProfileAdminIFServiceLocator.getCallTypeScrSPAdminService(url);
				setParamforService((Stub)service, "1.0", username, password);	
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
			
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Returns a CallScrFeatureXLAAdmin stub with version "16.0", or null under the same conditions
	 * as the other getters.
	 */
	public static CallScrFeatureXLAAdminIF getCallTypeScrFeatureXLAAdminService(SwitchSummary a2Summary) {
		
		URL url = null;
		
			try {
				SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
				String urlString = getBaseUrl(conn);
				String username = conn.getPropertyValue("userName");
				String password = getOPIPassword(conn);

				if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
					CallScrFeatureXLAAdminIFServiceLocator callScrFeatureXLAAdminIFServiceLocator =
						new CallScrFeatureXLAAdminIFServiceLocator();
					url = new URL(urlString + callScrFeatureXLAAdminIFServiceLocator.getCallScrFeatureXLAAdminServiceWSDDServiceName());
					CallScrFeatureXLAAdminIF service = callScrFeatureXLAAdminIFServiceLocator.getCallScrFeatureXLAAdminService(url);
					setParamforService((Stub)service, "16.0", username, password);	
					return service;
				}
			} catch (ServiceException e) {
				Log.error(e, "Service Exception during OPI Service Call: " + url);
				
			} catch (MalformedURLException mue) {
				Log.error(mue, "Bad URL to A2 Host: " + url);
			}
		return null;
	}
	
	/**
	 * Get ClientCollabServiceProfileAdmin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return ClientCollabServiceProfileAdminIF
	 */
	public static ClientCollabServiceProfileAdminIF getClientCollaborationSPAdminService(
		SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				ClientCollabServiceProfileAdminIFServiceLocator clientCollabSPAdminIFServiceLocator = 
					new ClientCollabServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + clientCollabSPAdminIFServiceLocator.getClientCollabSPAdminServiceWSDDServiceName());			
				ClientCollabServiceProfileAdminIF service = clientCollabSPAdminIFServiceLocator.getClientCollabSPAdminService(url);
				setParamforService((Stub)service, "16.0", username, password);
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Get DenyAll Calls Service Profile Admin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return DenyAllCallsServiceProfileAdminIF
	 */
	public static DenyAllCallsServiceProfileAdminIF getDenyAllCallsSPAdminService(
		SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				DenyAllCallsServiceProfileAdminIFServiceLocator denyAllCallsServiceProfileAdminIFServiceLocator = 
					new DenyAllCallsServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + denyAllCallsServiceProfileAdminIFServiceLocator.getDenyAllCallsSPAdminServiceWSDDServiceName());
				DenyAllCallsServiceProfileAdminIF service =  denyAllCallsServiceProfileAdminIFServiceLocator.getDenyAllCallsSPAdminService(url);
				setParamforService((Stub)service, "16.0", username, password);			
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
			
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Get DenyAllCalls Admin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return DenyAllCallsAdminIF
	 */
	public static DenyAllCallsAdminIF getDenyAllCallsAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				DenyAllCallsAdminIFServiceLocator denyAllCallsAdminIFServiceLocator = 
					new DenyAllCallsAdminIFServiceLocator();
				url = new URL(urlString + denyAllCallsAdminIFServiceLocator.getDenyAllCallsAdminServiceWSDDServiceName());
				DenyAllCallsAdminIF service =  denyAllCallsAdminIFServiceLocator.getDenyAllCallsAdminService(url);
				// DenyAllCalls admin uses "1.0", while the DenyAllCalls service profile getter
				// above uses "16.0". The two are separate services with separate versions.
				setParamforService((Stub)service, "1.0", username, password);		
				return service;
			}	
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
			
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Get DTG Admin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return DTGAdminIF
	 */
	public static DTGAdminIF getDTGAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				DTGAdminIFServiceLocator  dtgAdminIFServiceLocator = 
					new DTGAdminIFServiceLocator();
				url = new URL(urlString + dtgAdminIFServiceLocator.getDTGAdminServiceWSDDServiceName());
				DTGAdminIF service =  dtgAdminIFServiceLocator.getDTGAdminService(url);
				// DTG admin uses "1.0".
				setParamforService((Stub)service, "1.0", username, password);		
				return service;
			}	
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
			
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Get HotLine Service Profile Admin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return HotlineServiceProfileAdminIF
	 */
	public static HotlineServiceProfileAdminIF getHotlineService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				HotlineServiceProfileAdminIFServiceLocator hotlineServiceProfileAdminIFServiceLocator =
					new HotlineServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + hotlineServiceProfileAdminIFServiceLocator.getHotlineSPAdminServiceWSDDServiceName());
				
				HotlineServiceProfileAdminIF service = 
					hotlineServiceProfileAdminIFServiceLocator.getHotlineSPAdminService(url);
				setParamforService((Stub)service, "16.0", username, password);	
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
			
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		
		return null;
	}
	
	/**
	 * Get a Hunt Group Admin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return HuntGroupAdminIF
	 */
	public static HuntGroupAdminIF getHuntGroupAdminService(SwitchSummary a2Summary) {
		// This getter builds the same stub as getHuntingAdminService, including the
		// version-dependent serializer registration and the "3.0" version. A change to one belongs
		// in the other.
		URL url = null;
		
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				HuntGroupAdminIFServiceLocator huntGroupAdminIFServiceLocator = 
					new HuntGroupAdminIFServiceLocator();
				url = new URL(urlString + huntGroupAdminIFServiceLocator.getHuntGroupAdminServiceWSDDServiceName());
				
				HuntGroupAdminIF service = huntGroupAdminIFServiceLocator.getHuntGroupAdminService(url);
				setParamforService((Stub)service, "3.0", username, password);
				
				final String ns = "hunting.ws.nortelnetworks.com";
				final QName qname = new QName(ns, "HuntGroupDO");
				// Same registration rule as in getHuntingAdminService: it is skipped when
				// isVersion18_0_20_0OrLater returns true.
				if(!A2SwitchType.isVersion18_0_20_0OrLater(a2Summary)) {
					TypeMappingRegistry tmr = (TypeMappingRegistry) ((Stub)service)._getService().getTypeMappingRegistry();
					TypeMapping tm = (TypeMapping) tmr.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
					tm.register(HuntGroupDO.class, qname, new HuntGroupDOSerializerFactory(), null);
				}
				
				return service;
			}
		} catch (ServiceException e) {
				Log.error(e, "Service Exception during OPI Service Call: " + url);
				
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Get a StarCode Data Service Admin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return StarcodeDataAdminIF
	 */
	public static StarcodeDataAdminIF getStarCodeDataServiceAdminService(
		SwitchSummary a2Summary) {
		
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				StarcodeDataAdminIFServiceLocator starcodeDataAdminIFServiceLocator =
					new StarcodeDataAdminIFServiceLocator();
				url = new URL(urlString + starcodeDataAdminIFServiceLocator.getStarcodeDataAdminServiceWSDDServiceName());
				
				StarcodeDataAdminIF service = starcodeDataAdminIFServiceLocator.getStarcodeDataAdminService(url);         
				// StarcodeData admin uses "2.0", not the "16.0" of the VSC feature getter in the
				// same package.
				setParamforService((Stub)service, "2.0", username, password);
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
			
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Get a InstantMessagingSPAdmin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return InstantMessagingSPAdminIF
	 */
	public static InstantMessagingSPAdminIF getInstantMessagingSPAdminService (
		SwitchSummary a2Summary) {
		
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				InstantMessagingSPAdminIFServiceLocator instantMessagingSPAdminIFServiceLocator =
					new InstantMessagingSPAdminIFServiceLocator();
				url = new URL(urlString + instantMessagingSPAdminIFServiceLocator.getInstantMessagingSPAdminServiceWSDDServiceName());
				InstantMessagingSPAdminIF service = instantMessagingSPAdminIFServiceLocator.getInstantMessagingSPAdminService(url);
				setParamforService((Stub)service, "16.0", username, password);
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
			
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Get a MeetMeServiceProfileAdmin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return MeetMeServiceProfileAdminIF
	 */
	public static MeetMeServiceProfileAdminIF getMeetMeServiceProfileAdminService(
		SwitchSummary a2Summary) {
		
		URL url = null;
		
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				MeetMeServiceProfileAdminIFServiceLocator meetMeServiceProfileAdminIFServiceLocator = 
					new MeetMeServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + meetMeServiceProfileAdminIFServiceLocator.getMeetMeSPAdminServiceWSDDServiceName());
				MeetMeServiceProfileAdminIF service = meetMeServiceProfileAdminIFServiceLocator.getMeetMeSPAdminService(url);
				setParamforService((Stub)service, "16.0", username, password);
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
			
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Get a MeetMeAdmin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return MeetMeAdminIF
	 */
	public static MeetMeAdminIF getMeetMeAdminService(SwitchSummary a2Summary) {
		
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				MeetMeAdminIFServiceLocator meetMeAdminIFServiceLocator = new MeetMeAdminIFServiceLocator();
				url =  new URL(urlString + meetMeAdminIFServiceLocator.getMeetMeAdminServiceWSDDServiceName());
				MeetMeAdminIF service = meetMeAdminIFServiceLocator.getMeetMeAdminService(url);
				// MeetMe admin uses "2.0", while the MeetMe service profile getter above uses
				// "16.0".
				setParamforService((Stub)service, "2.0", username, password);		
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
			
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	
}
