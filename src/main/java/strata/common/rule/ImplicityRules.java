/*
 * Runs two property checks on a feature member in a fixed order: first that tn and combinedvmno
 * differ, then that combinedvmno and smsnotificationnumber are not both set. The first failing
 * check throws, so a member that fails both reports only VLD_CANNOT_MATCH. Both checks build their
 * message through one helper, which passes the two property names as parameters "0" and "1".
 */
package strata.common.rule;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Contains rules that are fired in an implicit way for feature members.
 */
public class ImplicityRules extends Rule {

	static final long serialVersionUID = 1187307981559583146L;

	public ImplicityRules() {
	}

	public void execute(Object objectToValidate) throws RuleViolationException {
		combinedVMNoUniquenessRule(objectToValidate);
		combinedVMNoOrSmsNotification(objectToValidate);
	}

	/**
	 * The TN and CombinedVMNO must be different from one another.
	 * @param objectToValidate
	 * @throws RuleViolationException
	 */
	private void combinedVMNoUniquenessRule(Object objectToValidate) throws RuleViolationException {
		FeatureMember fm = null;

		if (objectToValidate instanceof FeatureMember){
			fm = (FeatureMember) objectToValidate;
		}

		if (fm != null) {
			String combinedVMNo = fm.getPropertyValue("combinedvmno");
			String tn = fm.getPropertyValue("tn");

			// The comparison applies only when both values are non-empty by StringUtil.isEmpty.
			// For example, tn 1000 with an empty combinedvmno passes.
			if (!StringUtil.isEmpty(tn) && !StringUtil.isEmpty(combinedVMNo)) {
				if (tn.equals(combinedVMNo)) {
					throw new RuleViolationException(buildSystemMessage("VLD_CANNOT_MATCH",
																		"tn",
																		"combinedvmno"));
				}
			}
		}
	}

	/**
	 * The CombinedVMNO and the SMS notification number cannot both be assigned.
	 * @param objectToValidate
	 * @throws RuleViolationException
	 */
	private void combinedVMNoOrSmsNotification(Object objectToValidate) throws RuleViolationException {
		FeatureMember fm = null;

		if (objectToValidate instanceof FeatureMember){
			fm = (FeatureMember) objectToValidate;
		}

		if (fm != null) {
			String combinedVMNo = fm.getPropertyValue("combinedvmno");
			String smsNotificationNo = fm.getPropertyValue("smsnotificationnumber");

			// Only the presence of both values matters, not their content: combinedvmno 2000 with
			// any non-empty SMS number fails.
			if (!(StringUtil.isEmpty(combinedVMNo)) &&
			    !(StringUtil.isEmpty(smsNotificationNo))) {
			    throw new RuleViolationException(buildSystemMessage("VLD_ONE_PROP",
			                                                        "combinedvmno",
			                                                        "smsnotificationnumber"));
			}
		}
	}

	private FeatureActionMsg buildSystemMessage(String msgCode, String str0, String str1) {
		SystemMessageParameter smp0 = new SystemMessageParameter("0", str0);
		SystemMessageParameter smp1 = new SystemMessageParameter("1", str1);
		BOCollection boc = new BOCollection();
		boc.add(smp0);
		boc.add(smp1);
		String message = "";

		// The readable text is chosen by message code, and an unknown code leaves it empty while
		// the code and parameters still go out. For example, VLD_CANNOT_MATCH with tn and
		// combinedvmno reads "tn and combinedvmno cannot match."
		if (msgCode.equals("VLD_CANNOT_MATCH")) {
			message = str0 + " and " + str1 + " cannot match.";
		} else if (msgCode.equals("VLD_ONE_PROP")){
			message = str0 + " and " + str1 + " cannot both be assigned.";
		}

		return new FeatureActionMsg(message, msgCode, boc);
	}
}
