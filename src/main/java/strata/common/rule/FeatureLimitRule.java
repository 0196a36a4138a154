package strata.common.rule;

import strata.common.bo.CustomerFeature;
import strata.common.bo.CustomerSummary;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.StationAction;
import strata.common.service.admin.AdminManager;
import strata.util.RuleViolationException;

public class FeatureLimitRule extends Rule
{

    public FeatureLimitRule(){}


    /**
     * This rule performs a feature limit check to determine if the quantity of a feature on a
     * customer is at the limit specified in strata. If the feature limit has been reached and
     * strata is executing the logic to activate another feature with the same feature code, this
     * rule will display a violation.
     * @param objectToValidate the Object being validated against the rule
     * @throws RuleViolationException
     */
    public void execute(Object objectToValidate) throws RuleViolationException
    {
        FeatureMember fm = null;

        if (objectToValidate instanceof FeatureMember)
        {
            fm = (FeatureMember)objectToValidate;
            StationAction stAct = fm.getStation().getStationAction();
            FeatureAction ft = fm.getAction();

            // Without both a feature action and a station action, no limit check is made.
            if ( ft != null && stAct != null )
            {
                //Do not check for feature limit on synch orders.
            	//Synchronizing features could include those on other switches.
            	if (stAct != null &&
                        stAct.getOrder() != null &&
                        stAct.getOrder().isSwitchSynchOrder()) {
                    return;
                }

            	//If the feature is being de-activated, do not perform feature limit or feature
            	//count checks, since the feature being checked is being removed.
                if (ft != null && (ft.isDeactivate() || ft.isModify()) )
                    return;

            	//Perform Feature Count/Feature Limit Checks
            	if (stAct.isActivate() || ft.isActivate())
                {
	            	CustomerSummary customerSummary = AdminManager.getAdminManager().getCustomerSummary(stAct.getPkCustomer());
		            // The customer feature is looked up per switch, by the station action's switch
		            // SID.
		            CustomerFeature cf = customerSummary.getCustomerSwitch(stAct.getSwitchSID()).getCustomerFeature(fm.getFeatureCode());

		            // If the feature has a limit, check to see if adding one more feature is going to
		            // violate that limit.
		            if (cf != null  && cf.isLimited() && cf.getFeatureCount() != null) {
		            	// The limit is inclusive. With limit 5, a count of 4 passes (4+1 = 5),
		            	// while a count of 5 fails (6 > 5).
		            	if (cf.getFeatureCount().intValue()+1 > cf.getFeatureLimit().intValue()) {
		            	    // Message parameters are the feature code and the limit.
		            	    throw new RuleViolationException(new FeatureActionMsg("VLD_FEATURE_LIMIT",
															                      	 new String[] {cf.getFeatureCode(),
															                      	 cf.getFeatureLimit().toString()}));
		            	}
		            }
            	}
            }
        }
    }


}
