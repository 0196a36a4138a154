package strata.common.rule;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

public class CWIRule extends Rule{
    @Override
    public void execute(Object o) throws RuleViolationException {
        FeatureMember fm = null;
        if (o instanceof FeatureMember) {
            fm = (FeatureMember) o;
        }

		// The checks apply only when CEPT is on the station. ICWT must be present for add or
		// change, and if present must be leaving with it on removal.
		if ((fm != null) && (fm.getStation().findFeatureMember("CEPT") != null)){
		    FeatureMember icwt = fm.getStation().findFeatureMember("ICWT");
		    FeatureAction fa = fm.getAction();
			if (fa.isActivate()) {				
			    fm.assertTrue(icwt != null,"VLD_CWT_CEPT_ADD");	
			} else if (fa.isDeactivate()) {
			    fm.assertTrue(icwt == null || icwt.isBeingDeactivated(),"VLD_CWT_CEPT_DEL");
			} else {
			    fm.assertTrue(icwt != null,"VLD_RQ_FEA", new String[] {"CWI","ICWT"});
			}			    
		} 
    }
}
