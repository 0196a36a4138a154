/*
 * Rule that rejects adding a feature to a station whose station action keeps or modifies a BNN
 * feature. It takes a FeatureMember and returns for deactivations. Only for activations does it
 * walk every feature action of the owning station action, looking for BNN.
 */
package strata.common.rule;

import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.StationAction;
import strata.util.RuleViolationException;

/**
 * A feature cannot be added while the station keeps or modifies a BNN feature.
 */
public class BNNOdditiesRule extends Rule {

	static final long serialVersionUID = -4945870987187557623L;

    @Override
    public void execute(Object o) throws RuleViolationException {
		FeatureMember fm = null;
		if(o instanceof FeatureMember) {
			fm = (FeatureMember) o;	
		}
		if(fm != null) {
	        FeatureAction ft = fm.getAction();
	        if(ft != null && ft.isDeactivate()) {
	        	return;
	        }
	  
	        // A missing action, or one that is neither an activation nor a deactivation, passes
	        // without a check.
	        if(ft != null && ft.isActivate()) {
	        	checkForBNN(ft);
	        }
	        
		}
	    
	    
    }
    private void checkForBNN(FeatureAction fa) throws RuleViolationException{
    	//get station actions using feature action
    	StationAction sa = fa.getStationAction();
		Iterator i = sa.getFeatureActions().iterator();

		//look for a BNN feature that stays on the station
		while(i.hasNext()) {
			FeatureAction nfa = (FeatureAction)i.next();
			if(nfa.getFeatureCode().equals("BNN")) {
				// A BNN action that is neither kept nor modified does not block the new feature.
				if(nfa.isKeep()||nfa.isModify()) {
		        	throw new RuleViolationException(buildSystemMessage(fa.getFeatureCode()));
		        }
			}
		}    	
    }
    private FeatureActionMsg buildSystemMessage(String code1) {
		return new FeatureActionMsg("Feature "+code1+" cannot be added if feature BNN already exists", "CANT_ADD_IF_BNN", new String[] { code1});
    }
}
