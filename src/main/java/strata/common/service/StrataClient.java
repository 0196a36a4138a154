/*
 * Holds the process-wide connection state in static fields and offers static entry points to start
 * services, log in, look up remote services and shut down. initialize reads the client config
 * files and starts the ServiceController classes listed for the run level. connect or connectGui
 * then logs in through LoginManager, stores the Session, starts the message broker and log
 * services and registers event actions. Server processes call initializeInternalServerSession
 * instead, which builds a local session and sets connectedInternal, so identity lookups use the
 * session bound to the current thread. A daemon thread waits on shutdownMonitor and exits the JVM
 * once the serverShutdown event notifies it.
 */
package strata.common.service;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.security.auth.login.LoginException;

import strata.common.Config;
import strata.common.bo.User;
import strata.common.bo.UserBOKey;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.event.UserEvaluate;
import strata.common.service.log.Log;
import strata.common.service.log.LogServiceController;
import strata.common.service.messagebroker.MessageBrokerServiceController;
import strata.common.service.password.PasswordService;
import strata.common.service.security.SecurityTokenManager;
import strata.common.service.session.LoginManager;
import strata.common.service.session.Session;
import strata.common.service.session.SessionClientInfo;
import strata.common.service.session.SessionService;
import strata.common.service.session.StrataSessionContext;
import strata.security.StrataPrincipalIdentity;
import strata.util.ParamSet;
import strata.ws.coreui.CoreWSClient;

public final class StrataClient 
{	
	public static final String SERVICE_ACR_ROUTE = "ACRRoute";	 
	public static final String SERVICE_ADDRESS_BOOK = "AddressBook";
	public static final String SERVICE_CFI_ROUTE = "CFIRoute";
	public static final String SERVICE_CFV_ROUTE = "CFVRoute";
	public static final String SERVICE_FIND_ME_FOLLOW_ME = "FindMeFollowMe";
	public static final String SERVICE_GAB_USER = "GABUser";
	public static final String SERVICE_ORDER_PROCESSING = "OrderProcessing";
	public static final String SERVICE_PB_ROUTES = "PBRoutes";
	public static final String SERVICE_ROUTES = "Routes";
	public static final String SERVICE_SEL_REJECT = "SelReject";
	public static final String SERVICE_SERV_PROV = "ServProv";
	/**
	 * Only connectGui sets lastLoginTime and timeZone, from the session's client info; after
	 * connect or internal initialization both stay null.
	 */
	public static String lastLoginTime;
    public static String timeZone;
    /**
     * The logged-in or internal session; null means not connected (see isConnected), and
     * shutdownServices sets it back to null.
     */
    private static Session session;
    /**
     * Only initializeInternalServerSession sets this to true. It makes getIdentity and refreshUser
     * use the current thread's session, and it decides which of the two assertions passes.
     */
    private static boolean connectedInternal = false;
    /**
     * initialize sets this to true, and nothing in this class clears it.
     */
    private static boolean clientMode;                                                                                                                                                                                                                                                                                

	private static CoreWSClient coreWebService;
    
	public static boolean isConnectedInternal() 
	{
		return connectedInternal;
	}

	public static boolean isClientMode() 
	{
		return clientMode;
	}
			
    /**
     * Builds one shared CoreWSClient on first use. If the constructor throws, the error is logged
     * and null is returned, so the next call tries again.
     */
    public static CoreWSClient getCoreWebService() throws ServiceException
    {
        if(coreWebService != null)
        {
            return coreWebService;
        }
        
        try
        {
        	coreWebService = new CoreWSClient();
        }
        catch(Exception e)
        {
            Log.error(e);
        }
        
        return coreWebService;
    }
    
    
	/**
	 * Throws when this process runs the internal server session.
	 */
	public static void assertClientSide() 
	{
		if(connectedInternal)
		{
			throw new RuntimeException("Client Side Assertion failed.");
		}
	}

	/**
	 * The reverse check: throws unless initializeInternalServerSession has already run.
	 */
	public static void assertServerSide() 
	{
		if(! connectedInternal)
		{
			throw new RuntimeException("Client Side Assertion failed.");
		}
	}
	
	public static void initialize()
	{	
        clientMode = true;
		
        // Must initialize client config first as that specifies wrappers
        Config.initialize( "/etc/ClientConfig.properties" );
        Config.initialize( "/etc/Wizard.properties" );
        
        // Must initialize client log properties
        Log.initializeClientLog();
        
        //start-up the services for the run-level.
        String defaultRunLevel = Config.getProperty("DEFAULT_RUN_LEVEL");
        // The value of DEFAULT_RUN_LEVEL is passed as the default, so an explicit RUN_LEVEL takes
        // precedence. For example, with RUN_LEVEL unset and DEFAULT_RUN_LEVEL=2, the key read
        // below is service.start.2.
        String runLevel = Config.getProperty("RUN_LEVEL", defaultRunLevel);
        
        Log.info("C3CI00050-RUN_LEVEL=" + runLevel);
        
        String startUps = Config.getProperty("service.start." + runLevel);
		if (startUps != null) {

			// The value is split on whitespace into fully qualified class names. Services start in
			// listed order, and a failure in one class is logged while the rest still start.
			StringTokenizer parser = new StringTokenizer(startUps);

			while (parser.hasMoreTokens()) {
				
				String service = parser.nextToken();
			
				Log.info("C3CI00051-StrataClient starting " + service);
				
				try {

					// invoke(null) calls a static no-argument getInstance, so every listed class
					// needs one that returns a ServiceController.
					ServiceController sc = (ServiceController) Class.forName(service).getMethod("getInstance").invoke(null);
					
					sc.start();
					
				} catch (Exception e) {

			     Log.error( e, "C3CE00565-Error starting services => " + service );
				}
			}
		}

	}
		
	public static boolean isConnected()
	{
		return (session != null);
	}

    /**
     * Set at the start of shutdownServices and never cleared in this class.
     */
    public static boolean shuttingDown = false;

	/**
	 * Stops the classes listed under service.stop.<runLevel> in listed order, then closes and
	 * clears the session. Because session is nulled after the try, isConnected turns false even if
	 * close throws.
	 */
	public static void shutdownServices() 
	{
		shuttingDown = true;
		StringTokenizer parser = null;
		String serviceName = null;
		
		Log.debug("C3CD00096-Shutting down client...");
		
		//shut down the services for the run-level.
        String defaultRunLevel = Config.getProperty("DEFAULT_RUN_LEVEL");
        String runLevel = Config.getProperty("RUN_LEVEL", defaultRunLevel);
		
        String shutDowns = Config.getProperty("service.stop." + runLevel);
        
        if(shutDowns != null){
            
            parser = new StringTokenizer(shutDowns);
            
            while(parser.hasMoreTokens()){
            	
               serviceName = parser.nextToken();
            	
                Log.info("C3CI00052-StrataClient stopping " + serviceName);
               
                try{
                    ServiceController sc = (ServiceController) Class.forName(serviceName).getMethod("getInstance").invoke(null);
					sc.stop();
                }catch(Exception e){
                	
                    Log.error( e, "C3CE00566-Error stopping services => " + serviceName + "\n" + e.getMessage() );
                }
            }
        }
		
		try 
		{
			if(session != null) {
				session.close(true);
			}
		}
		catch(Exception e) 
		{
			Log.error(e, "C3CE00567-Caught error closing remote session." );
		}
		
		session = null;
	}
	
	/**
	 * Stops services only when a session exists. The JVM always exits with exitValue through
	 * finally, even if shutdownServices throws.
	 */
	public static void shutdown(int exitValue)
	{
		try
		{
			
			if(session != null) {
				shutdownServices();
			}
		}
		finally
		{ 
			System.exit(exitValue);
		}
	}
	public static void shutdown() 
	{
		shutdown(0);
	}	
	/**
	 * The serverShutdown action sets this flag before it notifies the monitor, and the flag ends
	 * the daemon thread's loop.
	 */
	private static boolean shutdownOrdered = false;
	/**
	 * Lock that the daemon thread waits on and that the serverShutdown action notifies.
	 */
	private static Object shutdownMonitor = new Object();
	
	/**
	 * Thread started at class load. It blocks on shutdownMonitor and exits the JVM with status 0
	 * once notified. If wait throws, it loops and waits again unless shutdownOrdered is already
	 * set. It does not keep the program alive.
	 */
	static
	{
		new Thread()
		{
			{ setDaemon(true); }

			public void run()
			{
				while(! shutdownOrdered )
				{
					try
					{
						synchronized(shutdownMonitor)
						{
							shutdownMonitor.wait();
							// Runs once the wait returns. It exits the JVM directly, so shutdown
							// hooks run but shutdownServices does not.
							System.exit(0);
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		.start();		
	}
	
    // authenticate a user using InitialContext
    public static void initialContextAuthenticate(String userID, String password) throws LoginException, NamingException
    {
    	System.out.println("Authenticating using IC Authentication");
    	
    	// Only the constructor matters: building the InitialContext with the principal and
    	// credentials is the check itself, and any rejection surfaces as an exception from it. The
    	// context is then discarded.
    	Hashtable props = new Hashtable();
        props.put(javax.naming.Context.SECURITY_PRINCIPAL, userID);
        props.put(javax.naming.Context.SECURITY_CREDENTIALS, password);
        
        // just create an Initial Context and pass the props
        new InitialContext(props);
        
        System.out.println("InitialContext auth succeeded");
    }
    
    /**
     * The user ID from the last connect or connectGui call. It is set before login, so it holds
     * the ID even when login fails.
     */
    static private String actualUserID;
    
    public static String getActualUserID() {
    	return actualUserID;
    }
	/**
	 * Seeds the default cookie handler with cookies passed in the jnlp.JNLP_COOKIES system
	 * property, then logs in as the C3C_API client. Only a LoginException reaches the caller; any
	 * other failure is just logged, so callers check isConnected.
	 */
	public static void connect(String userID, String password) throws LoginException
	{
		CookieManager cookieManager = new CookieManager();
		cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
		// Installed process-wide, so later java.net HTTP connections draw on these cookies.
		CookieHandler.setDefault( cookieManager );	
		String urlString;

		// This runs before login, so with no session getWebCodeBase reads WEB_CODEBASE from
		// config; the seeded cookies are scoped to this URI.
		urlString =  getWebCodeBase() + "/ribbon_branding/branding";

		
		// Defaults to an empty string, which yields no tokens and an empty Set-Cookie list.
		String jnlpCookiesEncoded = System.getProperty("jnlp.JNLP_COOKIES", "");
		String jnlpCookies = strata.util.StringUtil.jnlpAttributeDecode(jnlpCookiesEncoded);        

	    // Splits on ';' and space, so "a=1; b=2" yields "a=1" and "b=2". Each cookie gets path=/
	    // to match every path on the host, and any token that contains JSESSIONID in any letter
	    // case is skipped.
	    StringTokenizer st = new StringTokenizer(jnlpCookies, "; ");
	    ArrayList<String> cookieList = new ArrayList<String>();
	    while ( st.hasMoreTokens() ) 
	    {
	        String cookieString = st.nextToken();
	        if( cookieString.toUpperCase().contains("JSESSIONID") )
	        	continue;
	        cookieList.add( cookieString+"; path=/" );
	        System.out.println("ADDING COOKIE: " + cookieString);
	    }
	    
	    // CookieManager.put takes response headers, so the list is presented as Set-Cookie headers
	    // received from urlString.
	    HashMap<String, List<String>> setCookieMap = new HashMap<String, List<String>>();
		setCookieMap.put("Set-Cookie", cookieList );
		try 
		{
			cookieManager.put( new URI( urlString ), setCookieMap);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} catch (URISyntaxException e) 
		{
			e.printStackTrace();
		}
		
		addLeakWatcherReportOnExit();
		
		SessionClientInfo clientInfo = SessionClientInfo.getInstance(); 
		
		clientInfo.setClientInterface( "C3C_API" );
		
		String serverURL = null;
		
		//connect to the server
		try 
		{
			serverURL = Config.getProperty("SERVER_URL");			
			
			String actualPassword= password;
			
			// For the user ID "server" the password argument is ignored and replaced with the
			// token from SecurityTokenManager.
			if(userID.equals("server"))
			{
				actualPassword = SecurityTokenManager.getTokenBase64();
			}
			
			actualUserID = userID;
			session = LoginManager.login(userID, actualPassword, clientInfo);						
			Log.info("C3CI00054-Client started session: " + session.getSessionID());
			
			// These start only after login succeeds. registerForEvents comes last because it reads
			// getIdentity, which needs session.
			MessageBrokerServiceController.getInstance().start();
			LogServiceController.getInstance().start();

			registerForEvents();
		}
		catch(LoginException lie) 
		{
			// Rethrown unchanged so the caller sees the refusal; without this catch, the general
			// catch below would only log it.
			throw lie;
		}
		catch(Exception e) 
		{
			Log.error(e, "C3CE00569-Exception connecting to URL => " + serverURL);
		}
	}
	/**
	 * Same login sequence as connect, but as the C3C_ADMIN_GUI client and without cookie seeding.
	 * It also records lastLoginTime and timeZone from the session's client info.
	 */
	public static void connectGui(String userID, String password) throws LoginException
	{
		SessionClientInfo clientInfo = SessionClientInfo.getInstance(); 
		clientInfo.setClientInterface("C3C_ADMIN_GUI");
		
		addLeakWatcherReportOnExit();
		
		String serverURL = null;
		
		//connect to the server
		try 
		{
			serverURL = Config.getProperty("SERVER_URL");			
			
			String actualPassword= password;
			
			if(userID.equals("server"))
			{
				actualPassword = SecurityTokenManager.getTokenBase64();
			}
			
			actualUserID = userID;
			session = LoginManager.login(userID, actualPassword, clientInfo);						
			lastLoginTime = session.getClientInfo().getLastLoginTime(); 
			timeZone = session.getClientInfo().getTimeZone().getDisplayName();
			Log.info("C3CI00054-Client started session: " + session.getSessionID());
			
			MessageBrokerServiceController.getInstance().start();
			LogServiceController.getInstance().start();

			registerForEvents();
		}
		catch(LoginException lie) 
		{
			throw lie;
		}
		catch(Exception e) 
		{
			Log.error(e, "C3CE00569-Exception connecting to URL => " + serverURL);
		}
	}
	
    /**
     * Internal sessions read the identity bound to the current thread. Remote clients read it from
     * the stored session, so connect must have succeeded first or a NullPointerException follows.
     */
    public static StrataPrincipalIdentity getIdentity()
    {
		if(isConnectedInternal())
		{
			return Session.getCurrentIdentity(); 
		}
		else
		{
			return session.getCurrentIdentity();
		}
    	
    }
	
    /**
     * Internal, non-proxy mode resets the current thread's session directly, whose identity
     * getIdentity reads; otherwise the reset goes through the Session service. Errors are only logged.
     */
    public static void refreshUser()
    {
		try 
		{
			if(isConnectedInternal() && !Config.isProxyMode())
			{
				Session.getCurrentSession().resetIdentity();
			}
			else
			{
				// A failed lookup throws ServiceException, and the outer catch logs it; a null
				// service is skipped.
				SessionService ss = (SessionService) getService("Session");
				if(ss != null)
					ss.resetIdentity();
			}
		} 
		catch (Exception e) 
		{
			Log.error(e, "Error refreshing the user.");
		}
    }

	private static void addLeakWatcherReportOnExit()
	{
	}

	/**
	 * Marks the process as internal and wraps a synthetic user in a new Session: user ID "server",
	 * key 0, profile STRATA, flagged as system administrator. Any failure is logged and the JVM
	 * exits with status 1.
	 */
	public static void initializeInternalServerSession()
	{
		addLeakWatcherReportOnExit();
		
		// Set before the session is built, so it is already true if construction fails and the
		// process exits.
		connectedInternal = true;
		
		try 
		{
			StrataSessionContext ssc = new StrataSessionContext();
			
			User user = new User( new UserBOKey(0) );
			user.userID = "server";
			user.userName = "Server Login (internal)";
			user.setUserTypeCode(1);			
			user.pk_profile = "STRATA";
			
			ssc.setIdentity(user);
			ssc.setIsSystemAdministrator(true);

			session = new Session(ssc,  SessionClientInfo.getInstance() );
		}
		catch(Exception e)
		{
			Log.error(e, "C3CE00573-Exception creating server internal session.");
			e.printStackTrace();
			System.exit(1);
		}
	}	
    /**
     * Looks the service up through the current thread's session, not the static field. Any
     * exception is logged and rethrown wrapped in ServiceException.
     */
    public static Object getService(String serviceName) throws ServiceException
    {
        try
        {
            return Session.getCurrentSession().getService(serviceName);
        }
        catch (Exception e)
        {
        	Log.error(e, "C3CE005704-Could not get Service => " + serviceName);
        	throw new ServiceException(e);
        }
    }

    //Returns the remote service for the specified switch id.
    public static Object getService(String serviceName, Integer switchId) throws ServiceException
    {
        try
        {
            // Same as the single-argument lookup, but it passes switchId to pick the service for
            // that switch.
            return Session.getCurrentSession().getService(serviceName, switchId);
        }
        catch (Exception e)
        {
        	Log.error(e, "C3CE005704-Could not get Service => " + serviceName);
        	throw new ServiceException(e);
        }
    }
    
    //Control to connect to WUI through C3C
	public static Session wuiConnect(String clientHost, String user, String password) throws LoginException 
	{
		Session wuiSession;

		try 
		{
			// The session is returned to the caller and never stored in the static field, so
			// StrataClient's own state does not change. Any failure is rethrown as a
			// LoginException that carries only the original message.
			wuiSession = LoginManager.login(user, password);
		}
		catch (Exception e) 
		{
			Log.error(e);
			LoginException lie = new LoginException(e.getMessage());
			throw lie;
		}
		
		return wuiSession;
	}  	
	
	/**
	 * Prefers the session's code base and falls back to the WEB_CODEBASE property. One trailing
	 * slash is removed, so "/app/" becomes "/app". Returns null when neither source gives a value,
	 * and an empty string on RemoteException.
	 */
	public static String getWebCodeBase() 
	{
		try 
		{
			String returnValue = null;			
			
			if (session != null)
			{
				returnValue = session.getWebCodeBase();				
			}
			else
			{
				returnValue = Config.getProperty("WEB_CODEBASE");				
			}

			if (returnValue != null && returnValue.endsWith("/"))				
			{
				
				int	length = returnValue.length();
				length--;
				return returnValue.substring(0, length);
			}
			else
			{
				return returnValue;
			}
		}
		catch (RemoteException e) 
		{
			e.printStackTrace();
			return "";
		}
	}
	
    /**
     * Returns false when there is no stored session at all. Otherwise the identity from the
     * current thread's session takes precedence over the stored session's.
     */
    public static boolean isSystemAdministrator()
    {
    	if(StrataClient.session == null)
    	{
    		return false;
    	}

    	Session threadSession = Session.getCurrentSession();
    	
    	if(threadSession != null)
    	{
    		return Session.getCurrentIdentity().isSystemAdministrator();
    	}
    	else
    	{
    		return session.getCurrentIdentity().isSystemAdministrator();
    	}
    }
    
    public static boolean isServiceProvider()
    {
    	// Unlike isSystemAdministrator, this has no null checks and needs a session bound to the
    	// current thread.
    	return Session.getCurrentIdentity().isServiceProvider();
    }

    public static boolean isCustomer()
    {
    	return Session.getCurrentIdentity().isCustomerUser();    	    
    }

    /**
     * Any failure is logged and returned as false, so a lookup error reads as "no change
     * required".
     */
    public static boolean isUserPassChangeRequired()
    {
    	try
    	{
    		return ((PasswordService)getService("Password")).isUserPassChangeRequired();
    	}
    	catch(Exception exp)
    	{
    		Log.error(exp);
    		return false;
    	}
    }
    
    public static boolean isUserPassChangeRequired(String userID)
    {
    	try
    	{
    		return ((PasswordService)getService("Password")).isUserPassChangeRequired(userID);
    	}
    	catch(Exception exp)
    	{
    		Log.error(exp);
    		return false;
    	}
    }
    
    /**
     * Registers two local actions. serverShutdown sets shutdownOrdered and wakes the daemon
     * thread, which exits the JVM. USER_PERSISTED_EVENT, filtered by UserEvaluate on the current
     * user's key, runs UserModifiedAction. Registration errors are only logged, so they do not
     * fail the login.
     */
    private static void registerForEvents()
    {
    	try
    	{
    		EventRegistry registry = EventRegistry.getEventRegistry();
    		    		
    		registry.registerSingleLocalAction(
    			"serverShutdown", 
    			new ActionDef()
    			{
    				public void doAction(String eventName, ParamSet args)
    				{
    					Log.info("Client received a serverShutdown Event");
    					shutdownOrdered = true;
    					
						synchronized(shutdownMonitor)
						{
							shutdownMonitor.notify();
						}    					
    				}
    			}
    		);
    		
    		registry.registerLocalAction(User.USER_PERSISTED_EVENT, 
				new UserModifiedAction(),
				new UserEvaluate( ((User)getIdentity()).getPkUser() )				
    		);
    	}
    	catch(Exception exp)
    	{
    		Log.error(exp);
    	}
    }
    
    /**
     * Captures the identity before refreshUser so the new identity can be compared with it.
     * Non-administrators whose folder access changed get user.folderAccessChanged, fired with the
     * original event's args.
     */
    private static class UserModifiedAction implements ActionDef
    {
    	public void doAction(String eventName, ParamSet args) throws IOException
    	{
    		User oldUserBO = (User)StrataClient.getIdentity();

    		//refresh the user from the server.
    		StrataClient.refreshUser();
    		
    		if(! StrataClient.isSystemAdministrator() )
    		{
    			if( ((User)StrataClient.getIdentity()).haveFolderAccessesChanged( oldUserBO ) )
    			{
    				EventRegistry.getEventRegistry().fireLocalEvent("user.folderAccessChanged", args);
    			}
    		}    		
    	}    	
    }

	/**
	 * The stored static session, which can differ from the thread-bound Session.getCurrentSession
	 * that getService uses.
	 */
	public static Session getSession() 
	{
		return session;
	}
}
