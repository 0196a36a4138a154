package strata.common.rule;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * Fails when a key named by any of DNLIST1 to DNLIST4 carries a DTM feature. Deletes are not
 * checked.
 */
public class EMWDTMRule extends Rule {

	/**
	 * Serialization Id. 
	 */
	static final long serialVersionUID = 5670369409233859935L;
	
	
	/**
	 * Execution code for checking the EMW DTM rule. Input parameter should be 
	 * of type FeatureMember
	 */
	public void execute(Object o) throws RuleViolationException {
		FeatureMember fm = null;
		if (o instanceof FeatureMember)
			fm = (FeatureMember) o;
						
		FeatureAction ft = fm.getAction();
			
		// Don't check for a delete...
		if (ft !=null && ft.getActionTypeCode() == 2)
			return;
		
		// Each DNLIST property holds a key number as decimal text. A null or empty value means
		// that list is unset and is skipped.
		String dnList1 = fm.getPropertyValue("DNLIST1");
		String dnList2 = fm.getPropertyValue("DNLIST2");
		String dnList3 = fm.getPropertyValue("DNLIST3");
		String dnList4 = fm.getPropertyValue("DNLIST4");
		
		if (dnList1 != null && !dnList1.equals("")) {
			// new Integer throws NumberFormatException on non-numeric text, and that is not a
			// RuleViolationException.
			checkForDTM(StationValidationUtil.getFeaturesOnKey(fm, new Integer(dnList1)));	
		} 
		
		if (dnList2 != null && !dnList2.equals("")) {
			checkForDTM(StationValidationUtil.getFeaturesOnKey(fm, new Integer(dnList2)));
		} 
		
		if (dnList3 != null && !dnList3.equals("")) {
			checkForDTM(StationValidationUtil.getFeaturesOnKey(fm, new Integer(dnList3)));
		} 
		
		if (dnList4 != null && !dnList4.equals("")) {
			checkForDTM(StationValidationUtil.getFeaturesOnKey(fm, new Integer(dnList4)));
		} 

	}

	/**
	 * Fails if any of the given features is a DTM feature.
	 *
	 * @param features features on a key, may be null
	 * @throws RuleViolationException
	 */
	private void checkForDTM(Iterator features) throws RuleViolationException {
		
		
		if (features != null) {
			while (features.hasNext()) {
				FeatureMember onKey = (FeatureMember) features.next();
				// Case is ignored, so "dtm" also matches. The first match throws, and later
				// features and lists are not read.
				if (onKey.getFeatureCode().equalsIgnoreCase("DTM"))
				throw new RuleViolationException(
				buildSystemMessage());
				
			}
		}
	}


	private FeatureActionMsg buildSystemMessage() {
		BOCollection boc = new BOCollection();
		
		// The message has empty text and no parameters, so the code EMW_DTM alone identifies it.
		return new FeatureActionMsg("", "EMW_DTM", boc);
		
	}

}
