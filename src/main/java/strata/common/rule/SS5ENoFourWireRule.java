package strata.common.rule;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

/**
 * Refuses any feature member whose OE code starts with N or D, in either case. Deactivations (type
 * 2) and members without an OE code pass.
 */
public class SS5ENoFourWireRule extends Rule {
    static final long serialVersionUID = 8156834301287023770L;

	@Override
	public void execute(Object o) throws RuleViolationException {
		FeatureMember fm = null;		
		if (o instanceof FeatureMember) {
			fm = (FeatureMember) o;
			
			if(fm.getAction() != null && fm.getAction().getActionTypeCode() == 2) {
				return;
			}
			
			if (fm.getOECode() == null || fm.getOECode().equals(""))
			{
				return;
			}
			
			String oeType = fm.getOECode().substring(0, 1);
			
			if (oeType == null || oeType.equals("")) {
				return; // the station has not received an OE code.
			}
			
			if (oeType.equalsIgnoreCase("N") || oeType.equalsIgnoreCase("D")) {
				// Station must be a four-wire to have an OE Code starting with N or D.
				// Four-wire service is not allowed on NORDs.
				throw new RuleViolationException(new FeatureActionMsg("NO_4WIRE_ND"));
			}
		}
	}
}
