package strata.common.rule;

import java.util.Hashtable;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * <p>If there is a certain feature on the station then 
 * the station must be marked as an IBN (MB) station.</p>
 */
public class OnlyCompatibleIfMBSRule extends Rule {

    static final long serialVersionUID = -4353390200951813793L;
	private Hashtable ht; 
	
	@Override
	public void execute(Object bo) throws RuleViolationException {
		FeatureMember fm = null;
		if (bo instanceof FeatureMember) {
			fm = (FeatureMember) bo;
		} 

		if (fm != null) {
			// if it's marked as an IBN(MB) station then dont run this logic
			if (fm.getStation().isMultiButton()){
				// Multi-button stations pass. OnlyCompatibleIfIBNRule checks only those.
				return;
			}
			
			FeatureAction ft = fm.getAction();
			if (ft != null) {
				// action type 2 is a deactivation
				if (ft.getActionTypeCode() ==  2) {
					return;
				}
			}
			
			// Kept in a field so buildSystemMessage can read the "notification" entry. Matching is
			// against the table's values, not its keys.
			ht = getParameterValues();
			// get the number of keys
			int numberOfKeys = StationValidationUtil.getNumberOfKeys(fm);
			// go through each key and get the features on the key
				for (int keyCount = 1; keyCount <= numberOfKeys; keyCount++) {
					Iterator i = StationValidationUtil.getFeaturesOnKey(fm, keyCount);
					if (i != null){
						while (i.hasNext()) {					
							FeatureMember featOnKey = (FeatureMember) i.next();
							// throw an exception if it's found on the station 
							if (ht.containsValue(featOnKey.getFeatureCode())) {
								// The first matching feature on any key ends the check. The
								// message names the feature being validated, not the one found.
								throw new RuleViolationException(buildSystemMessage(fm));
							}
						}
					}
			}
		}
	}

	private FeatureActionMsg buildSystemMessage(FeatureMember fm) {
		SystemMessageParameter smp = 
			new SystemMessageParameter("0", fm.getFeatureCode());
            

		SystemMessageParameter smp2 = 
			new SystemMessageParameter("1", (String)ht.get("notification"));

		BOCollection boc = new BOCollection();

				
		boc.add(smp);
		boc.add(smp2);
		return new FeatureActionMsg("Feature " + fm.getFeatureCode() +
				" is incompatible with other features when MBS",
				"VLD_NOTIBN",boc);
	}
}
