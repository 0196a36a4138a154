package strata.common.rule;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

public class CFSCMCFRule extends Rule {

	static final long serialVersionUID = -5654232862880006560L;
/*
 * Validates that if a CFS CMCF kit is derived for a station, it cannot simultaneously
 * provision CMCF from the same station.
 */
@Override
public void execute(Object inputObject) throws RuleViolationException
	{
		FeatureMember fm = null;
		if( inputObject instanceof FeatureMember)
		{
			fm = (FeatureMember)inputObject;
		// Deactivation never conflicts, so removing the kit always passes.
		if (fm.getAction().isDeactivate())
			return;
		
		// The CMCF lookup covers the whole station, not just this key. The SIMULT property must be
		// present, since equals is called on its value.
		if (fm.getPropertyValue("SIMULT").equals("Y") 
				&& fm.getStation().findFeatureMember("CMCF") != null)
			throw new RuleViolationException(new FeatureActionMsg("VLD_CFS_CMCF"));
		}
	}
}
