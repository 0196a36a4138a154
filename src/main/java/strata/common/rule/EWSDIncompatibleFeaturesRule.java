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
 * Check for incompatible features
 *
 */
public class EWSDIncompatibleFeaturesRule extends Rule {

	/**
	 * Serialization Id. 
	 */
	static final long serialVersionUID = 3525690737770753120L;
	

	/** Rule parameter values */
	private Hashtable ht = null;
	
	/**
	 * Execution code for checking the incompatible features rule. Input parameter should be 
	 * of type FeatureMember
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
		
		   // Loaded before scanning because each feature on a key is tested against these values.
		   ht = getParameterValues();
		   
		   int numberOfKeys = StationValidationUtil.getNumberOfKeys(fm);
		   // Keys 0 through numberOfKeys inclusive are scanned. For example, with numberOfKeys 3,
		   // keys 0 to 3 are visited, four in all.
		   for (int keyCount = 0; keyCount <= numberOfKeys; keyCount++) {
		   	Iterator i = StationValidationUtil.getFeaturesOnKey(fm,keyCount);
		   	
		   	if (i != null) {
		   		while (i.hasNext()) {
		   			FeatureMember featOnKey = (FeatureMember) i.next();
		   			// The first feature whose code is any parameter value fails the rule.
		   			if (ht.containsValue(featOnKey.getFeatureCode())) {
		   				throw new RuleViolationException(buildSystemMessage(fm));
		   			}
		   		}
		   	}
		   }
			
		}
		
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
		  SystemMessageParameter smp2 = new SystemMessageParameter("1", (String)ht.get("notification"));
		  BOCollection boc = new BOCollection();
		  boc.add(smp);
		  boc.add(smp2);
		  return new FeatureActionMsg("Feature " + fm.getFeatureCode() + " is not compatible with other features.", "INVLD_FEAT", boc);
	  }
	  

}
