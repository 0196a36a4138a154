/*
 * Passes only when some key of the station carries a feature whose code is one of the rule's
 * parameter values. Delete actions return early and are never checked. Otherwise the keys are
 * scanned in order, and the first match ends the rule successfully. Running out of keys without a
 * match throws VLD_RQ_FEA.
 */
package strata.common.rule;

import java.util.Hashtable;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * Check for missing required features
 *
 */
public class EWSDRequiredFeatureRule extends Rule {

	/**
	 * Serialization Id. 
	 */
	static final long serialVersionUID = 6967978716767883715L;
	
	/** Rule parameter values */
	private Hashtable ht = null;
	
	/* (non-Javadoc)
	 * @see strata.common.bo.Rule#execute()
	 */
	public void execute(Object o) throws RuleViolationException {
		FeatureMember fm = null;
		if (o instanceof FeatureMember)
			fm = (FeatureMember) o;
		
		if(fm != null) {
			
			FeatureAction ft = fm.getAction();
			
			// Don't check for a delete...
			if (ft !=null && ft.getActionTypeCode() == 2)
				return;
					
		   // These parameter values are also read by buildSystemMessage, so they must be loaded
		   // before the throw at the end.
		   ht = getParameterValues();
		   
		   int numberOfKeys = StationValidationUtil.getNumberOfKeys(fm);
		   // The bound is inclusive, covering keys 0 to numberOfKeys. For example, 3 keys means 4
		   // lookups.
		   for (int keyCount = 0; keyCount <= numberOfKeys; keyCount++) {
		   	Iterator i = StationValidationUtil.getFeaturesOnKey(fm,keyCount);
		   	
		   	if (i != null) {
		   		while (i.hasNext()) {
		   			FeatureMember featOnKey = (FeatureMember) i.next();
		   			if (ht.containsValue(featOnKey.getFeatureCode())) {
		   				return;
		   			}
		   		}
		   	}
		   }
			
		}
		// This is reached only when no scanned key held a required feature.
		throw new RuleViolationException(buildSystemMessage(fm));	
	}
	
	/** 
	   * Build the appropriate FeatureActionMsg created from
	   * the proper message code.
	   * 
	   * @param fm FeatureMember object
	   * @return FeatureActionMsg object
	   */
	  private FeatureActionMsg buildSystemMessage(FeatureMember fm){
		  SystemMessageParameter smp = new SystemMessageParameter("0", fm.getFeatureCode());
		  // The notification text comes from the parameter table that execute loaded just before
		  // throwing.
		  SystemMessageParameter smp2 = new SystemMessageParameter("1", (String)ht.get("notification"));
		  BOCollection boc = new BOCollection();
		  boc.add(smp);
		  boc.add(smp2);
		  return new FeatureActionMsg("Feature " + fm.getFeatureCode() + " is only valid with required features", "VLD_RQ_FEA", boc);
	  }
	  
}
