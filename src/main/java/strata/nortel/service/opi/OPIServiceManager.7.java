package strata.nortel.service.opi;

import com.nortelnetworks.ws.calllog.CallLogServiceProfileAdminIF;
import com.nortelnetworks.ws.calllog.CallLogServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.dnnumqual.DNNumQualifierAdminIF;
import com.nortelnetworks.ws.dnnumqual.DNNumQualifierAdminIFServiceLocator;
import com.nortelnetworks.ws.mcd.MCDAdminIF;
import com.nortelnetworks.ws.mcd.MCDAdminIFServiceLocator;
import com.nortelnetworks.ws.meetme.MeetMePSIAdminIF;
import com.nortelnetworks.ws.meetme.MeetMePSIAdminIFServiceLocator;
import com.nortelnetworks.ws.meetme.MeetMeRSAdminIF;
import com.nortelnetworks.ws.meetme.MeetMeRSAdminIFServiceLocator;
import com.nortelnetworks.ws.mlr.MLRServiceProfileAdminIF;
import com.nortelnetworks.ws.mlr.MLRServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.mobextn.MobExtnFeatureXLAAdminIF;
import com.nortelnetworks.ws.mobextn.MobExtnFeatureXLAAdminIFServiceLocator;
import com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLAAdminIF;
import com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLAAdminIFServiceLocator;
import com.nortelnetworks.ws.mobextn.MobileExtensionServiceProfileAdminIF;
import com.nortelnetworks.ws.mobextn.MobileExtensionServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.mobextn.MobileExtensionUserProfileDO;
import com.nortelnetworks.ws.moh.MusicOnHoldAdminIF;
import com.nortelnetworks.ws.moh.MusicOnHoldAdminIFServiceLocator;
import com.nortelnetworks.ws.pbr.PBRouteAdminIF;
import com.nortelnetworks.ws.pbr.PBRouteAdminIFServiceLocator;
import com.nortelnetworks.ws.qos.QoSServiceProfileAdminIF;
import com.nortelnetworks.ws.qos.QoSServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.route.RouteAdminIF;
import com.nortelnetworks.ws.route.RouteAdminIFServiceLocator;
import com.nortelnetworks.ws.staticroute.StaticRouteAdminIF;
import com.nortelnetworks.ws.staticroute.StaticRouteAdminIFServiceLocator;
import com.nortelnetworks.ws.timeblock.TimeBlockAdminIF;
import com.nortelnetworks.ws.timeblock.TimeBlockAdminIFServiceLocator;
import com.nortelnetworks.ws.vm.HostVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.HostVoicemailServerAdminIFServiceLocator;
import com.nortelnetworks.ws.vm.UserVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.UserVoicemailServerAdminIFServiceLocator;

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
import strata.nortel.service.opi.custom.MobileExtensionUserProfileDOSerializerFactory;
import strata.pswitch.a2.A2SwitchType;
import strata.util.StringUtil;

/**
 * Static factories for the OPI admin web services of one switch. Each builds a fresh Axis locator
 * and stub and returns it after setParamforService has applied a version string and the
 * connection's credentials. Failures are logged and turned into a null return, so every caller
 * must handle null.
 */
public class OPIServiceManager {
	/**
	 * Returns null when the user name or password is empty, the base URL is null, or the stub
	 * cannot be built.
	 */
	public static MeetMeRSAdminIF getMeetMeAdminRSAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			// The stub is built only when both credentials are non-empty and a base URL exists;
			// otherwise control falls through to the null return without logging.
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				MeetMeRSAdminIFServiceLocator locator = new MeetMeRSAdminIFServiceLocator();
				// Plain string concatenation with no separator added, so the base URL from
				// getBaseUrl must already end where the service name is meant to start.
				url = new URL(urlString + locator.getMeetMeRSAdminServiceWSDDServiceName());

				MeetMeRSAdminIF service = locator.getMeetMeRSAdminService(url);
				setParamforService((Stub)service, "2.0", username, password);
				return service;
			}
		} catch (ServiceException e) {
			// The URL is already assigned by the time the locator can throw, so this message shows
			// the full service URL.
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			// The URL constructor is what throws here, so the url variable is still null and the
			// message shows "null" rather than the bad string.
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		// Reached on any caught failure and when the credential or base URL check fails.
		return null;
	}

	/**
	 * Same flow as the route-service factory above, using version string 1.0. Returns null on
	 * empty credentials, a missing base URL, or a build failure.
	 */
	public static MeetMePSIAdminIF getMeetMePSIAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				MeetMePSIAdminIFServiceLocator locator = new MeetMePSIAdminIFServiceLocator();
				url = new URL(urlString + locator.getMeetMePSIAdminServiceWSDDServiceName());

				MeetMePSIAdminIF service = locator.getMeetMePSIAdminService(url);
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
	 * Same flow as the others, using version 5.0, plus a per-version type mapping for the user
	 * profile data object.
	 */
	public static MobileExtensionServiceProfileAdminIF getMobileExtensionSPAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				MobileExtensionServiceProfileAdminIFServiceLocator locator = new MobileExtensionServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + locator.getMobileExtensionSPAdminServiceWSDDServiceName());

				MobileExtensionServiceProfileAdminIF service = locator.getMobileExtensionSPAdminService(url);
				setParamforService((Stub)service, "5.0", username, password);
				// Older switch versions need a custom serializer for the user profile type
				if (!A2SwitchType.isVersion18_0_20_0OrLater(a2Summary)) {
					// The namespace and local name must match the ones the service uses for this
					// type, or the mapping is never chosen.
					QName MobileExtensionUserProfileDOQname = new QName("mobextn.ws.nortelnetworks.com","MobileExtensionUserProfileDO");
					// The mapping is added to the registry of this stub's own service object,
					// after the stub is configured and before it is returned, so it is in place
					// for the first call.
					TypeMappingRegistry registry = (TypeMappingRegistry) ((Stub)service)._getService().getTypeMappingRegistry();
					// The mapping is registered under the SOAP encoding namespace, the one used
					// for encoded RPC payloads.
					TypeMapping typeMapping = (TypeMapping) registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
					typeMapping.register(MobileExtensionUserProfileDO.class, MobileExtensionUserProfileDOQname, 
							     new MobileExtensionUserProfileDOSerializerFactory(), null);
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
	 * Despite its name, this returns the MCD admin service stub, using version 1.0.
	 */
	public static MCDAdminIF getMobileExtensionDomainDataService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				MCDAdminIFServiceLocator locator = new MCDAdminIFServiceLocator();
				url = new URL(urlString + locator.getMCDAdminServiceWSDDServiceName());

				MCDAdminIF service = locator.getMCDAdminService(url);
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
	 * Returns the mobile-extension feature XLA admin stub, version 1.0; null on empty credentials,
	 * a missing base URL, or a build failure.
	 */
	public static MobExtnFeatureXLAAdminIF getMobileExtensionXLAAAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				MobExtnFeatureXLAAdminIFServiceLocator locator = new MobExtnFeatureXLAAdminIFServiceLocator();
				url = new URL(urlString + locator.getMobExtnFeatureXLAAdminServiceWSDDServiceName());

				MobExtnFeatureXLAAdminIF service = locator.getMobExtnFeatureXLAAdminService(url);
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
	 * Returns the system-level feature XLA admin stub, version 1.0, with the same null rules as
	 * the other checked factories.
	 */
	public static MobExtnSystemFeatureXLAAdminIF getMobExtnSystemFeatureXLAAdminIF(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				MobExtnSystemFeatureXLAAdminIFServiceLocator locator = new MobExtnSystemFeatureXLAAdminIFServiceLocator();
				url = new URL(urlString + locator.getMobExtnSystemFeatureXLAAdminServiceWSDDServiceName());

				MobExtnSystemFeatureXLAAdminIF service = locator.getMobExtnSystemFeatureXLAAdminService(url);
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
	 * Returns the MLR service profile admin stub, version 16.0; null on empty credentials, a
	 * missing base URL, or a build failure.
	 */
	public static MLRServiceProfileAdminIF getMultipleRegisterSPAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				MLRServiceProfileAdminIFServiceLocator locator = new MLRServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + locator.getMLRSPAdminServiceWSDDServiceName());

				MLRServiceProfileAdminIF service = locator.getMLRSPAdminService(url);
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
	 * Returns the music-on-hold admin stub, version 2.0.
	 */
	public static MusicOnHoldAdminIF getMusicOnHoldAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			// Unlike the other factories, this one reads the password property directly and does
			// not go through getOPIPassword.
			String password = conn.getPropertyValue("password");
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				MusicOnHoldAdminIFServiceLocator locator = new MusicOnHoldAdminIFServiceLocator();
				url = new URL(urlString + locator.getMusicOnHoldAdminServiceWSDDServiceName());

				MusicOnHoldAdminIF service = locator.getMusicOnHoldAdminService(url);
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
	 * Returns the call log service profile admin stub, version 16.0, with the same null rules as
	 * the other checked factories.
	 */
	public static CallLogServiceProfileAdminIF getNWCallLogSPAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				CallLogServiceProfileAdminIFServiceLocator locator = new CallLogServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + locator.getCallLogSPAdminServiceWSDDServiceName());

				CallLogServiceProfileAdminIF service = locator.getCallLogSPAdminService(url);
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
	 * Returns the QoS service profile admin stub, version 16.0. This is the last factory that
	 * checks the credentials and base URL first.
	 */
	public static QoSServiceProfileAdminIF getQOSAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				QoSServiceProfileAdminIFServiceLocator locator = new QoSServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + locator.getQoSSPAdminServiceWSDDServiceName());

				QoSServiceProfileAdminIF service = locator.getQoSSPAdminService(url);
				setParamforService((Stub)service, "16.0",username, password);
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
	 * From here on, the factories skip the credential and base URL check. A stub is built even
	 * with an empty user name or password, so null comes back only from a caught exception.
	 */
	public static PBRouteAdminIF getPBRouteAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			PBRouteAdminIFServiceLocator locator = new PBRouteAdminIFServiceLocator();
			// If getBaseUrl returned null, the concatenation yields a string beginning with
			// "null". That string has no protocol, so the URL constructor throws
			// MalformedURLException and this method returns null.
			url = new URL(urlString+locator.getPBRouteAdminServiceWSDDServiceName());
			PBRouteAdminIF service = locator.getPBRouteAdminService(url);
			setParamforService((Stub)service, "16.0", username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Unchecked factory for the route admin stub, version 16.0. Null comes back only from a caught
	 * exception.
	 */
	public static RouteAdminIF getRouteAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			RouteAdminIFServiceLocator locator = new RouteAdminIFServiceLocator();
			url = new URL(urlString+locator.getRouteAdminServiceWSDDServiceName());
			RouteAdminIF service = locator.getRouteAdminService(url);
			setParamforService((Stub)service, "16.0", username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Unchecked factory for the time block admin stub, version 16.0. Null comes back only from a
	 * caught exception.
	 */
	public static TimeBlockAdminIF getTimeBlockAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			TimeBlockAdminIFServiceLocator locator = new TimeBlockAdminIFServiceLocator();
			url = new URL(urlString+locator.getTimeBlockAdminServiceWSDDServiceName());
			TimeBlockAdminIF service = locator.getTimeBlockAdminService(url);
			setParamforService((Stub)service, "16.0", username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Unchecked factory for the static route admin stub, version 16.0. Null comes back only from a
	 * caught exception.
	 */
	public static StaticRouteAdminIF getStaticRouteAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			StaticRouteAdminIFServiceLocator locator = new StaticRouteAdminIFServiceLocator();
			url = new URL(urlString+locator.getStaticRouteAdminServiceWSDDServiceName());
			StaticRouteAdminIF service = locator.getStaticRouteAdminService(url);
			setParamforService((Stub)service, "16.0", username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Unchecked factory for the DN number qualifier admin stub, version 16.0. Null comes back only
	 * from a caught exception.
	 */
	public static DNNumQualifierAdminIF getDNNumQualifierAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			DNNumQualifierAdminIFServiceLocator locator = new DNNumQualifierAdminIFServiceLocator();
			url = new URL(urlString+locator.getDNNumQualifierAdminServiceWSDDServiceName());
			DNNumQualifierAdminIF service = locator.getDNNumQualifierAdminService(url);
			setParamforService((Stub)service, "16.0", username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Unchecked factory for the per-user voicemail server admin stub, version 16.0. Null comes
	 * back only from a caught exception.
	 */
	public static UserVoicemailServerAdminIF getUserVoicemailServerAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			UserVoicemailServerAdminIFServiceLocator locator = new UserVoicemailServerAdminIFServiceLocator();
			url = new URL(urlString+locator.getUserVoicemailServerAdminServiceWSDDServiceName());
			UserVoicemailServerAdminIF service = locator.getUserVoicemailServerAdminService(url);
			setParamforService((Stub)service, "16.0", username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Unchecked factory for the host voicemail server admin stub, version 16.0. Null comes back
	 * only from a caught exception.
	 */
	public static HostVoicemailServerAdminIF getHostVoicemailServerAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			HostVoicemailServerAdminIFServiceLocator locator = new HostVoicemailServerAdminIFServiceLocator();
			url = new URL(urlString+locator.getHostVoicemailServerAdminServiceWSDDServiceName());
			HostVoicemailServerAdminIF service = locator.getHostVoicemailServerAdminService(url);
			setParamforService((Stub)service, "16.0", username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
}
