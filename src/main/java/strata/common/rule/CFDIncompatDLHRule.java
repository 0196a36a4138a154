package strata.common.rule;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

/**
 * CFD and DLH cannot both be on a station. Adding one while the other exists fails.
 */
public class CFDIncompatDLHRule extends Rule
{

	static final long serialVersionUID = -6617924154505854310L;

	@Override
	public void execute(Object o) throws RuleViolationException
	{
		FeatureMember fm = null;
		if(o instanceof FeatureMember) {
			fm = (FeatureMember) o;

			// Any code other than CFD is treated as DLH, so this rule fits only those two
			// features.
			String incompatFeatCode = (fm.getFeatureCode().equals("CFD") ? "DLH" : "CFD");
			
			// Switch synch orders are never checked.
			if (fm.getOrder().isSwitchSynchOrder())
				return;
			
			//Only checked when the feature is being added
			if(fm.isBeingActivated())
			{
				//if the other feature exists on the station, don't allow the order
				if(!fm.getStation().getFeatureMembersOnStation(incompatFeatCode).isEmpty())
				{
					// The new feature's code comes first, then the code of the feature already
					// present.
					throw new RuleViolationException(new FeatureActionMsg("INVLD_FEAT", new String[] {fm.getFeatureCode(), incompatFeatCode}));
				}
			}
		}
	}
}
