package strata.common.rule;

import java.util.Hashtable;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;

/**
 * Fail if Feature added is assigned to a station whose category is one of the
 * rule's parameter values.
 *
 */
public class EWSDCategoryIncompatibles extends Rule {

	/**
	 * Serialization Id. 
	 */
	static final long serialVersionUID = -1034525958786590249L;

	/** Rule parameter values */
	private Hashtable ht = null;
	
	/**
	 * Execution code for checking the EWSD Category Incompatible rule. Input parameter should be 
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
			
			// Loaded before the check because the category is tested against these values.
			ht = getParameterValues();
			
			String category = fm.getStation().findFeatureMember(0, "DN").getPropertyValue("CAT");
		   
		    
		   // Matches against parameter values, not keys. For example, if any parameter value is
		   // "IBA", a CAT IBA station fails.
		   if (ht.containsValue(category))
		   {
			  throw new RuleViolationException(buildSystemMessage(fm, category));	
		   }
		   
		}
		
	}
	
	/** 
	   * Build the appropriate FeatureActionMsg created from
	   * the proper message code.
	   * 
	   * @param fm FeatureMember object
	   * @param category the station category
	   * @return FeatureActionMsg object
	   */
	  private FeatureActionMsg buildSystemMessage(FeatureMember fm, String category){
		  // Parameter "0" is the feature code and "1" is the offending category.
		  SystemMessageParameter smp0 = new SystemMessageParameter("0", fm.getFeatureCode());
		  SystemMessageParameter smp1 = new SystemMessageParameter("1", category);
		  BOCollection boc = new BOCollection();
		  boc.add(smp0);
		  boc.add(smp1);
		  return new FeatureActionMsg("Feature " + fm.getFeatureCode() + " cannot be on a CAT = " + category + " station",
		  							   "VLD_EWSD_CAT_FEAT", boc);
	  }
	  

}
