/*
 * Event filter that returns true only for a "client.gui.security.modified" event whose
 * PROFILE_NAME parameter equals the profile given at construction; any other event or profile
 * gives false.
 */
package strata.security;

import strata.common.service.event.EvaluateDef;
import strata.util.ParamSet;

public class SecurityUpdateEvaluateDef implements EvaluateDef
{
	private String profileToCheck;

	public SecurityUpdateEvaluateDef(String pkProfile)
	{
		profileToCheck = pkProfile;
	}

	/**
	 * @see EvaluateDef#evaluate
	 */
	public boolean evaluate(String eventName, ParamSet args)
	{
		if (eventName.equals("client.gui.security.modified"))
		{
			String profile = args.getParam("PROFILE_NAME");
			if ( profileToCheck.equals(profile) )
				return true;
		}
		return false;
	}
}
