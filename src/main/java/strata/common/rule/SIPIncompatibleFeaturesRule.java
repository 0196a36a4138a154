package strata.common.rule;

import java.util.Hashtable;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;

/**
 * Invalid Features combination for SIP Station:
 *  SIP_DATA and ACD and CWT
 *  SIP_DATA and ACD and 3WC
 */
public class SIPIncompatibleFeaturesRule extends Rule {

	private Hashtable ht = null;

    public SIPIncompatibleFeaturesRule() {
    }//no-arg constructor

	public void execute(Object o)
		throws RuleViolationException {

		FeatureMember fm = null;
		boolean sipOnStation = false;
		boolean incompatFeatureWithSIPACD = false;
		boolean incompatFeatureWithSIPWC = false;

		if (o instanceof FeatureMember) {
			fm = (FeatureMember) o;
		}
		if (fm != null) {
			FeatureAction ftAction = fm.getAction();
			//if removing or deactivating, do not validate
			if(ftAction != null &&
					(ftAction.getActionTypeCode() == 2
							|| ftAction.getActionTypeCode() == 4)) {
				return;
			}
			//without an action there is no station action to check
			if(ftAction == null) {
				return;
			}

			// Parameters are read here only for the "notification" text used in the message.
			ht = getParameterValues();

			StationAction stAction = ftAction.getStationAction();
			BOCollection ftActCol = stAction.getFeatureActions();
			Iterator ftActIter = ftActCol.iterator();
			// The flags build up across every feature action on the station action. The violation
			// fires once SIP_DATA, ACD and either CWT or 3WC have all been seen, in any order.
			while(ftActIter.hasNext()) {
				FeatureAction ftActionOther = (FeatureAction)ftActIter.next();
				//ignore features being removed or deactivated
				if(ftActionOther.actionTypeCode == 4
						|| ftActionOther.actionTypeCode == 2) {
					continue;
				}//skip features scheduled for Removal

				//if the features scheduled to be added to station
				if (ftActionOther.getFeatureCode().equals("ACD")) {
					incompatFeatureWithSIPWC = true;
				}
				if (ftActionOther.getFeatureCode().equals("CWT") || ftActionOther.getFeatureCode().equals("3WC")) {
					incompatFeatureWithSIPACD = true;
				}
				if (ftActionOther.getFeatureCode().equals("SIP_DATA")) {
					sipOnStation = true;
				}

				if(incompatFeatureWithSIPACD && sipOnStation && incompatFeatureWithSIPWC) {
					throw new RuleViolationException(buildSystemMessage(fm));
				}

			}//while
		}//not null

	}//execute

	//////////////////////////////////////////////////////////
	////  private methods
	//////////////////////////////////////////////////////////

	private FeatureActionMsg buildSystemMessage(FeatureMember fm) {
		SystemMessageParameter smp = new SystemMessageParameter("0", fm.getFeatureCode());
		// Parameter "0" is this member's feature code and "1" the notification text, which is null
		// when there is no "notification" parameter.
		SystemMessageParameter smp2 = new SystemMessageParameter("1", (String) ht.get("notification"));
		BOCollection boc = new BOCollection();
		boc.add(smp);
		boc.add(smp2);
		return new FeatureActionMsg(
			new StringBuffer().append("ACD is not compatible with CWT or 3WC features on a SIP station. ").toString(),
			"INVLD_FEAT",
			boc);
	}//buildSystemMessage


}//class SIPIncompatibleFeaturesRule
