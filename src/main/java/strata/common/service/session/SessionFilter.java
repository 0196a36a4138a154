package strata.common.service.session;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.commons.lang.StringUtils;

import strata.common.service.log.Log;
import strata.common.service.message.MessageManager;
import strata.util.Util;

/**
 * The <tt>SessionFilter</tt> is a servlet filter that is used to initialize the C3C{@link strata.common.service.session.Session} for the http user session.    It is also used to close the C3C Session when the http session is ended. <br>
 */
public class SessionFilter implements Filter, HttpSessionListener {
    
    /**
     * Stays null when the init parameter is empty, and then no URI is excluded. Each pattern is
     * applied with find(), so a match anywhere in the URI counts.
     */
    private transient Pattern[] excludePatterns;

    /**
     * Filter default constructor<br>
     */
    public SessionFilter() {
        super();
    }
    
    /**
     * Filter destroy() method<br>
     */
    public void destroy() {}
        
    /**
     * This method is executed by the servlet container for every request matching the filter configuration in the
     * "web.xml".
     */
    public void doFilter(ServletRequest sreq, ServletResponse sres, FilterChain filterChain) throws IOException, ServletException {
        // Assumes the filter is only mapped to HTTP requests; any other request fails this cast.
        HttpServletRequest req = (HttpServletRequest)sreq;
        HttpServletResponse res = (HttpServletResponse)sres;

        // check if request's uri must be excluded from session logic, avoiding loops to create useless threds
        HttpSession httpSession = req.getSession();
        // The http session above is created even for excluded URIs.
        String uri = req.getRequestURI();
        if (matchExcludePatterns(uri)) {
            filterChain.doFilter(req, res);
            return;
        }

        // get the session ID from the http session.
        Long c3cSessionID = (Long)httpSession.getAttribute("C3CSessionID");

        // save the current thread bound session ID
        Long oldSessionID = Session.getCurrentSessionID();

        // if the http session has no C3C Session, create a C3C Session
        if (c3cSessionID == null) {
            try {
                String userName = Session.getUserPrincipalName();
                String roleName = Session.getRoleNameString();
                boolean isSelfCareUser = false;
                // Self care is detected by a substring of the role string, not by an exact role
                // name.
                if (roleName != null && roleName.indexOf("c3cSelfCareUser") > -1) {
                    isSelfCareUser = true;
                }

                String clientInterface = determineClient(req, roleName);
                SessionClientInfo info = new SessionClientInfo(req.getRemoteHost(), isSelfCareUser, clientInterface);

                // A non-numeric header throws NumberFormatException; the catch below logs it, no
                // session is stored and the request gets 401.
                String vmID = req.getHeader("clientVMID");
                if (vmID != null && vmID.length() > 0)
                    info.setClientVMID(Long.parseLong(vmID));

                // The clientLocale header takes precedence over the request locale.
                String localeString = req.getHeader("clientLocale");
                if (localeString == null && req.getLocale() != null)
                {
                	localeString = req.getLocale().toString();
                }
                if (localeString != null && localeString.length() > 0) {
                    // Only the first two parts are used, e.g. "en_US" gives language "en" and
                    // country "US".
                    if (localeString.indexOf("_") > -1) {
                        String[] parts = localeString.split("_");
                        info.setLocale(new Locale(parts[0],parts[1]));
                    } else {
                        info.setLocale(new Locale(localeString));
                    }
                }

                // TimeZone.getTimeZone falls back to GMT for an unknown ID.
                String timeZoneString = req.getHeader("clientTimeZone");
                if (timeZoneString != null && timeZoneString.length() > 0)
                    info.setTimeZone(TimeZone.getTimeZone(timeZoneString));

                // The client version header is parsed only for the admin GUI interface.
                if(clientInterface.equals("C3C_ADMIN_GUI") && !StringUtils.isEmpty(req.getHeader("versionAUIClient"))){
                	info.setVersionAuiClient(Float.parseFloat(req.getHeader("versionAUIClient")));
                }

				// login binds the new session to this thread, so its ID is read back from Session.
				LoginManager.login(userName,null,info);
				c3cSessionID = Session.getCurrentSessionID();

                Session.setCurrentUserRolesString(roleName);
				// Stored so that later requests on the same http session reuse this session.
				httpSession.setAttribute("C3CSessionID", c3cSessionID);
            } catch (Exception e) {
                // Any failure leaves c3cSessionID null, which ends the request with 401 below.
                Log.error(e);
            }
        }

        if (c3cSessionID == null) {
            //if we do not have a reference to the c3c session - return 401 status
            Log.debug("C3CSessionID is null returning 401");
            // The chain is not called, so nothing downstream runs without a session.
            res.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            return;
        }
        
        // Get MessageManager and set the locale settings correctly 
		try {
		    // The attribute may be absent; any failure here is logged and the request goes on.
		    String locale = (String)httpSession.getAttribute("USERS_LOCALE");
			MessageManager.getInstance().setLocale(locale);
		} catch (Exception e) {
			// this should silently fail..
			Log.debug("Error setting locale in SessionFilter: " + e.getMessage());
		}

        // Binds the session to the thread for the rest of the chain.
        try {
			// put the current session in the ThreadLocal
			Session.setCurrentSession(c3cSessionID);
			// Set the client interface for the current request
			Session.getCurrentSession().getClientInfo().setClientInterface(determineClient(req, Session.getRoleNameString()));
			// and pass on to the the next filter in chain
			filterChain.doFilter(sreq, sres);

		} catch (SessionException e) {
		    // Invalidating the http session makes sessionDestroyed close the session.
		    Log.debug("SessionFilter: SessionException - Invalidating session ->" + c3cSessionID);
            httpSession.invalidate();
            res.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
		} catch (Exception ex) {
			ex.printStackTrace();
			if (ex instanceof IOException)
				throw (IOException)ex;
			if (ex instanceof ServletException)
				throw (ServletException)ex;
			if (ex instanceof RuntimeException)
				throw (RuntimeException)ex;
			throw new ServletException(ex);
		} finally{

            // Restore the ThreadLocal session on the return
			try {
				// With no previous session the thread stays bound to c3cSessionID after the
				// request.
				if (oldSessionID != null)
					Session.setCurrentSession(oldSessionID);

				try {
                    // Probes whether the session was closed during the request; if so, the http
                    // session is invalidated too.
                    Session.getSession(c3cSessionID);
				} catch (NoSuchSessionException e) {
                    try {
                        Log.debug("SessionFilter: Invalidating session ->" + c3cSessionID);
                        httpSession.invalidate();
                    } catch (java.lang.IllegalStateException ise) {
                        Log.info("caught exception because session already closed C3CSESSIONID=" + c3cSessionID);
                    }
				}

			} catch (SessionException e) {
				Log.info("caught exception because session already closed C3CSESSIONID=" + c3cSessionID);
			}

		}

    }

    /**
     * Check if 'uri' matches one of 'excludePatterns' patterns.
     * 
     * @param uri the request uri
     * @return boolean <b>true</b> in case of 'uri' match patterns
     */
    private boolean matchExcludePatterns(String uri) {
        if (excludePatterns != null) {
            boolean foundSw = false;
            for (int i = 0; i < excludePatterns.length; i++) {
                Matcher matcher = excludePatterns[i].matcher(uri);
                foundSw = matcher.find();
                if (foundSw)
                    return true;
            }
        }
        return false;
    }
    
    /**
     * The INTERFACE header wins; otherwise self care gives END_USER_INTERFACE, a URL containing
     * messagebroker/amf gives SMB_INTERFACE, and anything else gives C3C_API.
     */
    private String determineClient(HttpServletRequest req, String roleName) {

        final String SMB_URI = "messagebroker/amf";
        String clientInterface = req.getHeader("INTERFACE");
        String uri = Util.getRequestURL(req).toString();
        if (clientInterface == null){
            try{

            	if (roleName != null && roleName.indexOf("c3cSelfCareUser") > -1){
            		clientInterface = "END_USER_INTERFACE";
            	} else if (uri.contains(SMB_URI)) {
                        clientInterface = "SMB_INTERFACE";
                } else {
                        clientInterface = "C3C_API";
                }
            }catch(Exception e){
                // On an exception the header value, possibly null, is returned.
                Log.debug("Error setting interface in SessionFilter: " + e.getMessage());
            }
        }
    	return clientInterface;
    }
    
    /**
     * Listens for http session events; the C3C session is closed when the http session is destroyed.
     */
    public void sessionCreated(HttpSessionEvent evt) {
    }

    /**
     * The attribute is removed before closing; a missing session or a remote failure is ignored.
     */
    public void sessionDestroyed(HttpSessionEvent evt) {
        Log.debug("DESTROYING C3C Session >>> HTTP-ID = " + evt.getSession().getId());
        Long c3cSessionID = (Long)evt.getSession().getAttribute("C3CSessionID");
        evt.getSession().removeAttribute("C3CSessionID");
        if (c3cSessionID == null) {
			return;
        }            

        try {
			Session c3cSession = Session.getSession(c3cSessionID);
			// Now close the c3c Session
			c3cSession.close(true);

        } catch (NoSuchSessionException e) {

        } catch (RemoteException e) {
        }
    }

    /**
     * Filter init() method<br>
     * Here will be evaluated excluded url patterns to be ignored without c3csession check proccess
     * 
     * @param filterConfig the configuration for filter
     * 
     */
    public void init(final FilterConfig filterConfig) throws ServletException {
        // Patterns are split on single spaces. An empty entry, as from two adjacent spaces,
        // matches every URI; an invalid regex makes init throw.
        if (StringUtils.isNotEmpty(filterConfig.getInitParameter("excludePatterns"))) {
            String excludes[] = filterConfig.getInitParameter("excludePatterns").split(" ");
            excludePatterns = new Pattern[excludes.length];
            for (int i = 0; i < excludes.length; i++)
                excludePatterns[i] = Pattern.compile(excludes[i]);
        }
    }
}
