/*
 * Exposes administrative operations over sessions. On start it launches the session reaper,
 * optionally enables proxy call checking, and reads which class and method calls are marked for
 * compression from callConfigurations.xml. It then answers management requests about sessions,
 * failed logins, call monitoring and performance observations. Methods that act on one session
 * resolve the target through getSessionIDArg, so a null ID falls back to defaultSessionID, which
 * setCollectingPerformanceStatistics also updates when collection is switched on. Monitored calls
 * can be exported as an allow-list XML file under etc, and performance observations are rendered
 * as HTML tables or as comma-separated text inside pre tags.
 */
package strata.common.service.session;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.dom4j.DocumentException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import strata.common.Config;
import strata.common.bo.User;
import strata.common.service.ServiceController;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.util.FileUtil;

/**
 * This is the main controller for Sessions. The main purposes of this
 * controller are to manage session configuration, management, and to reap
 * inactive sessions.
 * 
 */
public class SessionController extends ServiceController implements SessionControllerMBean {

	/**
	 * Fallback session used by getSessionIDArg when a caller passes null; set directly, or as a
	 * side effect of turning on performance statistics collection for a session.
	 */
	private Long defaultSessionID;
	/**
	 * Maps a class name to the Set of its method names marked compress=true; filled by
	 * loadCallConfigurations and read by isNetworkExpensive. Entries are only ever added, so a
	 * second load keeps what earlier loads cached.
	 */
	private Map networkExpensiveCalls = new HashMap();
	/**
	 * Default for returnSizeThreshold, the return size above which the performance report flags
	 * and highlights a call.
	 */
	private static final int DEFAULT_RETURN_SIZE_THRESHOLD = 35000;
	private long returnSizeThreshold = DEFAULT_RETURN_SIZE_THRESHOLD;
	private boolean performanceStatisticsIncludeLocalCalls;

	/**
	 * Adds methodName under className, creating that class's set on first use; adding the same
	 * pair twice leaves a single entry because the set ignores duplicates.
	 */
	private void cacheNetworkExpensiveCall(String className, String methodName) {
		Set classSet = (Set) this.networkExpensiveCalls.get(className);
		if (classSet == null) {
			classSet = new HashSet();
			this.networkExpensiveCalls.put(className, classSet);
		}
		classSet.add(methodName);
	}

	@Override
	public void loadCallConfigurations() throws Exception {
		// A missing file is not an error: the else branch only prints a message and keeps whatever
		// calls are already cached, which is none on the first load.
		File configFile = FileUtil.getFileRelativeToEtc("callConfigurations.xml");
		if (configFile.exists()) {
			System.out.println("Loading call configurations from callConfigurations.xml");
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Entity references stay as nodes in the tree instead of being replaced by their
			// replacement text.
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document callConfig = db.parse(configFile);
			// Each configuration element names one class and method. getAttribute returns an empty
			// string for an absent attribute, so an element without compress, or with any value
			// other than true in any letter case, is ignored.
			NodeList configSetList = callConfig.getElementsByTagName("configuration");
			for (int i = 0; i < configSetList.getLength(); i++) {
				Element configSet = (Element) configSetList.item(i);
				String className = configSet.getAttribute("class");
				String methodName = configSet.getAttribute("method");
				String compress = configSet.getAttribute("compress");
				if (compress.equalsIgnoreCase("true")) {
					cacheNetworkExpensiveCall(className, methodName);
				}
			}
		} else {
			System.out.println("Using default call configurations.");
		}
	}

	/**
	 * A call counts as network expensive only when its class has a cached set containing its
	 * method name. Example: after loading class Foo, method bar, compress TRUE, Foo.bar returns
	 * true and Foo.baz returns false. Any exception while reading the call, such as a null call,
	 * yields false.
	 */
	public boolean isNetworkExpensive(Call call) {
		try {
			Set classSet = (Set) this.networkExpensiveCalls.get(call.getClassName());
			if (classSet == null) {
				return false;
			} else {
				return classSet.contains(call.getMethodName());
			}
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void start() {
		// The reaper starts first. Failures while loading proxy filters or call configurations are
		// caught and logged, so start still completes and the service runs without them.
		super.start();
		Session.startSessionReaper();

		// Checking is enabled only after loadFilters returns normally, so if loading throws, call
		// checking is not switched on here.
		boolean proxyCallCheckingEnabled = Config.getBoolean("strata.common.service.session.proxyCallCheckingEnabled", false);
		if (proxyCallCheckingEnabled) {
			try {
				CallSecurityManager.instance().loadFilters();
				CallSecurityManager.instance().setCallCheckingEnabled(proxyCallCheckingEnabled);
			} catch (Exception e) {
				Log.error(e);
				e.printStackTrace();
				System.err.println("Unable to load proxy filter file. Exiting.");
			}
		}
		try {
			loadCallConfigurations();
		} catch (Exception e) {
			Log.error(e);
		}

		// The returned manager is not kept; the call is made only for its effect.
		AdminManager.getAdminManager();
	}

	/**
	 * Eager single instance, built when the class is initialised; getInstance hands it out typed
	 * as ServiceController.
	 */
	private static SessionController instance = null;
	static {
		instance = new SessionController();
	}

	public static ServiceController getInstance() {
		return instance;
	}

	/**
	 * After this, getInstance returns null; nothing in this class creates a new instance.
	 */
	public static void destroyInstance() {
		instance = null;
	}

	@Override
	public String getServiceName() {
		return "Session";
	}

	@Override
	public String listSessions() {
		// Each session is appended through its toString, separated by HTML line breaks; with no
		// sessions the result is an empty string.
		StringBuffer buff = new StringBuffer();
		Iterator i = Session.getSessions().values().iterator();
		while (i.hasNext()) {
			buff.append(i.next());
			buff.append("<br>");
		}
		return buff.toString();
	}

	/**
	 * An explicit ID wins, otherwise defaultSessionID is used, and with neither set it throws
	 * IllegalArgumentException. Example: after setDefaultSessionID(42L), closeSession(null)
	 * targets session 42.
	 */
	private Long getSessionIDArg(Long sessionID) {
		if (sessionID != null) {
			return sessionID;
		}
		if (this.defaultSessionID != null) {
			return this.defaultSessionID;
		}
		throw new IllegalArgumentException("Session ID can't be null.");
	}

	@Override
	public void closeSession(Long sessionID) {
		// An unknown ID does nothing because the map lookup returns null; a RemoteException from
		// close is caught and ignored.
		Session session = (Session) Session.getSessions().get(getSessionIDArg(sessionID));
		try {
			if (session != null) {
				session.close(true);
			}
		} catch (RemoteException e) {
		}

	}

	/**
	 * Enables or disables debugging mode on the server.
	 * 
	 * @param debugging
	 *            True for debugging on, or false if off.
	 */
	@Override
	public void setDebugging(boolean debugging) {
		Session.debuggingServer = debugging;
	}

	/**
	 * Gets whether the server is in debugging mode.
	 * 
	 * @return True if the server is in debugging mode.
	 */
	@Override
	public boolean isDebugging() {
		return Session.debuggingServer;
	}

	/**
	 * Sets the maximum length of time after a session is opened that it will
	 * expire.
	 * 
	 * @param minutes Time in minutes.
	 */
	@Override
	public void setMaxSessionMinutes(int minutes) {
		// Minutes become milliseconds in int arithmetic: 30 minutes gives 1,800,000 ms. Anything
		// above 35,791 minutes exceeds Integer.MAX_VALUE and wraps to a negative value.
		Session.setMaxExpirationEilliseconds(minutes * 60000);
	}

	/**
	 * Gets the maximum length of time that a session may remain open.
	 * 
	 * @return Time in minutes.
	 */
	@Override
	public int getMaxSessionMinutes() {
		// Integer division truncates, so a stored 90,000 ms reads back as 1 minute.
		return Session.getMaxExpirationMilliSeconds() / 60000;
	}

	@Override
	public void setMaxSessionInactiveMinutes(int minutes) {
		// Same int conversion and range as setMaxSessionMinutes.
		Session.setInactiveExpirationMilliseconds(minutes * 60000);
	}

	@Override
	public int getMaxSessionInactiveMinutes() {
		return Session.getInactiveExpirationMilliseconds() / 60000;
	}

	/**
	 * Gets a status report as to whether the SessionController is running in
	 * proxy mode or not.
	 */
	@Override
	public String getProxyToURL() {
		if (Config.isProxyMode()) {
			return Config.getProperty("PROXY_TO_URL");
		} else {
			return "Server not in proxy mode.";
		}
	}

	@Override
	public int getFailedLoginAttemptsCount() {
		return LoginManager.getFailedLoginAttemptsCount();
	}

	@Override
	public String listFailedLoginAttempts() {
		// Each entry is rendered as date - userID@clientInfo, one per HTML line; the 200
		// characters per entry only presize the buffer.
		List failedAttempts = LoginManager.getFailedLoginAttemptsList();
		if (failedAttempts.isEmpty()) {
			return "no failed attempts recorded";
		} else {
			StringBuffer buffer = new StringBuffer(failedAttempts.size() * 200);
			Iterator i = failedAttempts.iterator();
			while (i.hasNext()) {
				FailedLogin failedLogin = (FailedLogin) i.next();
				buffer.append(new Date(failedLogin.getTime()));
				buffer.append(" - ");
				buffer.append(failedLogin.getUserID());
				buffer.append("@");
				buffer.append(failedLogin.getClientInfo());
				buffer.append("<br>");
			}
			return buffer.toString();
		}
	}

	@Override
	public void resetFailedLoginAttemptsList() {
		LoginManager.resetFailedLoginAttempts();
	}

	@Override
	public void monitorCallsForRole(int role) {
		Session.monitorRole(role);
	}

	@Override
	public void monitorCallsForSession(Long sessionID) throws NoSuchSessionException {
		Session.getSession(getSessionIDArg(sessionID)).monitorCalls();
	}

	@Override
	public String showMonitoredCalls(Long sessionID) throws NoSuchSessionException {
		List monitoredCalls = Session.getSession(getSessionIDArg(sessionID)).getMonitoredCalls();
		if (monitoredCalls.isEmpty()) {
			return "no monitored call statistics";
		} else {
			StringBuffer buffer = new StringBuffer(monitoredCalls.size() * 200);
			Collections.sort(monitoredCalls);// monitoredCalls is a list and
												// can be sorted since CallInfo
												// implements Comparable
			Iterator i = monitoredCalls.iterator();
			// Each line reads service.method[signature] count=N lastCall=date, in CallInfo's
			// natural order after the sort.
			while (i.hasNext()) {
				CallInfo callInfo = (CallInfo) i.next();
				buffer.append(callInfo.getServiceClassName());
				buffer.append(".");
				buffer.append(callInfo.getMethodName());
				buffer.append("[");
				buffer.append(callInfo.getMethodSignature());
				buffer.append("]");
				buffer.append(" count=");
				buffer.append(callInfo.getCount());
				buffer.append(" lastCall=");
				buffer.append(new Date(callInfo.getLastCallTime()));
				buffer.append("<br>");
			}
			return buffer.toString();
		}
	}

	@Override
	public void stopMonitoringCallsForSession(Long sessionID) throws NoSuchSessionException {
		Session.getSession(getSessionIDArg(sessionID)).stopMonitoring();
	}

	@Override
	public String saveMonitoredCalls(Long sessionID) throws NoSuchSessionException, ParserConfigurationException,
			TransformerException, FileNotFoundException {
		// Get the calls
		Session session = Session.getSession(getSessionIDArg(sessionID));
		// Produces filter-configuration, holding one call-filter-set with allow=list, holding one
		// allow-call element per monitored call with its methodName, signature and service.
		List monitoredCalls = session.getMonitoredCalls();
		if (monitoredCalls.isEmpty()) {
			return "No calls to save.";
		} else {
			Collections.sort(monitoredCalls);// monitoredCalls is a list and
												// can be sorted since CallInfo
												// implements Comparable
			// Create a document
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = dbf.newDocumentBuilder();
			Document document = documentBuilder.newDocument();
			Element filterConfig = document.createElement("filter-configuration");
			document.appendChild(filterConfig);
			Element filterSet = document.createElement("call-filter-set");
			// The session identity is cast to User; type codes 1 to 4 choose the role attribute,
			// and any other code leaves the set without a role.
			User user = (User) session.getIdentity();
			filterSet.setAttribute("allow", "list");
			switch (user.getUserTypeCode()) {
			case 1:
				filterSet.setAttribute("role", "SYSTEM_ADMINISTRATOR");
				break;
			case 2:
				filterSet.setAttribute("role", "SERVICE_PROVIDER");
				break;
			case 3:
				filterSet.setAttribute("role", "CUSTOMER_USER");
				break;
			case 4:
				filterSet.setAttribute("role", "SELF_CARE_USER");
				break;
			default:
				break;
			}
			filterConfig.appendChild(filterSet);
			Iterator i = monitoredCalls.iterator();
			while (i.hasNext()) {
				CallInfo callInfo = (CallInfo) i.next();
				Element callFilter = document.createElement("allow-call");
				callFilter.setAttribute("methodName", callInfo.getMethodName());
				callFilter.setAttribute("signature", callInfo.getMethodSignature().toString());
				callFilter.setAttribute("service", callInfo.getServiceClassName());
				filterSet.appendChild(callFilter);
			}
			// Write the contents.
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer t = tf.newTransformer();
			DOMSource source = new DOMSource(document);
			// The file name embeds the session ID, so saving the same session again overwrites the
			// earlier file in etc.
			String outFileName = "filter_" + session.getSessionID() + ".xml";
			File outFile = FileUtil.getFileRelativeToEtc(outFileName);
			FileOutputStream out = new FileOutputStream(outFile);
			StreamResult sr = new StreamResult(out);
			// Indentation is on, and the xalan indent-amount property sets its width to two
			// spaces.
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			t.transform(source, sr);
			// Errors while closing are ignored and the saved path is still reported.
			try {
				out.close();
			} catch (IOException e) {
			}
			return "Saved filter-formatted file to " + outFile.getAbsolutePath();
		}
	}

	@Override
	public void resetMonitoredCalls(Long sessionID) throws NoSuchSessionException {
		Session.getSession(getSessionIDArg(sessionID)).resetMonitoredCalls();
	}

	/** Loads the call filters. */
	@Override
	public void loadCallFilters() throws IOException, ParserConfigurationException, DocumentException {
		CallSecurityManager.instance().loadFilters();
	}

	/**
	 * Sets whether the Proxy will validate incoming method calls.
	 */
	@Override
	public void setProxyCallCheckingEnabled(boolean value) {
		CallSecurityManager.instance().setCallCheckingEnabled(value);
	}

	/**
	 * Returns whether the Proxy will validate incoming method calls.
	 */
	@Override
	public boolean isProxyCallCheckingEnabled() {
		return CallSecurityManager.instance().isCallCheckingEnabled();
	}

	/**
	 * Builds one HTML attribute with a leading space, so att("width", "100%") gives  width="100%"
	 * ready to follow a tag name.
	 */
	private String att(String attName, String val) {
		return ' ' + attName + "=\"" + val + '"';
	}

	private String bold(String val) {
		return "<b>" + val + "</b>";
	}

	@Override
	public String getPerformanceReport(Long sessionID) throws NoSuchSessionException {
		// Renders a table with one row per observation and timing and size highlighting, then
		// totals, then a second table breaking down returned classes for each observation over
		// returnSizeThreshold. The SessTime cell of each flagged row links to its breakdown by
		// index.
		Session session = Session.getSession(getSessionIDArg(sessionID));
		List observationsList = session.getCallPerformanceObservations();
		StringBuffer buf = new StringBuffer(observationsList.size() * 230);
		buf.append("<table");
		buf.append(att("border", "1"));
		buf.append(att("cellspacing", "1"));
		buf.append(att("width", "100%"));
		buf.append(att("bordercolor", "#000000"));
		buf.append(att("style", "border-collapse: collapse"));
		buf.append(">\n");
		buf.append("<tr>\n");
		buf.append("<td");
		buf.append(att("align", "center"));
		buf.append(att("colspan", "7"));
		buf.append(">");
		buf.append(bold("Performance"));
		buf.append("</td>\n");
		buf.append("</tr>\n");

		buf.append("<tr>\n");
		buf.append("<td");
		buf.append(att("align", "center"));
		buf.append(">");
		buf.append(bold("SessTime"));
		buf.append("</td>\n");
		buf.append("<td");
		buf.append(att("width", "20%"));
		buf.append(att("align", "center"));
		buf.append(">");
		buf.append(bold("Class"));
		buf.append("</td>\n");
		buf.append("<td");
		buf.append(att("width", "8%"));
		buf.append(att("align", "center"));
		buf.append(">");
		buf.append(bold("Method"));
		buf.append("</td>\n");
		buf.append("<td");
		buf.append(att("align", "center"));
		buf.append(">");
		buf.append(bold("Time (ms)"));
		buf.append("</td>\n");
		buf.append("<td");
		buf.append(att("align", "center"));
		buf.append(">");
		buf.append(bold("RetSize"));
		buf.append("</td>\n");
		buf.append("<td");
		buf.append(att("align", "center"));
		buf.append(">");
		buf.append(bold("RetSizeGzip"));
		buf.append("</td>\n");
		buf.append("<td");
		buf.append(att("align", "center"));
		buf.append(">");
		buf.append(bold("Gzipped"));
		buf.append("</td>\n");
		buf.append("</tr>\n");

		// Totals count the size actually sent: the gzipped size when the call used gzip, otherwise
		// the raw size.
		long totalCallDuration = 0;
		long totalReturnSize = 0;
		ArrayList largeSizedReturns = new ArrayList();
		int largeSizeReturnIndex = 0;

		Iterator i = observationsList.iterator();
		while (i.hasNext()) {
			CallPerformanceObservation cpo = (CallPerformanceObservation) i.next();
			buf.append("<tr>");

			long callDuration = cpo.getCallFinishTime() - cpo.getCallStartTime();
			totalCallDuration += callDuration;
			if (cpo.getUseGzipped()) {
				totalReturnSize += cpo.getReturnSizeGzip();
			} else {
				totalReturnSize += cpo.getReturnSize();
			}

			buf.append("<td");
			buf.append(att("align", "right"));
			buf.append(">");

			// Only the effective size is compared. Example with threshold 35000: raw 50000 sent
			// gzipped as 9000 is not flagged, while raw 40000 sent without gzip is.
			boolean overThreshold = ((!cpo.getUseGzipped()) && cpo.getReturnSize() > this.returnSizeThreshold)
					|| cpo.getUseGzipped() && cpo.getReturnSizeGzip() > this.returnSizeThreshold;
			if (overThreshold) {
				largeSizedReturns.add(cpo);
				// Link targets run 0, 1, 2 in the same order the observations enter
				// largeSizedReturns, matching the name anchors written in the second table.
				buf.append("<a href=#");
				buf.append(largeSizeReturnIndex++);
				buf.append(">");
			}
			buf.append(cpo.getSessionTime());
			if (overThreshold) {
				buf.append("</a>");
			}
			buf.append("</td>\n");
			buf.append("<td");
			buf.append(att("align", "left"));
			buf.append(">");
			buf.append(cpo.getClassName());
			buf.append("</td>\n");
			buf.append("<td");
			buf.append(att("align", "left"));
			buf.append(">");
			buf.append(cpo.getMethodName());
			buf.append("</td>\n");
			buf.append("<td");
			buf.append(att("align", "right"));
			// Durations above 1000 ms are shaded yellow and above 3000 ms red; 2500 and exactly
			// 3000 are yellow, 3001 is red.
			if (callDuration > 1000) {
				if (callDuration > 3000) {
					buf.append(att("bgcolor", "#ff5555"));
				} else {
					buf.append(att("bgcolor", "#ffff55"));
				}
			}
			buf.append(">");
			buf.append(callDuration);
			buf.append("</td>\n");
			buf.append("<td");
			buf.append(att("align", "right"));
			// The raw size is shaded only when gzip was not used: over the threshold yellow, over
			// twice it red, so with 35000 a size of 60000 is yellow and 80000 red.
			if ((!cpo.getUseGzipped()) && cpo.getReturnSize() > this.returnSizeThreshold) {
				if (cpo.getReturnSize() > this.returnSizeThreshold * 2) {
					buf.append(att("bgcolor", "#ff5555"));
				} else {
					buf.append(att("bgcolor", "#ffff55"));
				}
			}
			buf.append(">");
			buf.append(cpo.getReturnSize());
			buf.append("</td>\n");
			buf.append("<td");
			buf.append(att("align", "right"));
			// The same rule applied to the gzipped size, only for calls that used gzip.
			if (cpo.getUseGzipped() && cpo.getReturnSizeGzip() > this.returnSizeThreshold) {
				if (cpo.getReturnSizeGzip() > this.returnSizeThreshold * 2) {
					buf.append(att("bgcolor", "#ff5555"));
				} else {
					buf.append(att("bgcolor", "#ffff55"));
				}
			}
			buf.append(">");
			buf.append(cpo.getReturnSizeGzip());
			buf.append("</td>\n");
			buf.append("<td");
			buf.append(att("align", "center"));
			buf.append(">");
			if (cpo.getUseGzipped()) {
				buf.append("X");
			}
			buf.append("</td>\n");
			buf.append("</tr>\n");
		}

		buf.append("</table>");
		buf.append("<p><b>TOTAL TIME (s):&nbsp;");
		// Integer division truncates the totals: 2999 ms shows as 2 s, and a total size of 1999
		// shows as 1 KB, taking KB as 1000.
		buf.append(totalCallDuration / 1000).append("</b>");
		buf.append("<br><b>TOTAL (ACTUAL) RETURN SIZE (KB):&nbsp;");
		buf.append(totalReturnSize / 1000).append("</b><p><p>");

		buf.append("<table");
		buf.append(att("border", "1"));
		buf.append(att("cellspacing", "1"));
		buf.append(att("width", "50%"));
		buf.append(att("bordercolor", "#000000"));
		buf.append(att("style", "border-collapse: collapse"));
		buf.append(">\n");
		buf.append("<tr>\n");
		buf.append("<td");
		buf.append(att("align", "center"));
		buf.append(att("colspan", "2"));
		buf.append(">");
		buf.append(bold("Returned Value Class Contents"));
		buf.append("</td>\n");
		buf.append("</tr>\n");

		// largeSizeReturnIndex equals largeSizedReturns.size() at this point, since both grow
		// together for each flagged observation.
		for (int returnIndex = 0; returnIndex < largeSizeReturnIndex; returnIndex++) {
			CallPerformanceObservation cpo = (CallPerformanceObservation) largeSizedReturns.get(returnIndex);
			buf.append("<tr>");
			buf.append("<td");
			buf.append(att("align", "left"));
			buf.append(att("colspan", "2"));
			buf.append(">");
			buf.append("<b>");
			buf.append("<a");
			buf.append(att("name", String.valueOf(returnIndex)));
			buf.append(">");
			buf.append(cpo.getSessionTime());
			buf.append("</a>");
			buf.append(":&nbsp;");
			buf.append(cpo.getClassName());
			buf.append(".");
			buf.append(cpo.getMethodName());
			buf.append("</b>");
			buf.append("</td>\n");
			buf.append("</tr>\n");

			buf.append("<tr>\n");
			buf.append("<td");
			buf.append(att("align", "center"));
			buf.append(att("width", "20%"));
			buf.append(">");
			buf.append(bold("Class"));
			buf.append("</td>\n");
			buf.append("<td");
			buf.append(att("width", "10%"));
			buf.append(att("align", "center"));
			buf.append(">");
			buf.append(bold("Count"));
			buf.append("</td>\n");
			buf.append("</tr>\n");

			// Each key is a returned class name mapped to an Integer count; rows follow the map's
			// iteration order.
			Iterator keys = cpo.getClassCountMap().keySet().iterator();
			while (keys.hasNext()) {
				String className = (String) keys.next();
				Integer count = (Integer) cpo.getClassCountMap().get(className);
				buf.append("<tr>");
				buf.append("<td");
				buf.append(att("align", "left"));
				buf.append(">");
				buf.append(className);
				buf.append("</td>\n");
				buf.append("<td");
				buf.append(att("align", "right"));
				buf.append(">");
				buf.append(count);
				buf.append("</td>\n");
				buf.append("</tr>");
			}
		}

		// The second table is emitted even when no call exceeded the threshold, leaving only its
		// title row.
		buf.append("</table>");
		return buf.toString();
	}

	@Override
	public String getPerformanceObservationsCSV(Long sessionID) throws NoSuchSessionException {
		Session session = Session.getSession(getSessionIDArg(sessionID));
		List observationsList = session.getCallPerformanceObservations();
		// Header and rows have the same nine fields; each row is preceded by a newline, so the
		// last row sits directly before the closing pre tag.
		StringBuffer buf = new StringBuffer(observationsList.size() * 100);
		buf.append("<pre>");
		buf.append("SessTime");
		buf.append(',');
		buf.append("Class");
		buf.append(',');
		buf.append("Method");
		buf.append(',');
		buf.append("Start");
		buf.append(',');
		buf.append("Stop");
		buf.append(',');
		buf.append("Call Time (ms)");
		buf.append(',');
		buf.append("RetSize");
		buf.append(",");
		buf.append("RetSizeCompressed");
		buf.append(",");
		buf.append("Compressed");

		Iterator i = observationsList.iterator();
		while (i.hasNext()) {
			CallPerformanceObservation obs = (CallPerformanceObservation) i.next();
			buf.append("\n");
			buf.append(obs.getSessionTime());
			buf.append(',');
			buf.append(obs.getClassName());
			buf.append(',');
			buf.append(obs.getMethodName());
			buf.append(',');
			buf.append(obs.getCallStartTime());
			buf.append(',');
			buf.append(obs.getCallFinishTime());
			buf.append(',');
			// The call time column is derived as finish minus start, so start 1000 and finish 1250
			// give 250.
			buf.append(obs.getCallFinishTime() - obs.getCallStartTime());
			buf.append(',');
			buf.append(obs.getReturnSize());
			buf.append(',');
			buf.append(obs.getReturnSizeGzip());
			buf.append(',');
			// Written as true or false.
			buf.append(obs.getUseGzipped());
		}

		buf.append("</pre>");

		return buf.toString();
	}

	@Override
	public boolean isCollectingPerformanceStatistics(Long sessionID) throws NoSuchSessionException {
		Session session = Session.getSession(getSessionIDArg(sessionID));
		return session.isCollectingPerformanceStatistics();
	}

	@Override
	public void setCollectingPerformanceStatistics(Long sessionID, boolean value) throws NoSuchSessionException {
		Session session = Session.getSession(getSessionIDArg(sessionID));
		session.setCollectingPerformanceStatistics(value);
		// Turning collection on also makes this session the default, so later calls with a null
		// ID, such as getPerformanceReport(null), target it; turning it off leaves the default
		// unchanged.
		if (value) {
			this.defaultSessionID = getSessionIDArg(sessionID);
		}
	}

	@Override
	public void resetCallObservations(Long sessionID) throws NoSuchSessionException {
		Session session = Session.getSession(getSessionIDArg(sessionID));
		session.resetCallObservations();
	}

	@Override
	public Long getDefaultSessionID() {
		return defaultSessionID;
	}

	@Override
	public void setDefaultSessionID(Long sessionID) {
		this.defaultSessionID = sessionID;
	}

	@Override
	public long getReturnSizeThreshold() {
		return returnSizeThreshold;
	}

	/**
	 * getPerformanceReport reads the field on each run, so a new value applies to the next report.
	 */
	@Override
	public void setReturnSizeThreshold(long returnSizeThreshold) {
		this.returnSizeThreshold = returnSizeThreshold;
	}

	@Override
	public boolean isPerformanceStatisticsIncludeLocalCalls() {
		return performanceStatisticsIncludeLocalCalls;
	}

	@Override
	public void setPerformanceStatisticsIncludeLocalCalls(boolean value) {
		this.performanceStatisticsIncludeLocalCalls = value;
	}
}
