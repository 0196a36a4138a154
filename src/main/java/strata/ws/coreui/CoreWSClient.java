/*
 * Calls the server's SOAP services through a JAX-WS Dispatch in payload mode. Each public
 * operation first builds a new dispatch for a service path under the web code base, then sends an
 * object and a method name. The answer is read from the element named after the method plus Return
 * and Base64-decoded into an object. login also attaches credentials and client headers, but every
 * operation replaces the dispatch field, so those settings ride only on the login request.
 */
package strata.ws.coreui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.SOAPFault;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.soap.SOAPFaultException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import strata.common.Config;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.session.Call;
import strata.common.service.session.Session;
import strata.common.service.session.UnsupportedVersionException;
import strata.util.Base64;
import strata.util.SOAPMessageContentInputStream;
import strata.util.StringUtil;

/**
 * Client for the core SOAP web services. Requests and responses carry
 * Base64-encoded serialized objects.
 */
public class CoreWSClient {
	/**
	 * userID and password are read only by login, which passes them as the HTTP basic-auth
	 * username and password of the request context.
	 */
	protected String userID;
	protected String password;
	private String clientVMID;
	private String clientLocale;
	private String clientTimeZone;
	private String clientInterface;
	/**
	 * Replaced by each createDispatch call. invoke uses whichever dispatch was built last, so it
	 * needs one of the public operations to have created one first.
	 */
	private Dispatch<Source> dispatch;

	/** No operation implementation of Authenticator. */
	private static class NOAuthenticator extends Authenticator {
		/**
		 * Returning null supplies no credentials, so this JVM-wide default never answers an
		 * authentication challenge for any connection in the process.
		 */
		protected PasswordAuthentication getPasswordAuthentication() {
			return null;
		}
	}

	static {
		// Make sure that a global default authenticator isn't in the way
		Authenticator.setDefault(new NOAuthenticator());
	}

	public Object invoke(Call call) {
		QName svcQname = new QName("http://coreui/ws/strata/", "CoreService");
		createDispatch(svcQname, "/core/services/CoreService");
		return invokeSOAP(call, "invoke");
	}

	/**
	 * The endpoint actually reached is the web code base followed by webService, for example the
	 * code base plus /core/services/CoreService.
	 */
	private void createDispatch(QName svcQname, String webService) {
		QName portQName = new QName("http://coreui.ws.strata/", "CoreServicePort");
		Service svc = Service.create(svcQname);
		String urlString = StrataClient.getWebCodeBase() + webService;
		svc.addPort(portQName, "http://schemas.xmlsoap.org/wsdl/soap/http", urlString);
		dispatch = svc.createDispatch(portQName, Source.class, Service.Mode.PAYLOAD);
	}

	/**
	 * Appends '; path=/' to each cookie and puts ', ' between them. For example [a=1, b=2] gives
	 * 'a=1; path=/, b=2; path=/', and an empty list gives an empty string; the 200 per entry only
	 * presizes the buffer.
	 */
	protected String getSetCookieString(List<String> list) {
		StringBuffer buff = new StringBuffer(list.size() * 200);
		Iterator<String> i = list.iterator();
		while (i.hasNext()) {
			buff.append(i.next());
			buff.append("; path=/");

			if (i.hasNext()) {
				buff.append(", ");
			}
		}

		return buff.toString();
	}

	/**
	 * Joins cookies with '; ' as a Cookie header value, so [a=1, b=2] gives 'a=1; b=2'.
	 */
	protected String getCookieString(List<String> list) {
		StringBuffer buff = new StringBuffer(list.size() * 200);
		Iterator<String> i = list.iterator();
		while (i.hasNext()) {
			buff.append(i.next());

			if (i.hasNext()) {
				buff.append("; ");
			}
		}

		return buff.toString();
	}

	/**
	 * Method for getting the map of the newest file versions on the server
	 */
	public Map<String, Long> getServerFilesMap() {

		// Aims the dispatch at the AdminUIService path first. A failed call yields null, and the
		// cast checks only that the result is a Map.
		createDispatchForAdminUIService();

		Object serverFilesMap = invokeSOAP(null, "getNewestVersion");
		return (Map<String, Long>) serverFilesMap;
	}

	/**
	 * Method for fetching default showing brandingID
	 */
	public String getDefaultBrandingID() {

		createDispatchForAdminUIService();

		Object defaultBrandingID = invokeSOAP(null, "getDefaultBrandingID");
		return (String) defaultBrandingID;
	}

	/**
	 * Method for fetching default showing warning message
	 */

	public String getDefaultWarningMessage() {
		createDispatchForAdminUIService();

		Object defaultMessage = invokeSOAP(null, "getDefaultWarningMessage");
		return (String) defaultMessage;
	}

	private void createDispatchForAdminUIService() {
		QName svcQname = new QName("http://coreui/ws/strata/", "CoreService");
		QName portQName = new QName("http://coreui.ws.strata/", "CoreServicePort");
		Service adminService = Service.create(svcQname);
		String urlString = StrataClient.getWebCodeBase() + "/core/services/AdminUIService";

		adminService.addPort(portQName, "http://schemas.xmlsoap.org/wsdl/soap/http", urlString);
		dispatch = adminService.createDispatch(portQName, Source.class, Service.Mode.PAYLOAD);
	}

	public Session login() throws UnsupportedVersionException {

		QName svcQname = new QName("http://coreui/ws/strata/", "CoreService");
		createDispatch(svcQname, "/core/services/LoginService");

		// The property defaults to an empty string, so with no cookies the loop below runs zero
		// times and ssoSw stays false.
		String jnlpCookiesEncoded = System.getProperty("jnlp.JNLP_COOKIES", "");

		String jnlpCookies = StringUtil.jnlpAttributeDecode(jnlpCookiesEncoded);

		// StringTokenizer treats ';' and ' ' each as a delimiter, so 'x=1; y=2' yields the tokens
		// 'x=1' and 'y=2'.
		StringTokenizer st = new StringTokenizer(jnlpCookies, "; ");
		boolean ssoSw = false;
		while (st.hasMoreTokens()) {
			String cookieString = st.nextToken();

			// ssoSw becomes true if any token contains one of these three names anywhere in it.
			if ((cookieString.contains("iPlanetDirectoryPro")) || (cookieString.contains("CIDSSOpro"))
					|| (cookieString.contains("SMSESSION"))) {
				ssoSw = true;
			}
		}

		Map<String, List<String>> headerMap = new HashMap<String, List<String>>();
		headerMap.put("clientLocale", Collections.singletonList(getClientLocale()));
		headerMap.put("clientTimeZone", Collections.singletonList(getClientTimeZone()));
		headerMap.put("clientVMID", Collections.singletonList(getClientVMID()));
		headerMap.put("versionAUIClient", Collections.singletonList(Config.getProperty("app_version")));
		headerMap.put("INTERFACE", Collections.singletonList(clientInterface));

		// Credentials are left off only when no such cookie was found and the password is the
		// literal SSO_LOGIN. password must be non-null here, or equals throws.
		if ((ssoSw == false) && password.equals("SSO_LOGIN")) {
		} else {
			dispatch.getRequestContext().put(BindingProvider.USERNAME_PROPERTY, userID);
			dispatch.getRequestContext().put(BindingProvider.PASSWORD_PROPERTY, password);
		}

		dispatch.getRequestContext().put(MessageContext.HTTP_REQUEST_HEADERS, headerMap);

		Object retval = null; // Default return value
		try {
			// Calls the throwing invoke rather than invokeSOAP, so that SOAP faults reach the
			// handlers below.
			retval = invoke(null, "login");
		} catch (SOAPFaultException soapFaultException) {
			SOAPFault soapFault = soapFaultException.getFault();
			if (soapFault.getFaultString().contains("strata.common.service.session.UnsupportedVersionException")) {

				// Keeps the trimmed text after the last colon, so 'prefix: too old' becomes 'too
				// old'.
				String faultString = soapFault.getFaultString()
						.substring(soapFault.getFaultString().lastIndexOf(":") + 1).trim();
				throw new UnsupportedVersionException(faultString);// throw
				// appropriate
				// exception
			} else {
				Log.error(soapFaultException);
			}
		} catch (Exception e) {
			Log.error(e);
		}
		// null when any other fault or exception occurred, or when no object came back.
		return (Session) retval;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getClientVMID() {
		return clientVMID;
	}

	public void setClientVMID(String clientVMID) {
		this.clientVMID = clientVMID;
	}

	public String getClientLocale() {
		return clientLocale;
	}

	public void setClientLocale(String clientLocale) {
		this.clientLocale = clientLocale;
	}

	public String getClientTimeZone() {
		return clientTimeZone;
	}

	public void setClientTimeZone(String clientTimeZone) {
		this.clientTimeZone = clientTimeZone;
	}

	public Object invokeSOAP(Serializable serializedObject) {
		return invokeSOAP(serializedObject, "invoke");
	} // eoinvokeSOAP

	/**
	 * This method invokes the Invoker and returns it's result.
	 * 
	 * @param serializedObject
	 *            The Object to serialize and pass to the remote invoker
	 * @return Object The object returned from the remote invoker
	 */
	public Object invokeSOAP(Serializable serializedObject, String methodName) {
		// Any exception from invoke is logged and swallowed. A null result can mean failure, a
		// missing Return element or a value that would not decode.
		Object retObj = null;
		try {
			retObj = invoke(serializedObject, methodName);
		} catch (Exception remoEx) {
			Log.error(remoEx, "Error invoking the SOAP invoker");
		}

		return retObj;
	} // eoinvokeSOAP

	public Object invoke(Serializable serializedObject, String methodName) throws Exception {
		long startTime = System.currentTimeMillis();
		long finishTime = 0;

		SOAPMessageContentInputStream cis = new SOAPMessageContentInputStream(serializedObject, methodName);

		Source input = new StreamSource(cis);
		Source output = dispatch.invoke(input);

		StreamResult result = new StreamResult(new ByteArrayOutputStream());
		// A Transformer with no stylesheet copies the response unchanged into the byte buffer,
		// which is then decoded with the platform default charset.
		Transformer trans = TransformerFactory.newInstance().newTransformer();
		trans.transform(output, result);
		ByteArrayOutputStream baos = (ByteArrayOutputStream) result.getOutputStream();
		String responseContent = new String(baos.toByteArray());

		Object retObj = getReturnedObject(responseContent, methodName);

		finishTime = System.currentTimeMillis();

		return retObj;
	}

	private Object getReturnedObject(String response, String methodName) {
		Document doc = generateDocFromXMLString(response);
		// For the method login this looks for loginReturn, and only the first match is used.
		NodeList nl = doc.getElementsByTagName(methodName + "Return");

		if (nl.getLength() >= 1) {

			Element element = (Element) nl.item(0);
			String value = element.getTextContent();
			Object obj = null;

			try {
				obj = Base64.decodeToObject(value);
			} catch (IOException e) {
				// not a decodable object; null is returned
			}
			return obj;
		} else {
			return null;
		}
	}

	private static Document generateDocFromXMLString(String _xmlStr) {

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Rejects any document containing a DOCTYPE. If the parser lacks this feature,
			// setFeature throws and the catch returns null.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder docB = dbf.newDocumentBuilder();

			Document doc = docB.parse(new InputSource(new StringReader(_xmlStr)));

			return doc;
		} catch (Exception _ex) {
			Log.error(_ex, "Error parsing XML String in StrataSOAPClient");
			return null;
		}
	}

	public void setClientInterface(String clientInterface) {
		this.clientInterface = clientInterface;
	}

	public String getClientInterface() {
		return clientInterface;
	}

}
