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
 * Invalid Features combination:
 * 
 * This rule checks the features on the keys of the station.
 * If one of them is an incompatible feature,
 * a system message will be sent.
 * Incompatible features and the error message are set up in the
 * rule parameters.
 */
public class SS1AIncompatibleFeaturesRule extends Rule {

	static final long serialVersionUID =  -9168007538638329941L;	
	private Hashtable ht = null;
	
	public SS1AIncompatibleFeaturesRule() {
		
    }//no-arg constructor

	public void execute(Object o) throws RuleViolationException {

		FeatureMember fm = null;

		if (o instanceof FeatureMember) {
			fm = (FeatureMember) o;
		}
		if (fm != null) {
			FeatureAction ft = fm.getAction();
			//if removing, do not validate
			if(ft != null && ft.getActionTypeCode() == 2) {
				return;
			}

			//get the incompatible features
			ht = getParameterValues();
            
            Iterator i;
            int numberOfKeys = StationValidationUtil.getNumberOfKeys(fm);
           
            // Keys are scanned from 0 up to and including numberOfKeys.
            for (int keyCount=0; keyCount<=numberOfKeys; keyCount++) {
                i= StationValidationUtil.getFeaturesOnKey(fm,keyCount);
                // A null iterator means the key has no features to check.
                if(i!=null) {
                    while (i.hasNext()) {
                        FeatureMember featOnKey = ((FeatureMember)(i.next()));
                        
                        //if the one of the features on the key is one of the 
                        // incompatible features, then throws rule violation.
                        if (ht.containsValue((featOnKey.getFeatureCode()))) {
                            // The first match throws, so the remaining features and keys are not
                            // scanned.
                            throw new RuleViolationException(
	                				  buildSystemMessage(fm));
                        }
                    }
                }
            }
		}//if
	}
	
	/**
	 * Function Name:buildSystemMessage
	 * @return FeatureActionMsg
	 * @param fm the feature member
	 * Description:  builds the system message for
	 * incompatible features
	 */
	private FeatureActionMsg buildSystemMessage(FeatureMember fm) {
		SystemMessageParameter smp = new SystemMessageParameter("0", fm.getFeatureCode());
		SystemMessageParameter smp2 = new SystemMessageParameter("1", (String)ht.get("notification"));
		BOCollection boc = new BOCollection();
		boc.add(smp);
		boc.add(smp2);
		return new FeatureActionMsg(	
			new StringBuffer().append(
				"Feature " + fm.getFeatureCode() + 
				" is not compatible with other features.").toString(),
			"INVLD_FEAT",
			boc);
	}

}
