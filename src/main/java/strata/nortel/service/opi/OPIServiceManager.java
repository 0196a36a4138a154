package strata.nortel.service.opi;
import com.nortelnetworks.ims.opi.wsversion.WSVersionMgr;
import com.nortelnetworks.ims.opi.wsversion.WSVersionMgrServiceLocator;
import com.nortelnetworks.ims.opi.wsversion.WSVersionOPIStub;
import com.nortelnetworks.ws.acr.ACRRouteAdminIF;
import com.nortelnetworks.ws.acr.ACRRouteAdminIFServiceLocator;
import com.nortelnetworks.ws.addrbook.AddrBookServiceProfileAdminIF;
import com.nortelnetworks.ws.addrbook.AddrBookServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.addrbook.AddressBookAdminIF;
import com.nortelnetworks.ws.addrbook.AddressBookAdminIFServiceLocator;
import com.nortelnetworks.ws.coresvcs.SystemServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.SystemServiceAdminIFServiceLocator;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIFServiceLocator;
import com.nortelnetworks.ws.cos.CosAdminIF;
import com.nortelnetworks.ws.cos.CosAdminIFServiceLocator;
import com.nortelnetworks.ws.device.DeviceAdminIF;
import com.nortelnetworks.ws.device.DeviceAdminIFServiceLocator;
import com.nortelnetworks.ws.ldap.MatchCriteriaAdminIF;
import com.nortelnetworks.ws.ldap.MatchCriteriaAdminIFServiceLocator;
import com.nortelnetworks.ws.location.LocationAdminIF;
import com.nortelnetworks.ws.location.LocationAdminIFServiceLocator;
import com.nortelnetworks.ws.presence.PresenceServiceProfileAdminIF;
import com.nortelnetworks.ws.presence.PresenceServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.serviceset.ServiceSetAdminIF;
import com.nortelnetworks.ws.serviceset.ServiceSetAdminIFServiceLocator;
import com.nortelnetworks.ws.statusreason.StatusReasonAdminIF;
import com.nortelnetworks.ws.statusreason.StatusReasonAdminIFServiceLocator;
import com.nortelnetworks.ws.svcnode.SvcNodeAdminIF;
import com.nortelnetworks.ws.svcnode.SvcNodeAdminIFServiceLocator;
import com.nortelnetworks.ws.user.UserAdminIF;
import com.nortelnetworks.ws.user.UserAdminIFServiceLocator;
import com.nortelnetworks.ws.user.UserSearchAdminIF;
import com.nortelnetworks.ws.user.UserSearchAdminIFServiceLocator;
import com.nortelnetworks.ws.vm.VoiceMailServiceProfileAdminIF;
import com.nortelnetworks.ws.vm.VoiceMailServiceProfileAdminIFServiceLocator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import javax.xml.rpc.ServiceException;

import opi.OPI;
import opi.OPIServiceLocator;
import opi.OPISoapBindingStub;

import org.apache.axis.client.Stub;
import strata.common.bo.Switch;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.util.Encryptionizer;
import strata.util.StringUtil;

/**
 * Creates the OPI service clients used to communicate with
 * the OPI services of an A2 switch.
 */
public class OPIServiceManager
{

	/**
	 * Names of the properties read from the OPI SwitchConnectionBO; they must match the property
	 * names stored on the connection.
	 */
	private static final String PROTOCOL="protocol";
	private static final String IPADDRESS="ipAddress";
	private static final String PORT="port";
	private static final String USERNAME="userName";
	private static final String PASSWORD="password";
	
	/**
	 * Create an OPI client with the given Host URL 
	 * that prefaces every OPI service call
	 * 
	 * @return the OPI client, or null if it could not be created
	 */
	public static OPI getOPI(SwitchSummary a2Summary)
	{
		try
		{
			String urlString = "";
		
			OPISoapBindingStub opi = null;
			
			// A password that cannot be decrypted arrives here as a ServiceException from
			// getOPIPassword, so it also yields a logged error and a null client.
			try
			{
				SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

				String username = conn.getPropertyValue(USERNAME);
				String password = getOPIPassword(conn);

				urlString = getBaseUrl(conn);
			
				OPIServiceLocator osl = new OPIServiceLocator();
				// The WSDD service name is appended directly to the base URL; no separator is
				// added here.
				URL url = new URL(urlString + osl.getOPIWSDDServiceName());
				opi = (OPISoapBindingStub) osl.getOPI(url);

				// Each client is given its own version string here, "9.0" for OPI and
				// WSVersionMgr, while other services use other values, so keep the value tied to
				// its service when copying a getter.
				setParamforService(opi,"9.0",username,password);
			}
			catch(ServiceException e)
			{
				Log.error(e, "Service Exception during OPI call");
				opi=null;
			}
			catch(MalformedURLException mue)
			{       
				Log.error(mue, "Bad URL to A2 Host");     
				opi=null;
			}
			return opi;
		}
		catch(Throwable e)
		{
			// The outer catch rethrows unchanged, so any exception other than the two caught
			// inside reaches the caller instead of becoming a null return.
			throw e;
		}
	}

	/**
	 * Create a web service version client for the given OPI connection
	 * 
	 * @return the version client, or null if it could not be created
	 */
	public static WSVersionMgr getWSVersionOPI(SwitchConnectionBO conn)
	{
		// Unlike getOPI, this takes the connection itself and does no A2 lookup, so the caller
		// must pass the OPI connection to use.
		try
		{
			WSVersionOPIStub opi = null;
			
			try
			{
				String username = conn.getPropertyValue(USERNAME);
				String password = getOPIPassword(conn);

				String urlString = getBaseUrl(conn);
			
				WSVersionMgrServiceLocator osl = new WSVersionMgrServiceLocator();
				URL url = new URL(urlString + osl.getWSVersionOPIWSDDServiceName());
				opi = (WSVersionOPIStub) osl.getWSVersionOPI(url);

				setParamforService(opi,"9.0",username,password);
			}
			catch(ServiceException e)
			{
				Log.error(e, "Service Exception during OPI call");
				opi=null;
			}
			catch(MalformedURLException mue)
			{       
				Log.error(mue, "Bad URL to A2 Host");     
				opi=null;
			}
			return opi;
		}
		catch(Throwable e)
		{
			throw e;
		}
	}
	    
    /** Fetch the OPI password for the system. This is not the A2 root admin password.
     * 
     * @param conn
     * @return the decrypted OPI password
     * @throws ServiceException wrapping the original exception if the password cannot be decrypted.
     */
    private static String getOPIPassword(SwitchConnectionBO conn) throws ServiceException
    {
        String password = "";
        try 
        { 
            // The stored password is encrypted; every exception from decrypting it is rethrown as
            // a ServiceException with the original as cause.
            password = Encryptionizer.decrypt(conn.getPropertyValue(PASSWORD));
        }
        catch (Exception e)
        {
        	// Only the message is logged here; the full exception travels as the cause of the
        	// ServiceException.
        	Log.error("Error obtaining OPI password preventing OPI login ", e.getMessage());
            throw new ServiceException("Error obtaining OPI password preventing OPI login.", e);
        }
        // Reached only after a successful decrypt, so the initial empty string is never returned
        // on failure.
        return password;
    }

	/**
	 * Returns the first enabled OPI SwitchConnection of the given switch,
	 * or of its associated A2 switch if the given switch is not an A2.
	 * 
	 * @return the connection, or null if none is found
	 */
	private static SwitchConnectionBO getOPISwitchConn(SwitchSummary swSummary) 
	{		
		SwitchSummary a2Summary = swSummary;
		
		if(a2Summary!=null)
		{
			// if the A2 Summary passed in is not actually an A2 then we must get an associated one as all
			// network calls must be made against an associated A2.
			if(!(a2Summary.getSwitchTypeCode().equalsIgnoreCase("A2")))
				a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(a2Summary.getPkSwitch());  
			
			// From here a2Summary is the associated A2 when the given switch was not one.
			Switch aSwitch = a2Summary.getSwitch(); 
			
			// Connections are scanned in the collection's iteration order and the first enabled
			// one of type "OPI" is returned; any later matching connection is ignored.
			Iterator iter = aSwitch.getConnections().iterator();
			
			while(iter.hasNext())
			{
				SwitchConnectionBO conn = (SwitchConnectionBO)iter.next();
				
				// The type match is case-sensitive, unlike the "A2" check above.
				if(conn.isEnabled() && conn.getTypeCode().equals("OPI"))
					
					return conn;
			}
		}
		
		// Also reached when swSummary is null or no enabled OPI connection exists.
		return null;
	}


	/**
	 * Builds an ACR route admin client on the OPI connection. Returns null when the username or
	 * password is empty, the base URL is null, or a ServiceException or MalformedURLException
	 * occurs; those two are logged, not thrown.
	 */
	public static ACRRouteAdminIF getACRRouteAdminService(SwitchSummary a2Summary)
	{
		// url stays null until the URL is built, so a password failure logs "Service Exception
		// during OPI Service Call: null".
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);
			String urlString = getBaseUrl(conn);
			
			// getOPIPassword throws on a decrypt failure, so this check only sees a password that
			// decrypted to an empty value.
			if(StringUtil.isEmpty(username) ||
			   StringUtil.isEmpty(password) ||
			   urlString==null)
				return null;
			
			ACRRouteAdminIFServiceLocator locator = new ACRRouteAdminIFServiceLocator();
			url = new URL(urlString + locator.getACRRouteAdminServiceWSDDServiceName());
			ACRRouteAdminIF service = locator.getACRRouteAdminService(url);

			setParamforService((Stub) service, "16.0", username, password);
			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e,"Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a system service admin client. There is no empty-credential check, so an empty
	 * username or password still yields a client; null comes only after a logged ServiceException
	 * or MalformedURLException.
	 */
	public static SystemServiceAdminIF getSystemServiceAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);
			String urlString = getBaseUrl(conn);
			
			SystemServiceAdminIFServiceLocator locator = new SystemServiceAdminIFServiceLocator();
			url = new URL(urlString + locator.getSystemServiceAdminWSDDServiceName());
			SystemServiceAdminIF service = locator.getSystemServiceAdmin(url);

			setParamforService((Stub) service, "1.0", username, password);
			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Same steps as getSystemServiceAdminService for the device admin service, also without an
	 * empty-credential check.
	 */
	public static DeviceAdminIF getDeviceAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

			String urlString = getBaseUrl(conn); 

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			DeviceAdminIFServiceLocator locator = new DeviceAdminIFServiceLocator();
			url = new URL(urlString + locator.getDeviceAdminServiceWSDDServiceName());
			DeviceAdminIF service = locator.getDeviceAdminService(url);

			setParamforService((Stub) service, "1.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Same steps for the service set admin service; no empty-credential check.
	 */
	public static ServiceSetAdminIF getServiceSetAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

			String urlString = getBaseUrl(conn);

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			ServiceSetAdminIFServiceLocator locator = new ServiceSetAdminIFServiceLocator();
			url = new URL(urlString + locator.getServiceSetAdminServiceWSDDServiceName());
			ServiceSetAdminIF service = locator.getServiceSetAdminService(url);

			setParamforService((Stub) service, "1.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Same steps for the status reason admin service; no empty-credential check.
	 */
	public static StatusReasonAdminIF getStatusReasonAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

			String urlString = getBaseUrl(conn); 

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			StatusReasonAdminIFServiceLocator locator = new StatusReasonAdminIFServiceLocator();
			url = new URL(urlString + locator.getStatusReasonAdminServiceWSDDServiceName());
			StatusReasonAdminIF service = locator.getStatusReasonAdminService(url);

			setParamforService((Stub) service, "1.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Same steps for the service node admin service; no empty-credential check.
	 */
	public static SvcNodeAdminIF getSvcNodeAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

			String urlString = getBaseUrl(conn); 

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			SvcNodeAdminIFServiceLocator locator = new SvcNodeAdminIFServiceLocator();
			url = new URL(urlString + locator.getSvcNodeAdminServiceWSDDServiceName());
			SvcNodeAdminIF service = locator.getSvcNodeAdminService(url);

			setParamforService((Stub) service, "1.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Same steps for the class of service admin service, with version "16.0"; no empty-credential
	 * check.
	 */
	public static CosAdminIF getCosAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

			String urlString = getBaseUrl(conn);

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			CosAdminIFServiceLocator locator = new CosAdminIFServiceLocator();
			url = new URL(urlString + locator.getCosAdminServiceWSDDServiceName());
			CosAdminIF service = locator.getCosAdminService(url);

			setParamforService((Stub) service, "16.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Same steps for the location admin service, with version "16.0"; no empty-credential check.
	 */
	public static LocationAdminIF getLocationAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

			String urlString = getBaseUrl(conn);

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			LocationAdminIFServiceLocator locator = new LocationAdminIFServiceLocator();
			url = new URL(urlString + locator.getLocationAdminServiceWSDDServiceName());
			LocationAdminIF service = locator.getLocationAdminService(url);

			setParamforService((Stub) service, "16.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Same steps for the user admin service, with version "2.0"; no empty-credential check.
	 */
	public static UserAdminIF getUserAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

			String urlString = getBaseUrl(conn);

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			UserAdminIFServiceLocator locator = new UserAdminIFServiceLocator();
			url = new URL(urlString + locator.getUserAdminServiceWSDDServiceName());
			UserAdminIF service = locator.getUserAdminService(url);

			setParamforService((Stub) service, "2.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a user search admin client; returns null on empty credentials, a null base URL, or a
	 * logged exception.
	 */
	public static UserSearchAdminIF getUserSearchAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

			String urlString = getBaseUrl(conn);

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);
			
			if(StringUtil.isEmpty(username) ||
			   StringUtil.isEmpty(password) ||
			   urlString==null)
				return null;

			UserSearchAdminIFServiceLocator locator = new UserSearchAdminIFServiceLocator();
			url = new URL(urlString + locator.getUserSearchAdminServiceWSDDServiceName());
			// This locator is given the endpoint by setter and the client comes from the no-arg
			// getter; the locator is created per call, so the address reaches no other client.
			locator.setUserSearchAdminServiceEndpointAddress(url.toString());
			UserSearchAdminIF service = locator.getUserSearchAdminService();

			setParamforService((Stub) service, "16.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a user service admin client; returns null on empty credentials, a null base URL, or a
	 * logged exception.
	 */
	public static UserServiceAdminIF getUserServiceAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn); 
			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			if(StringUtil.isEmpty(username) ||
			   StringUtil.isEmpty(password) ||
			   urlString==null)
				return null;
			
			UserServiceAdminIFServiceLocator locator = new UserServiceAdminIFServiceLocator();
			url = new URL(urlString + locator.getUserServiceAdminWSDDServiceName());
			UserServiceAdminIF service = locator.getUserServiceAdmin(url);
			setParamforService((Stub) service, "2.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a presence service profile admin client; returns null on empty credentials, a null
	 * base URL, or a logged exception.
	 */
	public static PresenceServiceProfileAdminIF getPresenceServiceProfileAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

			String urlString = getBaseUrl(conn);

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			if(StringUtil.isEmpty(username) ||
			   StringUtil.isEmpty(password) ||
			   urlString==null)
				return null;

			PresenceServiceProfileAdminIFServiceLocator locator = new PresenceServiceProfileAdminIFServiceLocator();
			url = new URL(urlString + locator.getPresenceSPAdminServiceWSDDServiceName());
			PresenceServiceProfileAdminIF service = locator.getPresenceSPAdminService(url);

			setParamforService((Stub) service, "2.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a voice mail service profile admin client; returns null on empty credentials, a null
	 * base URL, or a logged exception.
	 */
	public static VoiceMailServiceProfileAdminIF getVoiceMailServiceProfileAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

			String urlString = getBaseUrl(conn);

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			if(StringUtil.isEmpty(username) ||
			   StringUtil.isEmpty(password) ||
			   urlString==null)
				return null;

			VoiceMailServiceProfileAdminIFServiceLocator locator = new VoiceMailServiceProfileAdminIFServiceLocator();
			url = new URL(urlString + locator.getVoiceMailSPAdminServiceWSDDServiceName());
			VoiceMailServiceProfileAdminIF service = locator.getVoiceMailSPAdminService(url);

			setParamforService((Stub) service, "2.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds an address book service profile admin client with version "1.0", unlike the address
	 * book admin client below which uses "2.0".
	 */
	public static AddrBookServiceProfileAdminIF getAddrBookServiceProfileAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			if(StringUtil.isEmpty(username) ||
			   StringUtil.isEmpty(password) ||
			   urlString==null)
				return null;

			AddrBookServiceProfileAdminIFServiceLocator locator = new AddrBookServiceProfileAdminIFServiceLocator();
			url = new URL(urlString + locator.getAddrBookSPAdminServiceWSDDServiceName());
			AddrBookServiceProfileAdminIF service = locator.getAddrBookSPAdminService(url);

			setParamforService((Stub) service, "1.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds an address book admin client; returns null on empty credentials, a null base URL, or
	 * a logged exception.
	 */
	public static AddressBookAdminIF getAddressBookAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			if(StringUtil.isEmpty(username) ||
			   StringUtil.isEmpty(password) ||
			   urlString==null)
				return null;

			AddressBookAdminIFServiceLocator locator = new AddressBookAdminIFServiceLocator();
			url = new URL(urlString + locator.getAddressBookAdminServiceWSDDServiceName());
			AddressBookAdminIF service = locator.getAddressBookAdminService(url);

			setParamforService((Stub) service, "2.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a match criteria admin client. It is the only getter that logs which connection
	 * details are missing before returning null.
	 */
	public static MatchCriteriaAdminIF getMatchCriteriaAdmin(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			if(StringUtil.isEmpty(username) ||
			   StringUtil.isEmpty(password) ||
			   urlString==null)
			{
				// the password itself is never logged, only whether it is present
				Log.debug("Missing connection information. u: " + username + " p:" + (StringUtil.isEmpty(password) ? "" : "****") + "]");
				// Returns before any URL is built, so no error is logged for missing credentials,
				// only the debug line above.
				return null;
			}

			MatchCriteriaAdminIFServiceLocator locator = new MatchCriteriaAdminIFServiceLocator();
			url = new URL(urlString + locator.getMatchCriteriaAdminServiceWSDDServiceName());
			MatchCriteriaAdminIF service = locator.getMatchCriteriaAdminService(url);

			setParamforService((Stub) service, "1.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		// Reached only after one of the two exceptions above was logged.
		return null;
	}

}
