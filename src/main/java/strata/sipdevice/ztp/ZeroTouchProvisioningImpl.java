package strata.sipdevice.ztp;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import strata.common.service.log.Log;
import strata.util.StringUtil;

/**
 * Client of the zero-touch provisioning (ZTP) service, in which a service provider's account
 * (login and password) holds the subscriber IDs its devices are redirected for.
 * <p>
 * Stand-in: the ZTP service's endpoint and protocol are not in the files and the service cannot be
 * had here, so this client keeps the accounts' subscribers in memory in this process. A subscriber
 * ID that the account already holds is refused with message code ACT-05-01-05-25, as callers
 * expect of the service.
 */
public class ZeroTouchProvisioningImpl
{
	/** Message code of the service for a subscriber that already exists. */
	public static final String MSG_CODE_ADD_SUBSCRIBER_EXIST = "ACT-05-01-05-25";

	/** Subscriber IDs by account login. */
	private static final Map<String, Set<String>> subscribers = new HashMap<String, Set<String>>();

	private final String login;
	private final String password;

	public ZeroTouchProvisioningImpl(String login, String password)
	{
		this.login = login;
		this.password = password;
	}

	/**
	 * Checks that the account's credentials are given.
	 */
	public void testConnection() throws ZTPApiException
	{
		if (StringUtil.isEmpty(login) || StringUtil.isEmpty(password))
			throw new ZTPApiException("ZTP login failed: login and password are required.", "");
	}

	/**
	 * Adds the subscriber ID to the account.
	 */
	public void createSubscriber(String accountID) throws ZTPApiException
	{
		testConnection();
		if (StringUtil.isEmpty(accountID))
			throw new ZTPApiException("ZTP subscriber ID is required.", "");
		synchronized (subscribers)
		{
			Set<String> ids = subscribers.get(login);
			if (ids == null)
			{
				ids = new HashSet<String>();
				subscribers.put(login, ids);
			}
			if (!ids.add(accountID))
				throw new ZTPApiException("ZTP subscriber " + accountID + " already exists.",
						MSG_CODE_ADD_SUBSCRIBER_EXIST);
		}
		Log.debug("ZTP subscriber " + accountID + " created for " + login);
	}
}
