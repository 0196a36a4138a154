package strata.common.rule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class SS5EMLHGCFRule extends Rule {

	static final long serialVersionUID = 4235351191643306765L;

	/**
	 * The member under check is kept in a field and replaced on every call.
	 */
	private FeatureMember fm;
	
	/**
	 * Rejects an MLHG whose member is not 1 on a station with one of the
	 * listed CF features.
	 */
	public void execute(Object context) throws RuleViolationException {

		// SS5ECFMLHGRule checks the same fourteen codes from the CF side. The two lists must stay
		// identical for the checks to agree.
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

			fm = (FeatureMember) context;

			if (fm.getFeatureCode().equals("MLHG")) {
				// Inside this branch the first test is always false, so only a MEMBER other than
				// exactly "1" goes on to the CF check.
				if (!fm.getFeatureCode().equals("MLHG")
						|| !fm.getPropertyValue("MEMBER").equals("1")) {

					// return if there is no action or no order

					if (fm.getAction() == null
							|| fm.getAction().getOrder() == null) {
						return;
					} else {
						// Get the CF features of the station and throw an
						// exception if one of them belongs to the listed CF features.

						HashMap cfFeatureMap = StationValidationUtil
								.getSpecifiedFeatures(fm, "/CF");
						// With no /CF features on the station, there is nothing to check.
						if (cfFeatureMap.isEmpty()) {
							return;
						}

						// Now iterate each CF
						for (Iterator iter = cfFeatureMap.keySet().iterator(); iter
								.hasNext();) {
							String featCodeOther = (String) iter.next();
							// The map value, not the key, is matched against the list. The key is
							// reported as the offending feature.
							String parFtCodeOther = (String) cfFeatureMap
									.get(featCodeOther);
							if (cfFeatures.contains(parFtCodeOther)) {
								// The first match ends the check. When several features match,
								// HashMap order decides which one is reported.
								throw new RuleViolationException(
										buildSystemMessage("VLD_MLHG_CF", fm.getFeatureCode(), featCodeOther));
							}
						}

					}
				}
			}
		}
	}

	/**
	 * Builds the system message.
	 * 
	 * @param ruleCode
	 * @param featureCode
	 * @param offendingFeatureCode
	 * @return FeatureActionMsg
	 */
	private FeatureActionMsg buildSystemMessage(String ruleCode, String featureCode, String offendingFeatureCode) {
		
		BOCollection boc = new BOCollection();

		SystemMessageParameter smp0 = new SystemMessageParameter("0", featureCode);
		boc.add(smp0);
		
		SystemMessageParameter smp1 = new SystemMessageParameter("1", offendingFeatureCode);
		boc.add(smp1);

		return new FeatureActionMsg(null, ruleCode, boc);

	}
}
