/*
 * Rule that, for a feature member not being deactivated, reads NUMCALLS and checks the keys right
 * after the member's key. Each of those keys must exist on the station and hold only AFCA
 * features; otherwise a RuleViolationException names the missing key or the stray feature.
 */
package strata.common.rule;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;

/**
 * When the feature is added with NUMCALLS call appearances, the following keys
 * must exist on the station and hold only AFCA features.
 */
public class AFCAddsAFCARule extends Rule {
	static final long serialVersionUID = -6946829822163082476L;

	@Override
	public void execute(Object o) throws RuleViolationException {
		FeatureMember fm = null;
		if(o instanceof FeatureMember) {
			fm = (FeatureMember)o;
			
			// nothing to validate when the feature is removed
			if(fm.getAction() != null && fm.getAction().isDeactivate())
				return;
			
			int numcalls = 0;
			try {
				// A missing or non-numeric NUMCALLS makes parseInt throw, and the rule then passes
				// without checks. A count of zero or less skips the loop.
				numcalls = Integer.parseInt(fm.getPropertyValue("NUMCALLS"));
			} catch(NumberFormatException e) {
				return;
			}

            int fKeyNum = fm.getKeyNumber();
			for(int i=0;i<numcalls;i++) {
				++fKeyNum;
				// Example: a member on key 3 with NUMCALLS 2, on a station with 4 keys, checks key
				// 4 and then key 5. Key 5 exceeds 4, so VLD_AFCA_KEY is raised with 5.
				if(fKeyNum>fm.getStation().getNumberOfKeys()) {
					throw new RuleViolationException(buildSystemMessage("VLD_AFCA_KEY", ""+(fKeyNum), null));					
				}
				Key k = fm.getStation().findStationKey(fKeyNum);
				BOCollection fmList = k.getFeatureMembers();
				Iterator fi = fmList.iterator();
				while(fi.hasNext()) {
					FeatureMember f = (FeatureMember)fi.next();
					if(!f.getFeatureCode().equals("AFCA")) {
						throw new RuleViolationException(buildSystemMessage("VLD_AFCA_FT_KEY", f.getFeatureCode(), ""+(fKeyNum)));
					}
				}
			}
			
		}
	}

	/**
	 * A null value adds no parameter, so VLD_AFCA_KEY carries only parameter 0.
	 */
	private FeatureActionMsg buildSystemMessage(String sysMsgCode, String value1, String value2) {
		BOCollection boc = new BOCollection();
		
		if (value1 != null) {
			SystemMessageParameter smp = new SystemMessageParameter("0", value1);
			boc.add(smp);
		}
		
		if (value2 != null) {
			SystemMessageParameter smp = new SystemMessageParameter("1", value2);
			boc.add(smp);
		}

		
		return new FeatureActionMsg(null, sysMsgCode, boc);
	}

}
