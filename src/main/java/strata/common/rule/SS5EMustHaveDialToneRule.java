/*
 * Rejects a feature on a station whose DN feature member has NODL or SUSO set to any value other
 * than empty or N, ignoring case. The DN member comes from StationValidationUtil. The check is
 * skipped when no DN member is found, or when the action is part of a switch synch order or has
 * type code 2.
 */
package strata.common.rule;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class SS5EMustHaveDialToneRule extends Rule {
    static final long serialVersionUID = -4438908140359019695L;

	@Override
	public void execute(Object o) throws RuleViolationException {
		FeatureMember fm = null;		
		
		if (o instanceof FeatureMember) {
			fm = (FeatureMember) o;
			if (fm.getAction() != null && fm.getAction().isPartOfSwitchSynchOrder())
			{
				return; // want to skip this for switch synch orders.
			}
			
			if(fm.getAction() != null && fm.getAction().getActionTypeCode() == 2) {
				return;
			}
			
			FeatureMember dn = StationValidationUtil.getDNFeatureMember(fm.getStation());
			if (dn == null){
				return;
			}
			String nodl = dn.getPropertyValue("NODL");
			String suso = dn.getPropertyValue("SUSO");
			
			// For example NODL "Y" fails while "n" or an empty value passes; NODL is tested before
			// SUSO, and both give the same message.
			if (nodl != null && !nodl.equals("") && !nodl.equalsIgnoreCase("N")) {
				throw new RuleViolationException(buildSystemMessage(fm.getFeatureCode()));
			}
			if (suso != null && !suso.equals("") && !suso.equalsIgnoreCase("N")) {
				throw new RuleViolationException(buildSystemMessage(fm.getFeatureCode()));
			}
		}
	}

	/**
	 * The feature code under check is the only message parameter.
	 */
	private FeatureActionMsg buildSystemMessage(String featureCode) {
		SystemMessageParameter smp = new SystemMessageParameter("0", featureCode);
		BOCollection boc = new BOCollection();
		boc.add(smp);
		return new FeatureActionMsg(null, "MUST_HAVE_DIALTONE", boc);
	}
}
