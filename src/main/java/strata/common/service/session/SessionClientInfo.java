/*
 * Serializable snapshot of a client's environment: VM id, locale, time zone, host address, web
 * codebase and client kind. Field initializers fill defaults from the running JVM and Config
 * before either constructor body runs. A shared instance describes the local JVM, while the public
 * constructor builds one for a given host and client interface.
 */
package strata.common.service.session;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.TimeZone;

import strata.common.Config;
import strata.tools.I18NUtility;

public class SessionClientInfo implements Serializable 
{
	/**
	 * A fixed UID keeps serialized instances readable after edits that would otherwise change the
	 * computed default.
	 */
	static final long serialVersionUID = 8690663778126513271L;
	private long vmid = Config.getVMID();
	private Locale locale = Locale.getDefault();
	private TimeZone timeZone = TimeZone.getDefault();
	private String hostAddress = "";
	private String webCodeBase = Config.getProperty("WEB_CODEBASE");
	private String lastLoginTime;
	private Float versionAuiClient;
	/**
	 * Created during class initialization through the private constructor, so it holds this JVM's
	 * defaults and a null clientInterface.
	 */
	private static SessionClientInfo instance = new SessionClientInfo();
	private boolean selfCareClient;
	private String clientInterface;

	/**
	 * Constructor for SessionClientInfo.
	 */
	private SessionClientInfo() 
	{
		try 
		{
			// If the local host cannot be resolved, hostAddress keeps its initial "" value.
			hostAddress = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) 
		{
			e.printStackTrace();
		}
	}

	public SessionClientInfo(String hostAddress, boolean selfCareClient, String clientInterface)
	{
		// The local host lookup in this() still runs, and may print a trace, before the supplied
		// hostAddress replaces its result.
		this();
		this.hostAddress = hostAddress;
		this.clientInterface = clientInterface;
		this.selfCareClient = selfCareClient;
	}

	void setHostAddress(String hostAddress) 
	{
		this.hostAddress = hostAddress;
	}

	/**
	 * Returns the hostAddress.
	 * @return String
	 */
	public String getHostAddress() 
	{
		return hostAddress;
	}

	/**
	 * Returns the shared instance.
	 * @return SessionClientInfo
	 */
	public static SessionClientInfo getInstance() 
	{
		return instance;
	}

	public Locale getLocale() 
	{
		// The stored locale is not returned directly; it is passed through
		// I18NUtility.getC3CProperLocale first.
		return I18NUtility.getC3CProperLocale(locale);
	}

	public TimeZone getTimeZone() 
	{
		return timeZone;
	}

	public long getVmid() 
	{
		return vmid;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() 
	{
		// The output lists host, codebase, interface, VM id, locale and time zone only. Login
		// time, version and the self-care flag are left out.
		StringBuffer buffer = new StringBuffer();
		buffer.append("hostAddress=" + hostAddress);
		buffer.append("\nwebCodeBase=" + webCodeBase);
		buffer.append("\nclientInterface=" + clientInterface);
		buffer.append("\nvmid=" + vmid);
		buffer.append("\nlocale=" + locale);
		buffer.append("\ntimeZone=" + timeZone);

		return buffer.toString();
	}

	public String getWebCodeBase() 
	{
		return webCodeBase;
	}

	public void setWebCodeBase(String webCodeBase) 
	{
		this.webCodeBase = webCodeBase;
	}

	public String getLastLoginTime() 
	{
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) 
	{
		this.lastLoginTime = lastLoginTime;
	}

	public boolean isSelfCareClient() 
	{
		return selfCareClient;
	}

	public boolean isAdminClient() 
	{
		// clientInterface may be null here, since the shared instance leaves it null unless
		// setClientInterface is called.
		return "C3C_ADMIN_GUI".equals(clientInterface);
	}

	public boolean isSmbClient()
	{
		// Comparing from the constant side makes a null clientInterface give false instead of
		// throwing.
		return "SMB_INTERFACE".equals(clientInterface);
	}

        /**
         * @param vmid The vmid to set.
         */
        public void setClientVMID(long vmid) {
					// Replaces the VM id taken from Config.getVMID when the object was built.
					this.vmid = vmid;
				}

	/**
	 * @param locale The locale to set.
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/**
	 * @param timeZone The timeZone to set.
	 */
	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
	}

	/**
	 * @return Returns the clientInterface.
	 */
	public String getClientInterface() {
		return clientInterface;
	}

	/**
	 * @param clientInterface The clientInterface to set.
	 */
	public void setClientInterface(String clientInterface) {
		this.clientInterface = clientInterface;
	}

	/**
	 * @return the versionAuiClient
	 */
	public Float getVersionAuiClient() {
		return versionAuiClient;
	}

	/**
	 * @param versionAuiClient the versionAuiClient to set
	 */
	public void setVersionAuiClient(Float versionAuiClient) {
		this.versionAuiClient = versionAuiClient;
	}

}
