/*
 * Asks the switch for its auth codes through a limited-try switch task and adds those the database
 * does not yet hold for the switch. execute runs the "get" request. It returns early, without
 * touching the database, when the switch gives no answer, a non-zero status or no payload;
 * otherwise it stores each new code. getValue pulls a named attribute from one returned
 * descriptor.
 */
package strata.safari.service;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import com.cedarpointcom.safariview2.server.oss.config.SVAttribute;
import com.cedarpointcom.safariview2.server.oss.config.SVConfigDesc;
import com.cedarpointcom.safariview2.server.oss.config.SVConfigResp;

import strata.common.bo.AuthCode;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Timeout;

/**
 * Reads the auth codes (object type authCode) of a Safari switch and stores those the database
 * does not hold yet for the switch, active, with their group, switch type and level. The result is
 * the switch's status, 0 for success, or null when the switch did not answer.
 */
public class AuthCodeSyncJobDelegate
{
	private final Integer pkSwitch;

	public AuthCodeSyncJobDelegate(Integer pkSwitch)
	{
		this.pkSwitch = pkSwitch;
	}

	public Object execute() throws Timeout, InterruptedException, IOException, SwitchUnavailable
	{
		SVConfigResp response = (SVConfigResp) new SafariLimitedTrySwitchTask(pkSwitch, SafariGroupDelegate.TRIES,
				"get", "authCode", new SVAttribute[0]).execute();
		if (response == null)
			return null;
		// A failed or empty answer returns its status and leaves the stored codes unchanged.
		if (response.getStatus() != 0 || response.getPayload() == null)
			return new Integer(response.getStatus());

		try
		{
			// The set starts with the switch's stored codes and grows after each store, so a code
			// repeated in the payload is stored once. Example: with B stored, a payload of A, B, A
			// stores only A.
			Set known = new HashSet();
			for (Iterator it = BO.readCollection(AuthCode.class, "a.PK_SWITCH = '" + pkSwitch + "'").iterator(); it.hasNext();)
				known.add(((AuthCode) it.next()).getAuthCode());

			SVConfigDesc[] descs = response.getPayload();
			for (int i = 0; i < descs.length; i++)
			{
				String code = getValue(descs[i], "authCode");
				if (code == null || known.contains(code))
					continue;
				AuthCode authCode = new AuthCode();
				authCode.setPKSwitch(pkSwitch);
				authCode.setAuthCode(code);
				authCode.setDescription(getValue(descs[i], "description"));
				authCode.setAuthGroupCode(getValue(descs[i], "authGroup"));
				authCode.setSwitchType(SwitchManager.getSwitchManager().getSwitchTypeCode(pkSwitch));
				authCode.setAuthLevel(getValue(descs[i], "authLevel"));
				// New codes are stored with status code 1.
				authCode.setStatusCode(1);
				authCode.store();
				known.add(code);
			}
		}
		catch (BOException e)
		{
			// A store failure is logged, not thrown. Codes stored before it stay, the rest of the
			// payload is skipped, and the switch's status is still returned.
			Log.error(e, "Error storing the auth codes of switch " + pkSwitch);
		}
		return new Integer(response.getStatus());
	}

	private String getValue(SVConfigDesc desc, String key)
	{
		SVAttribute[] attrs = desc.getAttributes();
		// The first attribute with the key wins. A descriptor without attributes, or without that
		// key, yields null.
		for (int i = 0; attrs != null && i < attrs.length; i++)
			if (key.equals(attrs[i].getKey()))
				return attrs[i].getValue();
		return null;
	}
}
