package strata.common.service.session;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;

import org.dom4j.DocumentException;
import org.xml.sax.SAXException;

/**
 * The SessionControllerMBean is an interface that allows remote monitoring of
 * C3C Sessions.  It is based on a JMX MBean model. <br>
 * @see strata.common.service.session.Session
 */
public interface SessionControllerMBean {
	
	 /**
	 * Role is System Administrator.
	 */
	public static final int SYSTEM_ADMINISTRATOR = 1;
	/**
	 * Role is Service Provider.
	 */
	public static final int SERVICE_PROVIDER = 2;
	/**
	 * Role is Customer User.
	 */
	public final static int CUSTOMER_USER = 3;
	/**
	 * Role is Self Care User.
	 */
	public final static int SELF_CARE_USER = 4;


	/**
	 * List sessions
	 * @return    summary of sessions
	 */
	public String listSessions();
	/**
     * Close the given session
	 */
	public void closeSession(Long sessionID);
	/**
	 * Get the current default session ID for this VM
	 * @returns    identifies a sesssion
	 */
	public Long getDefaultSessionID();

    /**
     * Declares Exception, so any failure while loading the call configurations reaches the remote
     * caller.
     */
    public void loadCallConfigurations() throws Exception;
	
	/**
	 * Set the current default session ID for this VM
	 * @param    sessionID   identifies session
	 */
	public void setDefaultSessionID(Long sessionID);

	/**
	 * Set the current debugging flag for this VM
	 * @param    debugging   mode         
	 */
	public void setDebugging(boolean debugging);
	/**
	 * Get the current debugging flag for this VM
	 * @returns  boolean   mode                
	 */
	public boolean isDebugging();
	/**
	 * Set the maximum life of a Session
	 * @param    maxSessionMinutes                
	 */
	public void setMaxSessionMinutes(int maxSessionMinutes);
	/**
	 * Get the maximum life of a Session
	 * @returns   max session life in minutes              
	 */
	public int getMaxSessionMinutes();
	/**
	 * Set the maximum inactive time of a Session before it times out.
	 * @param    maxSessionInactiveMinutes                
	 */
	public void setMaxSessionInactiveMinutes(int maxSessionInactiveMinutes);
    /**
	 * Get the maximum inactive time of a Session before it times out.
	 * @returns    max minutes inactive allowance                
	 */
	public int getMaxSessionInactiveMinutes();

    /**
	 * Get the proxy-to URL
	 * @return proxy-to URL
	 */
    public String getProxyToURL();

    /**
     * Counts only attempts recorded since the last resetFailedLoginAttemptsList call.
     */
    public int getFailedLoginAttemptsCount();
    
    public String listFailedLoginAttempts();
    
    public void resetFailedLoginAttemptsList();

    /**
     * Takes an int role; this interface declares the role values 1 to 4 as the constants above.
     */
    public void monitorCallsForRole(int role);

    /**
     * The per-session operations below take a session ID and declare NoSuchSessionException for
     * that ID.
     */
    public void monitorCallsForSession(Long sessionID) throws NoSuchSessionException;

    public String showMonitoredCalls(Long sessionID) throws NoSuchSessionException;

    public void stopMonitoringCallsForSession(Long sessionID) throws NoSuchSessionException;

    public void resetMonitoredCalls(Long sessionID) throws NoSuchSessionException;

    /**
     * Returns a String; the declared exceptions are those of building an XML document and writing
     * it to a file.
     */
    public String saveMonitoredCalls(Long sessionID)
        throws
            NoSuchSessionException,
            ParserConfigurationException,
            TransformerConfigurationException,
            TransformerException,
            FileNotFoundException;

    /**
     * The declared exceptions are those of reading and parsing XML with SAX and dom4j.
     */
    public void loadCallFilters()
        throws
            FileNotFoundException,
            ParserConfigurationException,
            SAXException,
            IOException,
            DocumentException;

    public void setProxyCallCheckingEnabled(boolean enabled);

    public boolean isProxyCallCheckingEnabled();

    /**
     * Statistics collection is switched per session, not for the whole VM.
     */
    public void setCollectingPerformanceStatistics(Long sessionID, boolean collecting) throws NoSuchSessionException;

    public boolean isCollectingPerformanceStatistics(Long sessionID) throws NoSuchSessionException;

    public String getPerformanceObservationsCSV(Long sessionID) throws NoSuchSessionException;

    public String getPerformanceReport(Long sessionID) throws NoSuchSessionException;

    public void resetCallObservations(Long sessionID) throws NoSuchSessionException;

    /**
     * Uses a long, unlike the int minute limits above.
     */
    public long getReturnSizeThreshold();

    public void setReturnSizeThreshold(long returnSizeThreshold);

    /**
     * A single VM-wide flag, unlike the per-session collecting flag.
     */
    public boolean isPerformanceStatisticsIncludeLocalCalls();

    public void setPerformanceStatisticsIncludeLocalCalls(boolean value);
}
