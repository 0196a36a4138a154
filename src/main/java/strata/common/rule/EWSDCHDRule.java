package strata.common.rule;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

/**
 * This Rule fails when the category of the station's DN is IBA.
 */
public class EWSDCHDRule extends Rule {

	/**
	 * Serialization Id. 
	 */
	static final long serialVersionUID = 665439092717464101L;

	/* (non-Javadoc)
	 * @see strata.common.bo.Rule#execute()
	 */
	public void execute(Object o) throws RuleViolationException {
		FeatureMember fm = null;
		// Input that is not a FeatureMember is ignored. Delete actions are checked here as well.
		if (o instanceof FeatureMember) {
			fm = (FeatureMember) o;
			if(fm.getStation().findFeatureMember("DN").getPropertyValue("CAT").equals("IBA")) {
				// The message is built from the code alone, with no parameters.
				throw new RuleViolationException(new FeatureActionMsg("VLD_CHD_IBA"));
			}
		} 

	}

}
