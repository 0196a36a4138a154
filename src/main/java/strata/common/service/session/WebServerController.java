package strata.common.service.session;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;
import javax.servlet.FilterChain;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.security.auth.UserPrincipal;

import strata.common.Config;
import strata.common.service.ServiceController;
import strata.common.service.log.Log;
import strata.common.service.report.ReportDispatcher;
import strata.common.service.resource.ResourceManager;
import strata.common.service.version.AdminUIVersionUtil;
import strata.security.C3CRealmDelegate;
import strata.util.Base64;

/**
 * The web server of the server process (the JDK's HTTP server, port WEB_PORT): the endpoints
 * that strata.ws.coreui.CoreWSClient calls, /core/services/LoginService (login),
 * /core/services/CoreService (invoke) and /core/services/AdminUIService, and the files the
 * client fetches from WEB_CODEBASE (branding, client files for the upgrade).
 * <p>
 * Requests are SOAP 1.1 bodies as SOAPMessageContentInputStream writes them; the reply holds
 * METHODReturn with the Base64-encoded result. HTTP Basic credentials are checked by
 * C3CRealmDelegate and the request runs as their Subject, which the session code reads as the
 * container's (PolicyContext); SessionFilter then keeps the C3C session in the HTTP session
 * (cookie JSESSIONID), and the services the replies carry are written as WSInvocationServiceImpl.
 * ADMIN_UI_DIRECTORY, if set, is a folder named c3c holding the newest client files.
 */
public class WebServerController extends ServiceController {

	private static final Pattern BRANDING = Pattern.compile("/([\\w.-]+)/branding/([\\w.-]+)");

	private static WebServerController instance = new WebServerController();

	private final SessionFilter sessionFilter = new SessionFilter();
	/** HTTP sessions by id, as a servlet container keeps them for SessionFilter. */
	private final Map<String, HttpSession> httpSessions = new ConcurrentHashMap<String, HttpSession>();
	/** The HTTP session of each request (HttpExchange attributes are shared by all requests of a context). */
	private final Map<HttpExchange, HttpSession> exchangeSessions = Collections.synchronizedMap(new WeakHashMap<HttpExchange, HttpSession>());
	private HttpServer server;

	private WebServerController() {
	}

	public static ServiceController getInstance() {
		return instance;
	}

	@Override
	public String getServiceName() {
		return "Web Server";
	}

	@Override
	public void start() {
		super.start();
		try {
			server = HttpServer.create(new InetSocketAddress(Config.getInteger("WEB_PORT", 8080)), 0);
			server.createContext("/core/services/", this::handleService);
			server.createContext("/", this::handleFile);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
			Log.info("Web server listening on port " + server.getAddress().getPort());
		} catch (Exception e) {
			Log.error(e, "Error starting the web server.");
		}
	}

	@Override
	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private void handleService(HttpExchange exchange) throws IOException {
		String service = exchange.getRequestURI().getPath().substring("/core/services/".length());
		String method = "invoke";
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultNSInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element call = (Element) firstElement(factory.newDocumentBuilder()
					.parse(exchange.getRequestBody()).getDocumentElement().getElementsByTagNameNS("*", "Body").item(0));
			method = call.getLocalName();
			Node arg0 = call.getElementsByTagName("arg0").item(0);
			if ("AdminUIService".equals(service)) {
				sendReturn(exchange, method, Base64.encodeObject((Serializable) adminUI(exchange, method), Base64.GZIP));
				return;
			}
			Subject subject = authenticate(exchange);
			SessionInvoker.setUseWSInvocationServiceImpl(true);
			String[] encoded = new String[1];
			FilterChain chain = (request, response) -> {
				Object result;
				try {
					result = "LoginService".equals(service) ? Session.getCurrentSession()
							: WSInvocationServiceImpl.invoke((WSCall) (arg0 == null ? null : Base64.decodeToObject(arg0.getTextContent())));
				} catch (Throwable t) {
					// the client rethrows a returned Throwable (WSInvocationServiceImpl.invoke)
					result = t;
				}
				encoded[0] = Base64.encodeObject((Serializable) result, Base64.GZIP);
			};
			int[] status = { 200 };
			// the caller's Subject, as the container's (MainController's PolicyContext handler)
			Subject.doAs(subject, (PrivilegedExceptionAction<Object>) () -> {
				sessionFilter.doFilter(proxy(HttpServletRequest.class, exchange, (p, m, a) -> request(exchange, service, m.getName(), a)),
						proxy(HttpServletResponse.class, exchange, (p, m, a) -> "setStatus".equals(m.getName()) ? status[0] = (Integer) a[0] : null), chain);
				return null;
			});
			if (status[0] != 200) {
				send(exchange, status[0], null, new byte[0]);
			} else {
				sendReturn(exchange, method, encoded[0]);
			}
		} catch (LoginException e) {
			Log.info("Web service login refused: " + e.getMessage());
			exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"C3C\"");
			send(exchange, HttpServletResponse.SC_UNAUTHORIZED, null, new byte[0]);
		} catch (Throwable t) {
			Log.error(t, "Error in web service " + service + "." + method);
			sendEnvelope(exchange, 500, "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + StringEscapeUtils.escapeXml(t.toString())
					+ "</faultstring></soapenv:Fault>");
		} finally {
			SessionInvoker.setUseWSInvocationServiceImpl(false);
		}
	}

	private static Node firstElement(Node node) {
		Node child = node.getFirstChild();
		while (child != null && child.getNodeType() != Node.ELEMENT_NODE) {
			child = child.getNextSibling();
		}
		return child;
	}

	/**
	 * The Subject of the HTTP Basic credentials, with the user and the roles C3CRealmDelegate
	 * gives (an administration user, else a self care user); null without credentials.
	 */
	private Subject authenticate(HttpExchange exchange) throws LoginException {
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		if (authorization == null || !authorization.startsWith("Basic ")) {
			return null;
		}
		String[] credentials = new String(Base64.decode(authorization.substring(6)), StandardCharsets.UTF_8).split(":", 2);
		String password = credentials.length > 1 ? credentials[1] : "";
		Collection roles;
		try {
			roles = C3CRealmDelegate.getInstance().authenticate(credentials[0], password, false);
		} catch (LoginException e) {
			try {
				C3CRealmDelegate.getInstance().authenticateSelfCareUser(credentials[0], password, false);
			} catch (LoginException selfCare) {
				throw e;
			}
			roles = Collections.singleton(C3CRealmDelegate.SELF_CARE_ROLE);
		}
		Subject subject = new Subject();
		subject.getPrincipals().add(new UserPrincipal(credentials[0]));
		for (Object role : roles) {
			subject.getPrincipals().add(new UserPrincipal((String) role));
		}
		return subject;
	}

	/** The members of HttpServletRequest that SessionFilter calls. */
	private Object request(HttpExchange exchange, String service, String name, Object[] args) {
		switch (name) {
		case "getSession":
			return httpSession(exchange, "LoginService".equals(service));
		case "getRequestURI":
			return exchange.getRequestURI().getPath();
		case "getRequestURL":
			return new StringBuffer("http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath());
		case "getRemoteHost":
			return exchange.getRemoteAddress().getHostString();
		case "getHeader":
			return exchange.getRequestHeaders().getFirst((String) args[0]);
		case "getLocale":
			return Locale.getDefault();
		default:
			return null;
		}
	}

	/**
	 * The HTTP session of the cookie JSESSIONID; a new one (and its cookie) when there is none or
	 * on login.
	 */
	private HttpSession httpSession(HttpExchange exchange, boolean create) {
		HttpSession session = exchangeSessions.get(exchange);
		String cookies = exchange.getRequestHeaders().getFirst("Cookie");
		Matcher matcher = Pattern.compile("JSESSIONID=([\\w-]+)").matcher(cookies == null ? "" : cookies);
		if (session == null && !create && matcher.find()) {
			session = httpSessions.get(matcher.group(1));
		}
		if (session == null) {
			String id = UUID.randomUUID().toString();
			Map<String, Object> attributes = Collections.synchronizedMap(new HashMap<String, Object>());
			HttpSession[] created = new HttpSession[1];
			created[0] = proxy(HttpSession.class, attributes, (p, m, a) -> {
				switch (m.getName()) {
				case "getId":
					return id;
				case "getAttribute":
					return attributes.get(a[0]);
				case "setAttribute":
					return attributes.put((String) a[0], a[1]);
				case "removeAttribute":
					return attributes.remove(a[0]);
				case "invalidate":
					if (httpSessions.remove(id) != null) {
						sessionFilter.sessionDestroyed(new HttpSessionEvent(created[0]));
					}
					return null;
				default:
					return null;
				}
			});
			session = created[0];
			httpSessions.put(id, session);
			exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
		}
		exchangeSessions.put(exchange, session);
		return session;
	}

	/** A proxy of the interface; the methods of Object run on the given object. */
	private static <T> T proxy(Class<T> type, Object self, InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type },
				(p, m, a) -> m.getDeclaringClass() == Object.class ? m.invoke(self, a) : handler.invoke(p, m, a)));
	}

	private Object adminUI(HttpExchange exchange, String method) throws IOException {
		switch (method) {
		case "getNewestVersion":
			// the client files to upgrade to, in a folder named c3c (served as /core/c3c/)
			String directory = Config.getProperty("ADMIN_UI_DIRECTORY");
			return directory == null ? new HashMap<String, Long>() : new AdminUIVersionUtil().getFilesChecksumMapOnServerSide(directory);
		case "getDefaultBrandingID":
			return ResourceManager.getBrandingID(exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", ""));
		case "getDefaultWarningMessage":
			return Config.getProperty("warningMessage");
		default:
			throw new IllegalArgumentException("Unknown operation " + method);
		}
	}

	/** Branding files from the classpath (/websrc/ID/web/branding/), SMDR spool files, report output (ReportDispatcher), the help pages (/docs/ on the classpath), client files from ADMIN_UI_DIRECTORY. */
	private void handleFile(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Matcher branding = BRANDING.matcher(path);
		String directory = Config.getProperty("ADMIN_UI_DIRECTORY");
		URL url = null;
		String query = exchange.getRequestURI().getQuery();
		if (path.equals("/sipdevice/services/SIPDeviceWS")) {
			// the SIP device configuration server's web service, whose stand-in (SIPDeviceWSLoopback)
			// answers for a config server on this machine: its Test asks for the service's WSDL
			send(exchange, 200, "text/xml; charset=utf-8", new byte[0]);
			return;
		} else if (branding.matches()) {
			url = getClass().getResource("/websrc/" + branding.group(1) + "/web/branding/" + branding.group(2));
		} else if (path.equals(Config.getProperty("smdr.alias") + "/") && query != null && query.matches("fileName=[^&/]+(&.*)?")) {
			// an SMDR spool file (SmdrServiceImpl.getSmdrRecords: <smdr.alias>/?fileName=<name>&C3CSESSIONID=<id>)
			File file = new File(Config.getProperty("TMPDIR") + File.separator + "smdr", query.replaceFirst("fileName=([^&]*).*", "$1"));
			url = file.isFile() ? file.toURI().toURL() : null;
		} else if (path.startsWith(ReportDispatcher.REPORT_DIR) && !path.contains("..")) {
			File file = new File(System.getProperty("java.io.tmpdir"), path);
			url = file.isFile() ? file.toURI().toURL() : null;
		} else if (path.startsWith("/docs/") && !path.contains("..")) {
			url = getClass().getResource(path.endsWith("/") ? path + "index.html" : path);
		} else if (directory != null && path.startsWith("/core/c3c/") && !path.contains("..")) {
			File file = new File(directory, path.substring("/core/c3c/".length()));
			url = file.isFile() ? file.toURI().toURL() : null;
		}
		if (url == null) {
			send(exchange, HttpServletResponse.SC_NOT_FOUND, null, new byte[0]);
			return;
		}
		try (InputStream in = url.openStream()) {
			send(exchange, 200, null, in.readAllBytes());
		}
	}

	private void sendReturn(HttpExchange exchange, String method, String encoded) throws IOException {
		sendEnvelope(exchange, 200, "<ns1:" + method + "Response xmlns:ns1=\"http://coreui.ws.strata/\"><" + method + "Return>"
				+ (encoded == null ? "" : encoded) + "</" + method + "Return></ns1:" + method + "Response>");
	}

	private void sendEnvelope(HttpExchange exchange, int status, String body) throws IOException {
		send(exchange, status, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>" + body
				+ "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8));
	}

	private void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		if (contentType != null) {
			exchange.getResponseHeaders().set("Content-Type", contentType);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
