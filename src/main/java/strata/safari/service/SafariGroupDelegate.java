package strata.safari.service;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.cedarpointcom.safariview2.server.oss.config.SVAttribute;
import com.cedarpointcom.safariview2.server.oss.config.SVConfigDesc;
import com.cedarpointcom.safariview2.server.oss.config.SVConfigResp;

import strata.common.bo.AVSConfig;
import strata.common.bo.BOException;
import strata.common.bo.ConfigurationActionConstants;
import strata.common.service.log.Log;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.Timeout;

/**
 * What the Safari group delegates share: a group (an AVSConfig) is sent to or read from the
 * switch's config service as one object of the delegate's type, its properties as the object's
 * attributes.
 */
abstract class SafariGroupDelegate
{
	/** Tries of each request. */
	static final int TRIES = 2;

	protected final Integer pkSwitch;
	protected final AVSConfig config;
	private final String type;

	SafariGroupDelegate(Integer pkSwitch, AVSConfig config, String type)
	{
		this.pkSwitch = pkSwitch;
		this.config = config;
		this.type = type;
	}

	/** The config's properties that have a value, as attributes. */
	SVAttribute[] getAttributes()
	{
		List attrs = new ArrayList();
		for (Iterator it = config.getConfig().getProperties().iterator(); it.hasNext();)
		{
			Property p = (Property) it.next();
			if (p.getValue() != null && p.getValue().length() > 0)
				attrs.add(new SVAttribute(p.getName(), p.getValue()));
		}
		return (SVAttribute[]) attrs.toArray(new SVAttribute[attrs.size()]);
	}

	/**
	 * Sends the request; the result is the response's status (0 for success), or null when the
	 * switch did not answer.
	 */
	Object send(String operation, SVAttribute[] attributes)
			throws Timeout, InterruptedException, IOException, SwitchUnavailable
	{
		SVConfigResp response = request(operation, attributes);
		if (response == null)
			return null;
		if (response.getStatus() != 0)
			Log.error("Safari " + type + " " + operation + " failed: " + response.getMessage());
		return new Integer(response.getStatus());
	}

	SVConfigResp request(String operation, SVAttribute[] attributes)
			throws Timeout, InterruptedException, IOException, SwitchUnavailable
	{
		return (SVConfigResp) new SafariLimitedTrySwitchTask(pkSwitch, TRIES, operation, type, attributes).execute();
	}

	/**
	 * Reads the group from the switch and takes the switch's values into the config, which is
	 * then stored.
	 */
	Object sync() throws Timeout, InterruptedException, IOException, SwitchUnavailable
	{
		SVConfigResp response = request("get", getAttributes());
		if (response == null)
			return null;
		if (response.getStatus() == 0 && response.getPayload() != null)
		{
			for (int i = 0; i < response.getPayload().length; i++)
			{
				SVConfigDesc desc = response.getPayload()[i];
				SVAttribute[] attrs = desc.getAttributes();
				for (int j = 0; attrs != null && j < attrs.length; j++)
				{
					Property p = config.getConfig().getProperty(String.valueOf(attrs[j].getKey()));
					if (p == null)
						continue;
					try
					{
						p.setValue(attrs[j].getValue());
					}
					catch (PropertyTypeException e)
					{
						Log.error(e, "Safari " + type + " value refused: " + attrs[j].getKey());
					}
				}
			}
			try
			{
				// the values set on the config's properties leave the config itself unmodified
				config.setIsModified(true);
				config.store();
			}
			catch (BOException e)
			{
				Log.error(e, "Error storing synchronized Safari " + type);
				IOException io = new IOException("Error storing synchronized Safari " + type);
				io.initCause(e);
				throw io;
			}
		}
		return new Integer(response.getStatus());
	}

	/** The operation of an action: activate adds, deactivate deletes, others update. */
	static String getOperation(int actionTypeCode)
	{
		switch (actionTypeCode)
		{
			case ConfigurationActionConstants.ACTIVATE:
				return "add";
			case ConfigurationActionConstants.DEACTIVATE:
				return "delete";
			default:
				return "update";
		}
	}
}
