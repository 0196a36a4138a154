package strata.common.rule;

import java.util.Vector;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class SS5ECFMLHGRule extends Rule {

	static final long serialVersionUID = 4158885187327931575L;

	/**
	 * Rejects the listed CF features on a station whose MLHG member is not 1.
	 */
	public void execute(Object context) throws RuleViolationException {

		// SS5EMLHGCFRule checks the same fourteen codes from the MLHG side. The two lists must
		// stay identical for the checks to agree.
		Vector cfFeatures = new Vector();
		cfFeatures.add("/CFBLAC");
		cfFeatures.add("/CFBLFB");
		cfFeatures.add("/CFBLITG");
		cfFeatures.add("/CFIBL");
		cfFeatures.add("/CFV");
		cfFeatures.add("/CFVFB");
		cfFeatures.add("/CFPF");
		cfFeatures.add("/CFIO");
		cfFeatures.add("/CFIDV");
		cfFeatures.add("/CFIV");
		cfFeatures.add("/CFIVC");
		cfFeatures.add("/CFIVCA");
		cfFeatures.add("/CFVITG");
		cfFeatures.add("/CFIAG");

		if (context instanceof FeatureMember) {

			FeatureMember fm = (FeatureMember) context;

			// return if feature not in CF
			if (!cfFeatures.contains(fm.getFeatureCode())) {
				return;
			}

			// return if there is no action or no order

			if (fm.getAction() == null || fm.getAction().getOrder() == null) {
				return;
			}

			// With no MLHG on the station, there is no restriction.
			FeatureMember mlhgFeature = StationValidationUtil.getMLHG(fm);
			if (mlhgFeature == null) {
				return;
			}

			// return if member =1
			if (mlhgFeature.getPropertyValue("MEMBER").equals("1")) {
				return;
			}

			// else throw exception
			throw new RuleViolationException(buildSystemMessage(
					"VLD_CF_MLHG", fm.getFeatureCode()));

		}
	}

	/**
	 * Builds the system message.
	 * 
	 * @param ruleCode
	 * @param featureCode
	 * @return FeatureActionMsg
	 */
	private FeatureActionMsg buildSystemMessage(String ruleCode, String featureCode) {
		BOCollection boc = new BOCollection();
		SystemMessageParameter smp = new SystemMessageParameter("0",
				featureCode);
		boc.add(smp);
		return new FeatureActionMsg(null, ruleCode, boc);

	}
}
