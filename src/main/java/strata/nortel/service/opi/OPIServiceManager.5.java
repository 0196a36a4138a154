package strata.nortel.service.opi;
import com.nortelnetworks.ws.adhocconf.AdHocConfSystemDataAdminIF;
import com.nortelnetworks.ws.adhocconf.AdHocConfSystemDataAdminIFServiceLocator;
import com.nortelnetworks.ws.adhocconf.AdHocConfSystemDataDO;
import com.nortelnetworks.ws.adhocconf.AdhocConfPSIAdminIF;
import com.nortelnetworks.ws.adhocconf.AdhocConfPSIAdminIFServiceLocator;
import com.nortelnetworks.ws.adhocconf.AdhocConfServiceProfileAdminIF;
import com.nortelnetworks.ws.adhocconf.AdhocConfServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.adhocconf.AdhocRSAdminIF;
import com.nortelnetworks.ws.adhocconf.AdhocRSAdminIFServiceLocator;
import com.nortelnetworks.ws.advscr.AdvScrServiceProfileAdminIF;
import com.nortelnetworks.ws.advscr.AdvScrServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.callgrab.CallGrabServiceProfileAdminIF;
import com.nortelnetworks.ws.callgrab.CallGrabServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.callgrab.CallGrabSystemDataAdminIF;
import com.nortelnetworks.ws.callgrab.CallGrabSystemDataAdminIFServiceLocator;
import com.nortelnetworks.ws.callpark.CallParkServiceProfileAdminIF;
import com.nortelnetworks.ws.callpark.CallParkServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.callpark.CallParkSystemProfileDO;
import com.nortelnetworks.ws.callpickup.CPUServiceProfileAdminIF;
import com.nortelnetworks.ws.callpickup.CPUServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.clir.CLIRServiceProfileAdminIF;
import com.nortelnetworks.ws.clir.CLIRServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.coresvcs.DomainServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.DomainServiceAdminIFServiceLocator;
import com.nortelnetworks.ws.cug.CUGAdminIF;
import com.nortelnetworks.ws.cug.CUGAdminIFServiceLocator;
import com.nortelnetworks.ws.equalaccessiw.EqualAccessServiceProfileAdminIF;
import com.nortelnetworks.ws.equalaccessiw.EqualAccessServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.mct.MctAdminIF;
import com.nortelnetworks.ws.mct.MctAdminIFServiceLocator;
import com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyAdminIF;
import com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyAdminIFServiceLocator;
import com.nortelnetworks.ws.passwordpolicy.PasswordPolicyAdminIF;
import com.nortelnetworks.ws.passwordpolicy.PasswordPolicyAdminIFServiceLocator;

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
import strata.nortel.service.opi.custom.AdHocConfSystemDataDOSerializerFactory;
import strata.nortel.service.opi.custom.CallParkSystemProfileDOSerializerFactory;
import strata.pswitch.a2.A2SwitchType;
import strata.util.StringUtil;

// Factory methods that build OPI web-service clients for a switch, reading connection details
// and configuring each stub.
public class OPIServiceManager {
	
	/**
	 * Builds a CLIR service profile admin client on the switch's OPI connection, or returns null.
	 */
	public static CLIRServiceProfileAdminIF getCLIRServiceProfileAdminService(SwitchSummary a2Summary) {
		// Declared outside the try so both catch blocks can log it. If the URL constructor itself
		// throws, it is still null, so the malformed-URL message shows "null" and not the bad
		// text.
		URL url = null;
		try {
			
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			// If the user name, password or base URL is missing, the client is never built and the
			// method returns null without logging anything.
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				CLIRServiceProfileAdminIFServiceLocator locator = new CLIRServiceProfileAdminIFServiceLocator();
				// The service name is appended with no separator added, so any separator the
				// endpoint needs must already be at the end of the base URL.
				url = new URL(urlString + locator.getCLIRSPAdminServiceWSDDServiceName());
				CLIRServiceProfileAdminIF service = locator.getCLIRSPAdminService(url);								
				// The version string passed here differs between factories (1.0, 2.0, 4.0 or
				// 16.0). Keep each value with its interface when copying this pattern.
				setParamforService((Stub)service, "2.0", username, password);
				
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		// Null means no client: either the credentials were missing, or a ServiceException or bad
		// URL was logged. Other runtime exceptions are not caught and reach the caller.
		return null;
	}
	
	/**
	 * Builds an equal access service profile admin client with OPI version 2.0, or returns null.
	 */
	public static EqualAccessServiceProfileAdminIF getEqulAccServiceProfileAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				EqualAccessServiceProfileAdminIFServiceLocator locator = new EqualAccessServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + locator.getEqualAccessSPAdminServiceWSDDServiceName());
				EqualAccessServiceProfileAdminIF service = locator.getEqualAccessSPAdminService(url);								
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
	 * Builds a CUG admin client with OPI version 2.0, or returns null.
	 */
	public static CUGAdminIF getCUGService(SwitchSummary a2Summary){
		URL url = null;
		try {		
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				CUGAdminIFServiceLocator locator = new CUGAdminIFServiceLocator();
				url = new URL(urlString + locator.getCUGAdminServiceWSDDServiceName());
				CUGAdminIF service = locator.getCUGAdminService(url);								
				setParamforService((Stub)service, "2.0", username, password);
				new QName("cug.ws.nortelnetworks.com", "CUGGroupDO");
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
	 * Builds an MCT admin client with OPI version 2.0, or returns null.
	 */
	public static MctAdminIF getMctAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {			
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				MctAdminIFServiceLocator locator = new MctAdminIFServiceLocator();
				url = new URL(urlString + locator.getMctAdminServiceWSDDServiceName());
				MctAdminIF service = locator.getMctAdminService(url);								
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
	 * Builds a domain service admin client with OPI version 4.0. Null is returned only after a
	 * logged exception.
	 */
	public static DomainServiceAdminIF getDomainServiceAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {		
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			// Unlike the guarded factories, this one builds the client without checking the
			// credentials or the base URL. A null base URL becomes the text "null" in front of the
			// service name. That has no protocol, so it ends in the MalformedURLException branch.
			DomainServiceAdminIFServiceLocator locator = new DomainServiceAdminIFServiceLocator();
			url = new URL(urlString + locator.getDomainServiceAdminWSDDServiceName());
			DomainServiceAdminIF service = locator.getDomainServiceAdmin(url);					
			setParamforService((Stub)service, "4.0", username, password);
			
			return service;
			
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Builds a password policy admin client with OPI version 2.0. Null is returned only after a
	 * logged exception.
	 */
	public static PasswordPolicyAdminIF getPasswordPolicyAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {			
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			// No credential or base URL check here; empty credentials are passed straight to
			// setParamforService.
			PasswordPolicyAdminIFServiceLocator locator = new PasswordPolicyAdminIFServiceLocator();
			url = new URL(urlString + locator.getPasswordPolicyAdminServiceWSDDServiceName());
			PasswordPolicyAdminIF service = locator.getPasswordPolicyAdminService(url);								
			setParamforService((Stub)service, "2.0", username, password);
		
			return service;
			
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Builds a PMC password policy admin client with OPI version 1.0, or returns null when there
	 * is no connection or an exception is logged.
	 */
	public static PMCPasswordPolicyAdminIF getPMCPasswordPolicyAdminService(SwitchSummary a2Summary) {
		URL url = null;
		
		try {		
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			
			// Only this factory checks for a missing connection. The others call getPropertyValue
			// on it directly, so for them a null connection throws NullPointerException rather
			// than returning null. This one logs at info level, not error.
			if(conn == null){
				Log.info("Failed to get  A2 connection");
				return null;
			}
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			// No credential or base URL check here; only the connection itself is checked above.
			PMCPasswordPolicyAdminIFServiceLocator locator = new PMCPasswordPolicyAdminIFServiceLocator();
			url = new URL(urlString + locator.getPMCPasswordPolicyAdminServiceWSDDServiceName());
			PMCPasswordPolicyAdminIF service = locator.getPMCPasswordPolicyAdminService(url);								
			setParamforService((Stub)service, "1.0", username, password);
			return service;
			
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Builds an advanced screening service profile admin client with OPI version 4.0, or returns
	 * null.
	 */
	public static AdvScrServiceProfileAdminIF getAdvScrSPAdminService(SwitchSummary a2Summary){
		
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				AdvScrServiceProfileAdminIFServiceLocator locator = new AdvScrServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + locator.getAdvScrSPAdminServiceWSDDServiceName());
				AdvScrServiceProfileAdminIF service = locator.getAdvScrSPAdminService(url);								
				setParamforService((Stub)service, "4.0", username, password);
				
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
	 * Builds an ad hoc RS admin client with OPI version 2.0, or returns null.
	 */
	public static AdhocRSAdminIF getAdhocRSAdminService(SwitchSummary a2Summary){
		
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				AdhocRSAdminIFServiceLocator locator = new AdhocRSAdminIFServiceLocator();
				url = new URL(urlString + locator.getAdhocRSAdminServiceWSDDServiceName());
				AdhocRSAdminIF service = locator.getAdhocRSAdminService(url);								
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
	 * Builds an ad hoc conference PSI admin client with OPI version 1.0, or returns null.
	 */
	public static AdhocConfPSIAdminIF getAdhocConfPSAdminService(SwitchSummary a2Summary){
		
		URL url = null;
		try {		
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				AdhocConfPSIAdminIFServiceLocator locator = new AdhocConfPSIAdminIFServiceLocator();
				url = new URL(urlString + locator.getAdhocConfPSIAdminServiceWSDDServiceName());
				AdhocConfPSIAdminIF service = locator.getAdhocConfPSIAdminService(url);								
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
	 * Builds an ad hoc conference service profile admin client with OPI version 16.0, or returns
	 * null.
	 */
	public static AdhocConfServiceProfileAdminIF getAdhocConfServiceProfileAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {		
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				AdhocConfServiceProfileAdminIFServiceLocator locator = new AdhocConfServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + locator.getAdhocConfSPAdminServiceWSDDServiceName());
				AdhocConfServiceProfileAdminIF service = locator.getAdhocConfSPAdminService(url);								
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
	 * Builds an ad hoc conference system data admin client with OPI version 16.0. On two specific
	 * generics it also binds a custom serializer.
	 */
	public static AdHocConfSystemDataAdminIF getAdhocConfSystemDataAdminService(SwitchSummary a2Summary){
		
		URL url = null;
		try {			
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				AdHocConfSystemDataAdminIFServiceLocator locator = new AdHocConfSystemDataAdminIFServiceLocator();
				url = new URL(urlString + locator.getAdHocConfSystemDataAdminServiceWSDDServiceName());
				AdHocConfSystemDataAdminIF service = locator.getAdHocConfSystemDataAdminService(url);								
				setParamforService((Stub)service, "16.0", username, password);
				// This is the SOAP type name the custom serializer is bound to. It is used only
				// inside the generic check below.
				QName languageQname= new QName("adhocconf.ws.nortelnetworks.com", "AdHocConfSystemDataDO");
					
				// Generics 17.0.5 and 17.0.7 need the custom serializer for the system data object
                if(a2Summary.getSwitchGeneric().equals("17.0.5") || a2Summary.getSwitchGeneric().equals("17.0.7")){
                	// Precondition: getSwitchGeneric() must not be null here, because equals is
                	// called on it. Only the exact strings 17.0.5 and 17.0.7 match, and every
                	// other generic keeps the default mapping.
                	TypeMappingRegistry registry = (TypeMappingRegistry)((Stub)service)._getService().getTypeMappingRegistry(); 
                	TypeMapping typemap = (TypeMapping)registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
                	typemap.register(AdHocConfSystemDataDO.class, languageQname,  new AdHocConfSystemDataDOSerializerFactory(), null );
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
	 * Builds a call grab system data admin client with OPI version 16.0, or returns null.
	 */
	public static CallGrabSystemDataAdminIF getCallGrabSystemDataAdminService(SwitchSummary a2Summary) {
		
		URL url = null;
		try {			
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				CallGrabSystemDataAdminIFServiceLocator locator = new CallGrabSystemDataAdminIFServiceLocator();
				url = new URL(urlString + locator.getCallGrabSystemDataAdminServiceWSDDServiceName());
				CallGrabSystemDataAdminIF service = locator.getCallGrabSystemDataAdminService(url);								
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
	 * Builds a call grab service profile admin client with OPI version 1.0, or returns null.
	 */
	public static CallGrabServiceProfileAdminIF getCallGrabServiceProfileAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				CallGrabServiceProfileAdminIFServiceLocator locator = new CallGrabServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + locator.getCallGrabSPAdminServiceWSDDServiceName());
				CallGrabServiceProfileAdminIF service = locator.getCallGrabSPAdminService(url);								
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
	 * Builds a call park service profile admin client. The header and serializer setup depends on
	 * the switch version.
	 */
	public static CallParkServiceProfileAdminIF getCallParkSPAdminService(SwitchSummary a2Summary){
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				CallParkServiceProfileAdminIFServiceLocator locator = new CallParkServiceProfileAdminIFServiceLocator();
				
				url = new URL(urlString + locator.getCallParkSPAdminServiceWSDDServiceName());
				CallParkServiceProfileAdminIF service = locator.getCallParkSPAdminService(url);								
				setParamforService((Stub)service, "2.0", username, password);
				
				if(!A2SwitchType.isVersion19_0_0_0OrLater(a2Summary)){
					((Stub)service).setHeader("OPI", "version", "1.0");
					
					QName callparkDOQname = new QName("callpark.ws.nortelnetworks.com", "CallParkSystemProfileDO");				     
					// The registry belongs to the service behind this stub. Every call creates a
					// new locator, so this mapping is made per client and has to be repeated for
					// each one.
					TypeMappingRegistry registry = (TypeMappingRegistry)((Stub)service)._getService().getTypeMappingRegistry();
				    TypeMapping map = (TypeMapping)registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
				    // The mapping is added under the SOAP encoding namespace, with a serializer
				    // factory and a null deserializer factory.
				    map.register(CallParkSystemProfileDO.class, callparkDOQname, new CallParkSystemProfileDOSerializerFactory(), null);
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
	 * Builds a call pickup service profile admin client with OPI version 16.0, or returns null.
	 */
	public static CPUServiceProfileAdminIF getCPUServiceProfileAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				CPUServiceProfileAdminIFServiceLocator locator = new CPUServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + locator.getCallPickupSPAdminServiceWSDDServiceName());
				CPUServiceProfileAdminIF service = locator.getCallPickupSPAdminService(url);								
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

}
