/*
 * Checks a member's CWT and PCWT pair, then, when CEPT is on the station, its ICWT dependency. The
 * pair check runs first, so a bad pair is reported before any ICWT problem.
 */
package strata.common.rule;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

public class CWTRule extends Rule {

    static final long serialVersionUID = -6341990138326936926L;

    @Override
    public void execute(Object inputObject) throws RuleViolationException {
        FeatureMember fm = null;

        if (inputObject instanceof FeatureMember) {
            fm = (FeatureMember) inputObject;
        }
        
        String cwt = fm.getPropertyValue("CWT");
        String pcwt = fm.getPropertyValue("PCWT");
        // Only a fully set pair is checked: N/N throws VLD_CWT, N/Y and Y/Y throw CWT_PCWT, and
        // Y/N or any other values pass.
        if ((cwt != null) && (pcwt != null)) {
            if (cwt.equals("N") && pcwt.equals("N"))
                throw new RuleViolationException(buildSystemMessage("VLD_CWT"));
            if (cwt.equals("N") && pcwt.equals("Y"))
                throw new RuleViolationException(buildSystemMessage("CWT_PCWT"));
            if (cwt.equals("Y") && pcwt.equals("Y"))
                throw new RuleViolationException(buildSystemMessage("CWT_PCWT"));
        }
        
		if ((fm != null) && (fm.getStation().findFeatureMember("CEPT") != null)) {  
		    FeatureMember icwt = fm.getStation().findFeatureMember("ICWT");
		    FeatureAction fa = fm.getAction();
			// Adding needs ICWT present, removing needs ICWT absent or leaving too, and any other
			// action needs it present.
			if (fa.isActivate()) {				
			    fm.assertTrue(icwt != null,"VLD_CWT_CEPT_ADD");	
			} else if (fa.isDeactivate()) {
			    fm.assertTrue(icwt == null || icwt.isBeingDeactivated(),"VLD_CWT_CEPT_DEL");
			} else {
			    fm.assertTrue(icwt != null,"VLD_RQ_FEA", new String[] {"CWT","ICWT"});
			}			    
		}        
    }

    /**
     * Messages carry an empty parameter string and an empty collection.
     */
    private FeatureActionMsg buildSystemMessage(String code) {
        BOCollection boc = new BOCollection();        
        return new FeatureActionMsg("", code, boc);
    }
}
