package strata.common.rule;

import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.StationAction;
import strata.util.RuleViolationException;

/**
 * Description: When a feature is deactivated on a key other than key 1,
 *              the other features on that key are deactivated as well.
 */
public class DNRemovalNotKey1Rule extends Rule {
	/**
	 * A serialization identifier; changing it makes previously serialized instances of this rule
	 * fail to deserialize.
	 */
	static final long serialVersionUID = -1700465761038287815L;

	/* (non-Javadoc)
	 * @see strata.common.bo.Rule#execute(java.lang.Object)
	 */
	@Override
	public void execute(Object obj) throws RuleViolationException {
		FeatureMember fm = null;
		if (obj instanceof FeatureMember)
			fm = (FeatureMember) obj;

		if (fm != null) {
			if (fm.getParentKey().keyNumber == 1) {
				return; // This rule only applies to keys not key 1.
			}

			FeatureAction ft = fm.getAction();
			// Only action type code 2 is handled; members with any other action, or with no
			// action, leave the key untouched.
			if (ft != null && ft.getActionTypeCode() == 2) {
				// If the line feature on this key is itself changing, the other features are not
				// deactivated here.
				if (fm.isLineFeatureChanging(fm.getKeyNumber()))
					return;
				
				Iterator i = fm.getParentKey().getFeatureMembers().iterator();
				if (i == null){
					return; // no Feature on the key
				}
				boolean changedStation = false;
				StationAction st = ft.getStationAction();

				while (i.hasNext()) {
					FeatureMember featOnKey = (FeatureMember) i.next();
					// Compared by identity, so only the member that triggered the rule is skipped.
					if (featOnKey != fm) {
						changedStation |= st.deactivate(fm.getParentKey().keyNumber, 
								featOnKey.getFeatureCode(), true);
					}
				} // END WHILE
				
				// Validation runs once after the loop, and only if at least one deactivate call
				// reported a change.
				if(changedStation)
					st.validate();
			}
		}		
	} //END EXECUTE

} // END CLASS
