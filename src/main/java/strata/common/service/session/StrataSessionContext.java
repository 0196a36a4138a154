/*
 * Holds per-session context for a logged-in principal: its identity, admin flag, locale and time
 * zone (defaulting to the JVM's), client host and start date. Role checks read the user type code
 * of a User identity, and any identity that is not a User yields false. The security manager is
 * built from the identity on first request and cached.
 */
package strata.common.service.session;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import strata.common.bo.User;
import strata.common.service.log.Log;
import strata.security.StrataPrincipalIdentity;
import strata.security.StrataSecurityException;
import strata.security.StrataSecurityManager;
import strata.subscriber.selfcare.SelfCareService;

public class StrataSessionContext
{
	private StrataPrincipalIdentity identity;
	boolean isSysAdmin;
	private Locale locale = Locale.getDefault();
	private TimeZone timeZone = TimeZone.getDefault();
	private String clientHost;
	private Date sessionStartDate;
 	private StrataSecurityManager strataSecurityManager;

	public StrataPrincipalIdentity getIdentity()
	{
		return identity;
	}

	public void setIdentity(StrataPrincipalIdentity identity)
	{
		this.identity = identity;
	}

	public void setIdentityIdentifier(String identifier)
	{
		// Requires identity to be set first; with a null identity this throws
		// NullPointerException.
		identity.setIdentifier(identifier);
	}

	public String getIdentityIdentifier()
	{
		return identity.getIdentifier();
	}

	public boolean isServiceProvider()
	{
		return identity instanceof User && ((User)identity).getUserTypeCode() == 2;
	}

	public boolean isCustomer()
	{
		return identity instanceof User && ((User)identity).getUserTypeCode() == 3;
	}

	public boolean isSelfCareUser()
	{
		return identity instanceof User && ((User)identity).getUserTypeCode() == 4;
	}	

	public Integer getServiceProviderID()
	{
		// Casts without checking, so an identity that is not a User throws ClassCastException.
		return ((User)getIdentity()).getServiceProviderID();
	}

	public Integer getPkCustomer()
	{
		// Any identity that is not a User is treated as a SelfCareService.
		if (identity instanceof User)
			return ((User)identity).getPkCustomer();
		else
			return ((SelfCareService)identity).getPkCustomer();
	}

	public void setIsSystemAdministrator(boolean value)
	{
		isSysAdmin = value;
	}

	public boolean isSystemAdministrator()
	{
		return isSysAdmin;
	}

	public Locale getLocale()
	{
		return locale;
	}

	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}

	public TimeZone getTimeZone()
	{
		return timeZone;
	}

	public void setTimeZone(TimeZone timeZone)
	{
		this.timeZone = timeZone;
	}

	public void setClientHost(String clientAddress)
	{
		clientHost = clientAddress;
	}

	public String getClientHost()
	{
		return clientHost;
	}	

	public void setSessionStartDate(Date sessionStartDate)
	{
		this.sessionStartDate = sessionStartDate;
	}

	public Date getSessionStartDate()
	{
		return sessionStartDate;
	}

	public StrataSecurityManager getStrataSecurityManager()
	{
		// Cached after the first creation, so later calls reuse the same manager.
		if (strataSecurityManager != null)
			return strataSecurityManager;

		try
		{
			strataSecurityManager = new StrataSecurityManager((User)getIdentity());
			strataSecurityManager.start();
			strataSecurityManager.setInstalled();
		}
		catch (StrataSecurityException sse)
		{
			// If the constructor fails, the field stays null and the next call retries; if start
			// or setInstalled fails, the already-assigned manager stays cached and is returned.
			Log.error(sse, "C3CE00939-Security Violation Setting StrataSecurityManager");
		}		
		return strataSecurityManager;
	}	
}
