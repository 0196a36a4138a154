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
 * <b>Business Requirement</b>: EMK must not be on key 1 and ACD needs to be 
 * assigned on key 1.
 * <b>How to detect</b>: Examine EMK and check that ACD is on key 1; if it
 * is not, a message is generated.  A message is also generated if EMK itself
 * is on key 1.  Stations being deleted are skipped.
 */
public class EMKRule extends Rule {
	static final long serialVersionUID = 5558531022911351034L;

	/* (non-Javadoc)
	 * @see strata.common.bo.Rule#execute(java.lang.Object)
	 */
	@Override
	public void execute(Object obj) throws RuleViolationException {
		FeatureMember fm = null;
		boolean isACDonKeyOne = false;
		if (obj instanceof FeatureMember) {
			fm = (FeatureMember) obj;
		}
		if(fm == null){
			return;
		}
		FeatureAction thisAction = fm.getAction();
		StationAction st = null;
		if (thisAction != null) {
			st = thisAction.getStationAction();
		}
		if (st == null) {
			return;
		}
		// Station actions with type code 2 are skipped.
		if (st.getActionTypeCode() == 2) {
			return;
		}
		
		// Only the EMK member is examined. Every other feature passes.
		if (fm.getFeatureCode().equals("EMK")) {
			Iterator i = StationValidationUtil
					.getFeaturesOnKey(fm, 1);
			
			while (i.hasNext()) {
				FeatureMember featMember = (FeatureMember) i.next();
				if (featMember.getFeatureCode().equals("ACD")) {
					isACDonKeyOne = true;
					break;
				}
			}
			
			// The ACD check comes first, so an EMK on key 1 without ACD there reports the missing
			// ACD rather than the key 1 placement.
			if(!isACDonKeyOne){
				throw new RuleViolationException(buildSystemMessage(
						"VLD_EMK_ACD_ON_KEY1", fm, "ACD"));
			}
			
			if(fm.getKeyNumber() == 1){
				throw new RuleViolationException(buildSystemMessage(
						"VLD_EMK_NOT_KEY1", fm, null));
			}
		}
	}
	
	
	/**
	 * Parameter 0 is always the feature code. Parameter 1 is added only when an associated feature
	 * is given.
	 */
	private FeatureActionMsg buildSystemMessage(String msg, FeatureMember fm, String associatedFeature) {
		SystemMessageParameter smp = new SystemMessageParameter("0", fm
				.getFeatureCode());
		BOCollection boc = new BOCollection();
		boc.add(smp);
		if(associatedFeature != null){
			smp = new SystemMessageParameter("1", associatedFeature); 
			boc.add(smp);		
		}
		return new FeatureActionMsg("", msg, boc);
	}
}
