package strata.c3c.gui;

/**
 * Proxyable interface
 *
 */
public interface SessionProxyable
{
	/**
	 * 	Sets FrameworkAdapter Proxy
	 *
	 * @param fa The FrameworkAdapter Proxy to use.
	 */
	public void setProxy( FrameworkAdapter fa);

	/**
	 * Returns FrameworkAdapter Proxy
	 *
	 * @return proxy - actual proxy.
	 */
	public FrameworkAdapter getProxy();

	/**
	 * this method is to be overridden in case you need to initialize anything just before the panel is added
	 *
	 */
	public void init();

}
