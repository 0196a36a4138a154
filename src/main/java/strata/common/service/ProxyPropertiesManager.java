/*
 * Reads and writes the HTTPS proxy host and port through a SettingsManager, and copies them into
 * JVM system properties under the same key names. A blank port becomes 443 both when saving and
 * when applying. saveProxy only stores values, so initializeSSLProxyProperties must run afterwards
 * for the JVM to use them.
 */
package strata.common.service;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import strata.common.gui.SettingsManager;

public class ProxyPropertiesManager implements IProxyPropertiesManager {
	// Default values of SSL proxy property names 
	private static final String SSL_PROXY_HOST_NAME = "https.proxyHost";
	private static final String SSL_PROXY_PORT_NAME = "https.proxyPort";
	private static final String DEFAULT_PROXY_PORT = "443";

	private SettingsManager settingsManager = new SettingsManager();

	@Override
	public void initializeSSLProxyProperties() {
		String sslHost = getProxyHost();
		String sslPort = getProxyPort();

		// Set the property overrides: SSL proxy host/port
		System.setProperty(SSL_PROXY_HOST_NAME, sslHost);
		// Blank means null, empty or whitespace only, so a port of "  " also yields 443.
		if (StringUtils.isBlank(sslPort)) {
        	System.setProperty(SSL_PROXY_PORT_NAME, DEFAULT_PROXY_PORT);
		} else {
	   		System.setProperty(SSL_PROXY_PORT_NAME, sslPort);
		}
    }
	
	@Override
	public String getProxyHost() {
		return settingsManager.getPropertyValue(SSL_PROXY_HOST_NAME);
	}

	@Override
	public String getProxyPort() {
		return settingsManager.getPropertyValue(SSL_PROXY_PORT_NAME);
	}

	@Override
	public void saveProxy(String proxyHostValue, String proxyPortValue) {
    	Map<String, String> proxyMap = new HashMap<String, String>();

    	// Update SSL proxy host/port values
    	proxyMap.put(SSL_PROXY_HOST_NAME, proxyHostValue);
		// The host gets no default, unlike the port, and is stored exactly as passed.
		if (StringUtils.isBlank(proxyPortValue)) {
        	proxyMap.put(SSL_PROXY_PORT_NAME, DEFAULT_PROXY_PORT);
		} else {
        	proxyMap.put(SSL_PROXY_PORT_NAME, proxyPortValue);
		}
		settingsManager.saveProperties(proxyMap);
	}

}
