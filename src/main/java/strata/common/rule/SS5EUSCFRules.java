package strata.common.rule;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 *	Ensure the UscfAlw requirements are being passed
 * 	Error 1: UscfAlw must be Y if UscfAct = Y
 *	Error 2: NoDL must be N or blank if USCFALW = Y 
 *	Error 3: UscfAlw must not be Y if MLHG is present
 *	
 */
public class SS5EUSCFRules extends Rule {
	
	static final long serialVersionUID = 2140517331720820892L;
	
	public void execute(Object o) throws RuleViolationException {
		FeatureMember fm = null;
		
		if (o instanceof FeatureMember) {
			fm = (FeatureMember) o;
			
			// Rule is never invoked on delete
			if (fm.getAction() != null
				&& fm.getAction().getActionTypeCode() == 2)
				return;
			
			String uscfalw = fm.getPropertyValue("USCFALW");
			String uscfact = fm.getPropertyValue("USCFACT");
			FeatureMember mlhg = StationValidationUtil.getMLHG(fm);
			StationValidationUtil.getMDNL(fm);
			
			String nodl = fm.getPropertyValue("NODL");
			
			
			//ERROR 2: NoDL must be N or blank if USCFALW = Y 
			if (uscfalw != null && !uscfalw.equals("") && uscfalw.equals("Y")) {
			  if ( nodl != null && !nodl.equals("") && !nodl.equals("N") )
			  	throw new RuleViolationException(
					new FeatureActionMsg("NODL_USCFALW"));
			  if ( mlhg != null  )
			  	throw new RuleViolationException(
					new FeatureActionMsg("MLHG_USCFALW"));
			}
			
			//ERROR 1: UscfAlw must be Y if UscfAct = Y
			if (uscfact != null && !uscfact.equals("") && uscfact.equals("Y") )
				if ( uscfalw == null || uscfalw.equals("") || uscfalw.equals("N") ) 
			  	throw new RuleViolationException(
					new FeatureActionMsg("USCFALW_MUST_BE_Y"));
		}
	}
}
