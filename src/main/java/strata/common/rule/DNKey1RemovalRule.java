/*
 * Checks that the DN on key 1 is not removed while no other line still holds a DN. When the member
 * being validated is itself the key-1 DN and no other line has one, it does not complain; instead,
 * if its own action has type code 2, it re-runs validation on the station's other feature actions.
 * Otherwise it throws VLD_DEL_DN when key 1 has lost its DN and no other line carries one.
 */
package strata.common.rule;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * Checks to make sure that the DN is not being deleted on
 * Key 1 if there is no other Key on the Order containing a
 * (KEEP) DN.
 * 
 */

public class DNKey1RemovalRule extends Rule {

	static final long serialVersionUID = 5558531022911351034L;
	
	public void execute(Object objectToValidate) 
		throws RuleViolationException {
			
		FeatureMember fm = null;
		if (objectToValidate instanceof FeatureMember)
			fm = (FeatureMember) objectToValidate;
		if(fm == null){
			return;
		}
		FeatureAction thisAction = (FeatureAction) fm.getAction();
		StationAction st = null;

        if (thisAction!=null) {
			st = thisAction.getStationAction();
		}
		if(st == null){
			return;
		}

		//skip validation when the station action type code is 2
		if(st.getActionTypeCode() == 2){
			return;
		}
		// This branch always returns, so the VLD_DEL_DN check below only runs for members that are
		// not the sole key-1 DN.
		if(fm.getFeatureCode().equals("DN") && fm.getParentKey().keyNumber == 1 && 
			fm.findOtherLineFeatureMember("DN") == null ){
			if (thisAction.getActionTypeCode() == 2) {
				// Every feature action of the station is revalidated except the DN on key 1, so
				// that feature does not validate itself again.
				for (Iterator iterator = st.getFeatureActions().iterator(); iterator.hasNext();) {
					FeatureAction ft = (FeatureAction) iterator.next();
					FeatureMember fm2 = ft.getTargetFeatureMember();
					if (!fm2.getFeatureCode().equals("DN")) {
						ft.validate();
					} else if (fm2.getFeatureCode().equals("DN") && fm2.getParentKey().keyNumber != 1) {
						ft.validate();
					}
				}
			}
			return;
		}
		// All three conditions are needed: key 1 now has no DN, one was deleted there, and no
		// other line keeps a DN.
		if(StationValidationUtil.getDNFeatureOnKeyOne(fm) == null && StationValidationUtil.wasDNDeletedOnKeyOne(fm)
				&& fm.findOtherLineFeatureMember("DN") == null){
         throw new RuleViolationException(buildSystemMessage(fm));
        }
	}
	
	/**
	 * Message parameter 0 carries the feature code of the member being validated.
	 */
	private FeatureActionMsg buildSystemMessage(FeatureMember fm){
		SystemMessageParameter smp = new SystemMessageParameter("0",fm.getFeatureCode());
		BOCollection boc = new BOCollection();
		boc.add(smp);
		return new FeatureActionMsg("", "VLD_DEL_DN", boc);
	}
	
}
