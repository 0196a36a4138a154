/*
 * Validates an added or changed feature member by scanning the feature actions of its station
 * action for one that is not action type 4, not a deactivation, and whose feature code or parent
 * feature code is /TGRESTR. Finding one ends the check; otherwise a TG_REQ violation carrying the
 * member's feature code is thrown.
 */
package strata.common.rule;

import java.util.Iterator;
import java.util.Vector;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.StationAction;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * Ensure a TGRESTR feature (or one of its child features) is present and not being
 * deactivated on the same station.
 * 
 */
public class SS5ETGRequiredRule extends Rule {

	static final long serialVersionUID = -4427797644988786539L;

    private Vector tgFeatures = new Vector();
	
	public void execute(Object o) throws RuleViolationException {
		FeatureMember fm = null;
		
		if (o instanceof FeatureMember) {
			fm = (FeatureMember) o;
		}
		
		if (fm != null) {
			FeatureAction ftAction = fm.getAction();
	
			// Rule is only invoked on add or change
			if (ftAction == null || (ftAction.getActionTypeCode() ==
				2 || ftAction.getActionTypeCode()
				== 4))
			{
				// A member with no action, or with action type 2 or 4, is not checked.
				return;
			}
            tgFeatures.add("/TGRESTR");

            StationAction stAction = ftAction.getStationAction();
            BOCollection ftActCol = stAction.getFeatureActions();
            Iterator ftActIter =  ftActCol.iterator();

            while ( ftActIter.hasNext() )
            {
                FeatureAction ftActionOther = (FeatureAction)ftActIter.next();
                if (ftActionOther.actionTypeCode !=
                    4 &&
                    !ftActionOther.isDeactivate() &&
                    ( tgFeatures.contains(ftActionOther.getFeatureCode()) ||
                      tgFeatures.contains(ftActionOther.getFeature()
                      .getParentFeatureCode()) )
                   )
                {
                    // One qualifying feature action is enough, so the scan stops at the first
                    // match.
                    return;
                }
            }
      }
        // Reached when no feature action on the station qualifies; the member's feature code
        // becomes the message parameter.
        throw StationValidationUtil.getRuleViolationException("TG_REQ",
                new String[]{fm.getFeatureCode()});
	}
}
