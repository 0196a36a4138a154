package strata.common.rule;

import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

/*
 * If the Forward-to-DN is entered, it cannot be
 * the same as the DN assigned to the station where the monitored feature is entered
 */
public class CFFwdToDNRule extends Rule {

	static final long serialVersionUID = 4253126364300476191L;

	@Override
	public void execute(Object inputObject) throws RuleViolationException {
		FeatureMember fm = null;
		// Any other input type is silently accepted, as is a member whose forward DN is absent or
		// empty.
		if(inputObject instanceof FeatureMember) {
			fm = (FeatureMember) inputObject;
		} 
		if(fm != null) {
			String fwdToDNVal = fm.getPropertyValue("FWD TO DN");
			if(fwdToDNVal == null || fwdToDNVal.equals("")) {
				return;
			}  
            
			// This is an exact string match against the DN of the station in this action, so the
			// same number written with different formatting does not match.
			if(fm.getAction().getStationAction().getAvailableStation().getDirectoryNumber().equals(fwdToDNVal)) {			    		
				throw getRuleViolationException("VLD_DN_CF_FEAT", new String[]{fwdToDNVal});
			}
		}
	}
}
