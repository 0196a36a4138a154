/*
 * Contract for reading and saving a proxy host and port, and for applying them.
 */
package strata.common.service;

public interface IProxyPropertiesManager {

	public void initializeSSLProxyProperties();

	public String getProxyHost();

	public String getProxyPort();

	public void saveProxy(String proxyHostValue, String proxyPortValue);

}
