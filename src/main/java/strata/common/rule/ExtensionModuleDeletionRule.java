/*
 * Clears features from station keys that an M518 module no longer supports, using
 * StationValidationUtil.deleteFeaturesOnKey. Only feature code M518 is handled; other codes and
 * non-FeatureMember input do nothing. A delete action clears keys 12 through the station's key
 * count. Otherwise the QUANTITY property decides which fixed key blocks are cleared.
 */
package strata.common.rule;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class ExtensionModuleDeletionRule extends Rule {

	/**
	 * Serialization Id. 
	 */
	static final long serialVersionUID = 2681317533665790830L;

    /**
     * When deleting M518, the features on all keys from 12 on are deleted.
     * With quantity 3 nothing is deleted.
     * With quantity 2 the features on keys 48 to 65 are deleted.
     * With quantity 1 the features on keys 30 to 65 are deleted.
     */
	public void execute(Object o) throws RuleViolationException {
	
		FeatureMember fm = null;
		if (o instanceof FeatureMember)
			fm = (FeatureMember) o;
		if (fm != null && fm.getFeatureCode().equals("M518")) {
			processM518(fm);
		}

	}
    
    private void processM518(FeatureMember fm) throws RuleViolationException {
        FeatureAction thisAction = fm.getAction();

        // Action type code 2 is the code the other rules treat as a delete.
        if (thisAction.getActionTypeCode() == 2) {
            int numOfKeys = StationValidationUtil.getNumberOfKeys(fm);
            // The range is inclusive and bounded by the station's key count. For example, 29 keys
            // means keys 12 to 29 are cleared.
            for (int key = 12; key <= numOfKeys; key++) {
                StationValidationUtil.deleteFeaturesOnKey(fm, key);
            }
        } else {
            // A quantity that is null or anything other than 1, 2 or 3 deletes nothing.
            String quantity = fm.getPropertyValue("QUANTITY");
            if ((quantity != null) && (quantity.equals("3"))) {
                return;
            } else if (quantity != null && quantity.equals("2")) {
                if (StationValidationUtil.getNumberOfKeys(fm) > 47) {
                    // The guard only checks that key 48 exists; the loop still runs to the fixed
                    // key 65. For example, with 50 keys, keys 48 to 65 are all passed in.
                    for (int key = 48; key <= 65; key++) {
                        StationValidationUtil.deleteFeaturesOnKey(fm, key);
                    }
                }
            } else if (quantity != null && quantity.equals("1")) {
                if (StationValidationUtil.getNumberOfKeys(fm) > 47) {
                    for (int key = 48; key <= 65; key++) {
                        StationValidationUtil.deleteFeaturesOnKey(fm, key);
                    }
                }
                // The key count is read again after the first block has been cleared.
                if (StationValidationUtil.getNumberOfKeys(fm) > 29) {
                    for (int key = 30; key <= 47; key++) {
                        StationValidationUtil.deleteFeaturesOnKey(fm, key);
                    }
                }
            }
        }
    }
    
    
	
}
