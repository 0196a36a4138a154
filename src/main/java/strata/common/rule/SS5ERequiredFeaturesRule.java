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
 * The rule passes if another feature action on the same station, that is not being
 * deleted, has a feature code (or parent feature code) among the rule's parameter values.
 * The "notification" parameter names the required feature group in the message.
 * 
 * WARNING, only works when both features are present together 
 * (can't use this rule for the deactivation of one feature leaving the other)
 */
public class SS5ERequiredFeaturesRule extends Rule {
	   
	static final long serialVersionUID = -3412159761127532681L;
	
	private Hashtable ht;	
		
		/**
		 * Actions of type 2 or 4 on this feature skip the check. Otherwise the rule passes on the
		 * first qualifying action and falls through to the throw if none qualifies.
		 */
		public void execute(Object o) throws RuleViolationException {
		  
		FeatureMember fm = null;
		if (o instanceof FeatureMember) {
			fm = (FeatureMember) o; 
		}
		
		if ( fm != null )
		{
			FeatureAction ftAction = fm.getAction();
	
			// Rule is only invoked on add or change
			if (ftAction == null || ftAction.getActionTypeCode() == 2 || ftAction.getActionTypeCode() == 4)
				return;
			
			// Reloaded on every call and kept in the field so buildSystemMessage can read
			// "notification" from the same table.
			ht = getParameterValues();
			
			StationAction stAction = ftAction.getStationAction();
			
			BOCollection ftActCol = stAction.getFeatureActions();
			Iterator ftActIter =  ftActCol.iterator();
			
			while ( ftActIter.hasNext() )
			{
				FeatureAction ftActionOther = (FeatureAction)ftActIter.next();
				// Hashtable.contains tests values, not keys, so the required codes must be
				// parameter values. Every value counts, including the notification text. Other
				// actions of type 2 or 4 do not satisfy the rule.
				if ( ftActionOther.actionTypeCode != 2 &&
					 ftActionOther.actionTypeCode != 4 &&
					 ( ht.contains(ftActionOther.getFeatureCode()) ||
					   ht.contains(ftActionOther.getFeature().getParentFeatureCode()))
				   )
				{
					return;
				}
			}
	  }
		
		throw new RuleViolationException ( buildSystemMessage( fm ) ); 
	}	
	
		
	private FeatureActionMsg buildSystemMessage(FeatureMember fm)	{
		
		// Parameter "0" is this feature's code and "1" is the notification group name.
		SystemMessageParameter smp = new SystemMessageParameter("0",fm.getFeatureCode());
		SystemMessageParameter smp2 = new SystemMessageParameter("1",(String)ht.get("notification"));
		BOCollection boc = new BOCollection();
		boc.add(smp);
		boc.add(smp2);
		
		return
			new FeatureActionMsg("Feature " + fm.getFeatureCode() + " is only valid with required features",
						"VLD_RQ_FEA",
						boc);
	}
}
