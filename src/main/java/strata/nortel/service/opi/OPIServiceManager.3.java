package strata.nortel.service.opi;
import com.nortelnetworks.ws.agcf.AgcfServiceProfileAdminIF;
import com.nortelnetworks.ws.agcf.AgcfServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.asstsvc.AssistantSvcAdminIF;
import com.nortelnetworks.ws.asstsvc.AssistantSvcAdminIFServiceLocator;
import com.nortelnetworks.ws.attendantsupport.AttendantSupportAdminIF;
import com.nortelnetworks.ws.attendantsupport.AttendantSupportAdminIFServiceLocator;
import com.nortelnetworks.ws.homelocale.HomeLocaleAdminIF;
import com.nortelnetworks.ws.homelocale.HomeLocaleAdminIFServiceLocator;
import com.nortelnetworks.ws.iprestriction.IPRestrictionAdminIF;
import com.nortelnetworks.ws.iprestriction.IPRestrictionAdminIFServiceLocator;
import com.nortelnetworks.ws.mcr.MCRServiceProfileAdminIF;
import com.nortelnetworks.ws.mcr.MCRServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.miscgroup.MiscGroupAdminIF;
import com.nortelnetworks.ws.miscgroup.MiscGroupAdminIFServiceLocator;
import com.nortelnetworks.ws.multisitedomain.MultisiteDomainAdminIF;
import com.nortelnetworks.ws.multisitedomain.MultisiteDomainAdminIFServiceLocator;
import com.nortelnetworks.ws.pmc.PMCDataAdminIF;
import com.nortelnetworks.ws.pmc.PMCDataAdminIFServiceLocator;
import com.nortelnetworks.ws.teen.TeenGroupAdminIF;
import com.nortelnetworks.ws.teen.TeenGroupAdminIFServiceLocator;
import com.nortelnetworks.ws.teen.TeenRingToneAdminIF;
import com.nortelnetworks.ws.teen.TeenRingToneAdminIFServiceLocator;
import com.nortelnetworks.ws.threewaycall.ThreeWayCallSPAdminIF;
import com.nortelnetworks.ws.threewaycall.ThreeWayCallSPAdminIFServiceLocator;
import com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87CallControlSPAdminIF;
import com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87CallControlSPAdminIFServiceLocator;
import com.nortelnetworks.ws.tr87clientcontrol.TR87ClientControlServiceProfileAdminIF;
import com.nortelnetworks.ws.tr87clientcontrol.TR87ClientControlServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.ucd.UCDAdminIF;
import com.nortelnetworks.ws.ucd.UCDAdminIFServiceLocator;
import com.nortelnetworks.ws.ucd.UCDGroupDO;
import com.nortelnetworks.ws.userdata.DataAdminIF;
import com.nortelnetworks.ws.userdata.DataAdminIFServiceLocator;
import com.nortelnetworks.ws.videodata.VideoDataAdminIF;
import com.nortelnetworks.ws.videodata.VideoDataAdminIFServiceLocator;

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
import strata.nortel.service.opi.custom.UCDGroupDOSerializerFactory;
import strata.pswitch.a2.A2SwitchType;
import strata.util.StringUtil;

/**
 * Static factories for OPI admin web service stubs on an A2 switch. Every call creates a new
 * locator and stub, so nothing is cached or shared between callers. Each getter logs
 * ServiceException and MalformedURLException and returns null; any other exception reaches the
 * caller.
 */
public class OPIServiceManager
{
	/**
	 * Gets the data admin service.
	 * 
	 * @param a2Summary
	 *            the A2 summary
	 * 
	 * @return the data admin service
	 */
	public static DataAdminIF getDataAdminService(SwitchSummary a2Summary)
	{
		// Declared outside the try so both catch blocks can put the target URL in the log message;
		// it is still null if the failure comes before it is assigned.
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			// Missing configuration gives null instead of an exception, and no stub is built, so
			// callers must check the result before use.
			if (urlString == null || StringUtil.isEmpty(username) || StringUtil.isEmpty(password))
				return null;

			DataAdminIFServiceLocator locator = new DataAdminIFServiceLocator();
			// The WSDD service name is appended with no separator, so the base URL must already
			// end in one: a base of "abc/" and a name of "Svc" give "abc/Svc".
			url = new URL(urlString + locator.getDataAdminServiceWSDDServiceName());
			DataAdminIF service = locator.getDataAdminService(url);
			// The Axis locator hands back a Stub subclass, so the cast holds. The stub is
			// configured before it is returned, so a caller never gets one without credentials and
			// the version string.
			setParamforService((Stub) service, "2.0", username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Gets the videodata admin service.
	 * 
	 * @param a2Summary
	 *            the A2 summary
	 * 
	 * @return the videodata admin service
	 */
	public static com.nortelnetworks.ws.videodata.VideoDataAdminIF getVideoDataAdminService(SwitchSummary a2Summary)
	{
		// Same flow as getDataAdminService, also with version "2.0", here held in a local.
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String version = "2.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			// Null on a missing base URL, user name or password, before any stub exists.
			if (urlString == null || StringUtil.isEmpty(username) || StringUtil.isEmpty(password))
				return null;

			VideoDataAdminIFServiceLocator locator = new VideoDataAdminIFServiceLocator();
			url = new URL(urlString + locator.getVideoDataAdminServiceWSDDServiceName());
			com.nortelnetworks.ws.videodata.VideoDataAdminIF service = locator.getVideoDataAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Gets the TR87 client control service profile admin service.
	 * 
	 * @param a2Summary
	 *            the A2 summary
	 * 
	 * @return the TR87 client control service profile admin service
	 */
	public static TR87ClientControlServiceProfileAdminIF getTR87ClientControlService(SwitchSummary a2Summary)
	{
		// Same flow with version "1.0".
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String version = "1.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			TR87ClientControlServiceProfileAdminIFServiceLocator locator = new TR87ClientControlServiceProfileAdminIFServiceLocator();
			url = new URL(urlString + locator.getTR87ClientControlSPAdminServiceWSDDServiceName());
			TR87ClientControlServiceProfileAdminIF service = locator.getTR87ClientControlSPAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Gets the misc group admin service.
	 * 
	 * @param a2Summary
	 *            the switch summary
	 * 
	 * @return the misc group admin service
	 */
	public static MiscGroupAdminIF getMiscGroupAdminService(SwitchSummary a2Summary)
	{

		// Same flow with version "1.0".
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String version = "1.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			// Null on a missing base URL, user name or password, before any stub exists.
			if (urlString == null || StringUtil.isEmpty(username) || StringUtil.isEmpty(password))
				return null;

			MiscGroupAdminIFServiceLocator locator = new MiscGroupAdminIFServiceLocator();
			url = new URL(urlString + locator.getMiscGroupAdminServiceWSDDServiceName());
			MiscGroupAdminIF service = locator.getMiscGroupAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Gets the agcf service.
	 * 
	 * @param a2Summary
	 *            the switch summary
	 * 
	 * @return the agcf service
	 */
	public static AgcfServiceProfileAdminIF getAgcfService(SwitchSummary a2Summary)
	{

		// Same flow with version "1.0".
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String version = "1.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			AgcfServiceProfileAdminIFServiceLocator locator = new AgcfServiceProfileAdminIFServiceLocator();
			url = new URL(urlString + locator.getAgcfSPAdminServiceWSDDServiceName());
			AgcfServiceProfileAdminIF service = locator.getAgcfSPAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Gets the threeWayCallSP admin service.
	 * 
	 * @param a2Summary
	 *            the switch summary
	 * 
	 * @return the threeWayCallSP admin service
	 */
	public static ThreeWayCallSPAdminIF getThreeWayCallSPAdminService(SwitchSummary a2Summary)
	{

		// Same flow with version "1.0".
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String version = "1.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			ThreeWayCallSPAdminIFServiceLocator locator = new ThreeWayCallSPAdminIFServiceLocator();
			url = new URL(urlString + locator.getThreeWayCallSPAdminServiceWSDDServiceName());
			ThreeWayCallSPAdminIF service = locator.getThreeWayCallSPAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Gets the tptr87callcontrol service.
	 * 
	 * @param a2Summary
	 *            the A2 summary
	 * 
	 * @return the tptr87callcontrol service
	 */
	public static ThirdPartyTR87CallControlSPAdminIF getTPTR87CallControlService(SwitchSummary a2Summary)
	{
		// Same flow with version "1.0".
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String version = "1.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			// Null on a missing base URL, user name or password, before any stub exists.
			if (urlString == null || StringUtil.isEmpty(username) || StringUtil.isEmpty(password))
				return null;

			ThirdPartyTR87CallControlSPAdminIFServiceLocator locator = new ThirdPartyTR87CallControlSPAdminIFServiceLocator();
			url = new URL(urlString + locator.getThirdPartyTR87CallControlSPAdminServiceWSDDServiceName());
			ThirdPartyTR87CallControlSPAdminIF service = locator.getThirdPartyTR87CallControlSPAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Gets the mcrspadmin service from the host.
	 * 
	 * @param a2Summary
	 *            the switch summary
	 * 
	 * @return the mcr spadmin service
	 */
	public static MCRServiceProfileAdminIF getMCRSPAdminService(SwitchSummary a2Summary)
	{
		// Same flow, but this service is configured with version "16.0".
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String version = "16.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			// The order of the three tests does not matter; any one failing gives null.
			if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
				return null;
			}

			MCRServiceProfileAdminIFServiceLocator locator = new MCRServiceProfileAdminIFServiceLocator();
			url = new URL(urlString + locator.getMCRSPAdminServiceWSDDServiceName());
			MCRServiceProfileAdminIF service = locator.getMCRSPAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Gets the IP Restriction admin service.
	 * 
	 * @param a2Summary
	 *            the switch summary
	 * 
	 * @return the IP Restriction admin service
	 */
	public static IPRestrictionAdminIF getIPRestictionAdminService(SwitchSummary a2Summary)
	{

		// Same flow with version "1.0".
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String version = "1.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
				return null;
			}

			IPRestrictionAdminIFServiceLocator locator = new IPRestrictionAdminIFServiceLocator();
			url = new URL(urlString + locator.getIPRestrictionAdminServiceWSDDServiceName());
			IPRestrictionAdminIF service = locator.getIPRestrictionAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Gets the Home Locale admin service.
	 * 
	 * @param a2Summary
	 *            the switch summary
	 * 
	 * @return the Home Locale admin service
	 */
	public static HomeLocaleAdminIF getHomeLocaleAdminService(SwitchSummary a2Summary)
	{

		// Same flow with version "1.0".
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String version = "1.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			HomeLocaleAdminIFServiceLocator locator = new HomeLocaleAdminIFServiceLocator();
			url = new URL(urlString + locator.getHomeLocaleAdminServiceWSDDServiceName());
			HomeLocaleAdminIF service = locator.getHomeLocaleAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Gets the Multisite Domain admin service.
	 * 
	 * @param a2Summary
	 *            the switch summary
	 * 
	 * @return the Multisite Domain admin service
	 */
	public static MultisiteDomainAdminIF getMultisiteDomainAdminService(SwitchSummary a2Summary)
	{

		// Same flow, but this service is configured with version "1.1".
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String version = "1.1";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			MultisiteDomainAdminIFServiceLocator locator = new MultisiteDomainAdminIFServiceLocator();
			url = new URL(urlString + locator.getMultisiteDomainAdminServiceWSDDServiceName());
			MultisiteDomainAdminIF service = locator.getMultisiteDomainAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Gets the pmcdata admin service.
	 * 
	 * @param a2Summary
	 *            the A2 summary
	 * 
	 * @return the pmcdata admin service
	 */
	public static PMCDataAdminIF getPMCDataAdminService(SwitchSummary a2Summary)
	{
		// Same flow with version "1.0".
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String version = "1.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if (urlString == null || StringUtil.isEmpty(username) || StringUtil.isEmpty(password))
				return null;

			PMCDataAdminIFServiceLocator locator = new PMCDataAdminIFServiceLocator();
			url = new URL(urlString + locator.getPMCDataAdminServiceWSDDServiceName());
			PMCDataAdminIF service = locator.getPMCDataAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Gets the ucd group admin service.
	 * 
	 * @param a2Summary
	 *            the switch summary
	 * 
	 * @return the ucdadmin service
	 */
	public static UCDAdminIF getUCDAdminService(SwitchSummary a2Summary)
	{
		// Same flow with version "3.0", plus a switch-dependent serializer override for
		// UCDGroupDO.
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String version = "3.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			// Null on a missing base URL, user name or password, before any stub or type mapping
			// is touched.
			if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
				return null;
			}
			UCDAdminIFServiceLocator locator = new UCDAdminIFServiceLocator();
			url = new URL(urlString + locator.getUCDAdminServiceWSDDServiceName());
			UCDAdminIF service = locator.getUCDAdminService(url);
			// The stub must exist and be configured before its type mapping registry can be
			// reached below.
			setParamforService((Stub) service, version, username, password);
			// register the custom ucd group serializer for switches older than 18.0.20.0
			QName qname = new QName("ucd.ws.nortelnetworks.com", "UCDGroupDO");
			// The version check uses the same summary that located the connection, so the decision
			// follows the switch this stub talks to.
			if (!strata.pswitch.a2.A2SwitchType.isVersion18_0_20_0OrLater(a2Summary))
			{
				// The registry is reached through the service object that created this stub.
				TypeMappingRegistry registry = (TypeMappingRegistry) ((Stub) service)._getService().getTypeMappingRegistry();
				// Only the SOAP encoding mapping is changed; other encodings keep their existing
				// registrations.
				TypeMapping typeMapping = (TypeMapping) registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
				// Only a serializer factory is supplied, so just outgoing UCDGroupDO values take
				// the custom path; the deserializer argument is null. This happens before the
				// return, so the first call made through the stub already uses it.
				typeMapping.register(UCDGroupDO.class, qname, new UCDGroupDOSerializerFactory(), null);
			}
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}


	/**
	 * Gets the attendant support admin service.
	 * 
	 * @param a2Summary
	 *            the A2 summary
	 * 
	 * @return the attendant support admin service
	 */
	public static AttendantSupportAdminIF getAttendantSupportAdminService(SwitchSummary a2Summary)
	{
		// Same flow with version "2.0".
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String version = "2.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			// Null on a missing base URL, user name or password, before any stub exists.
			if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null)
				return null;

			AttendantSupportAdminIFServiceLocator locator = new AttendantSupportAdminIFServiceLocator();
			url = new URL(urlString + locator.getAttendantSupportAdminServiceWSDDServiceName());
			AttendantSupportAdminIF service = locator.getAttendantSupportAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Gets the assistant svc admin service.
	 * 
	 * @param a2Summary
	 *            the A2 summary
	 * 
	 * @return the assistant svc admin service
	 */
	public static AssistantSvcAdminIF getAssistantSvcAdminService(SwitchSummary a2Summary)
	{
		// Same flow with version "2.0".
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String version = "2.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			// Null on a missing base URL, user name or password, before any stub exists.
			if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null)
				return null;

			AssistantSvcAdminIFServiceLocator locator = new AssistantSvcAdminIFServiceLocator();
			url = new URL(urlString + locator.getAssistantSvcAdminServiceWSDDServiceName());
			AssistantSvcAdminIF service = locator.getAssistantSvcAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}


    /**
     * Gets the Teen Ring Tone admin service.
     * 
     * @param a2Summary
     *            the A2 summary
     * 
     * @return the teen ring tone admin service
     */
    public static TeenRingToneAdminIF getTeenRingToneAdminService(SwitchSummary a2Summary)
    {
        // Same flow with version "2.0".
        URL url = null;
        try
        {
            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
            String urlString = getBaseUrl(conn);
            String version = "2.0";
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            // Null on a missing base URL, user name or password, before any stub exists.
            if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null)
            {
                return null;
            }

            TeenRingToneAdminIFServiceLocator locator = new TeenRingToneAdminIFServiceLocator();
            url = new URL(urlString + locator.getTeenRingToneAdminServiceWSDDServiceName());
            TeenRingToneAdminIF service = locator.getTeenRingToneAdminService(url);
            setParamforService((Stub) service, version, username, password);
            return service;
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
        return null;
    }

    /**
     * Gets the Teen Group admin service.
     * 
     * @param a2Summary
     *            the A2 summary
     * 
     * @return the teen group admin service
     */
    public static TeenGroupAdminIF getTeenGroupAdminService(SwitchSummary a2Summary)
    {
        // Same flow, but this service is configured with version "16.0".
        URL url = null;
        try
        {
            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
            String urlString = getBaseUrl(conn);
            String version = "16.0";
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            // Null on a missing base URL, user name or password, before any stub exists.
            if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null)
            {
                return null;
            }
            TeenGroupAdminIFServiceLocator locator = new TeenGroupAdminIFServiceLocator();
            url = new URL(urlString + locator.getTeenGroupAdminServiceWSDDServiceName());
            TeenGroupAdminIF service = locator.getTeenGroupAdminService(url);
            setParamforService((Stub) service, version, username, password);
            return service;
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
        return null;
    }
}
