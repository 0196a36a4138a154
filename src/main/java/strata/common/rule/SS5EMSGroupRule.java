/*
 * Rejects a feature whose GRP NAME value is already used by a feature that StationValidationUtil
 * returns for the "/MS" code. The check seeds a map with this feature's own value and throws on
 * the first returned member whose non-empty value is equal to it. Actions of type 2 or 4 skip the
 * check, while a null action is still checked.
 */
package strata.common.rule;

import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class SS5EMSGroupRule extends Rule {

    static final long serialVersionUID = 4541515201114697270L;

	@Override
	public void execute(Object o) throws RuleViolationException {
		
		FeatureMember fm = null;
		if (o instanceof FeatureMember) {
			fm = (FeatureMember) o;
		}

		if (fm != null) {

			FeatureAction ftAction = fm.getAction();

			if (ftAction != null && (ftAction.getActionTypeCode() == 2 || ftAction.getActionTypeCode() == 4)) {
			   return; // skipping for deactivate and modify. 
			}
			
			// Only the values of this map are read; its keys play no part.
			@SuppressWarnings("unchecked")
			HashMap map = StationValidationUtil.getSpecifiedFeatureMembers(fm, "/MS");
			// put this feature in the map and look for same GRP NAME 
			HashMap grpNameValues = new HashMap();
			String thisGrpName = fm.getPropertyValue("GRP NAME");
			// The map holds this single entry, so containsValue below acts as an equality test
			// against this feature's GRP NAME.
			grpNameValues.put(thisGrpName, thisGrpName);
			
			Iterator msFeatures = map.values().iterator();
			while (msFeatures.hasNext()) {
				FeatureMember msfm = (FeatureMember) msFeatures.next();
				String msGrpName = msfm.getPropertyValue("GRP NAME");
				// An empty GRP NAME on this feature therefore never causes a match.
				if (!msGrpName.equals("")) { // only match if there is something in the field
					if (grpNameValues.containsValue(msGrpName)) {
						throw new RuleViolationException(buildSystemMessage(fm));
					}
				}
			}
		}
	}



	/**
	 * The collection stays empty; the feature code appears only in the message text.
	 */
	private FeatureActionMsg buildSystemMessage(FeatureMember fm) {
		
		BOCollection boc = new BOCollection();

		return new FeatureActionMsg(
				"Feature " + fm.getFeatureCode() + " has a GRP NAME value that " +
				" another MS feature is already using.",
				"UNIQUE_MS_GROUP", boc);
	}	
}
