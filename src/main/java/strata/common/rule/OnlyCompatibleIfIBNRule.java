/*
 * Checks a feature member on a multi-button station: unless its action is a deactivation, it walks
 * every key from 1 to the station's key count and throws a RuleViolationException as soon as any
 * feature on any key has a code equal to one of the rule's parameter values. Stations that are not
 * multi-button are left alone.
 */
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

public class OnlyCompatibleIfIBNRule extends Rule {

    static final long serialVersionUID = -7216830387565826402L;
	/**
	 * Reloaded from the rule parameters on each execute before the scan; buildSystemMessage reads
	 * the "notification" entry from it, so it must be set first.
	 */
	private Hashtable ht; 
	
	@Override
	public void execute(Object bo) throws RuleViolationException {
		FeatureMember fm = null;
		if (bo instanceof FeatureMember) {
			fm = (FeatureMember) bo;
		} 

		if (fm != null) {
			if (!fm.getStation().isMultiButton()){
				return;
			}
			
			FeatureAction ft = fm.getAction();
			if (ft != null) {
				// action type 2 is a deactivation
				if (ft.getActionTypeCode() ==  2) {
					return;
				}
			}

			ht = getParameterValues();	
			// get the number of keys
			int numberOfKeys = StationValidationUtil.getNumberOfKeys(fm);
			// go through each key and get the features on the key
				for (int keyCount = 1; keyCount <= numberOfKeys; keyCount++) {
					// A key with no features may yield null, and that key is skipped; keys are
					// numbered from 1 through numberOfKeys inclusive.
					Iterator i = StationValidationUtil.getFeaturesOnKey(fm, keyCount);
					if (i != null){
						while (i.hasNext()) {					
							FeatureMember featOnKey = (FeatureMember) i.next();
							// throw an exception if it's found on the station 
							if (ht.containsValue(featOnKey.getFeatureCode())) {
								throw new RuleViolationException(buildSystemMessage(fm));
							}
						}
					}
			}
		}
	}

	/**
	 * Parameter "0" carries the validated member's own code, not the matching feature's; parameter
	 * "1" is the "notification" rule parameter.
	 */
	private FeatureActionMsg buildSystemMessage(FeatureMember fm) {
		SystemMessageParameter smp = 
			new SystemMessageParameter("0", fm.getFeatureCode());

		SystemMessageParameter smp2 = 
			new SystemMessageParameter("1", (String)ht.get("notification"));

		BOCollection boc = new BOCollection();

				
		boc.add(smp);
		boc.add(smp2);

        return new FeatureActionMsg( "Feature " + fm.getFeatureCode() +
                " is incompatible with other features when MBS",
                "VLD_NOT_MB",
                boc);
	}
}
