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
 * Fail if Feature added is assigned to an analog EKTS station.
 *
 */
public class EWSDAnalogRequiredRule extends Rule {

	/**
	 * Serialization Id. 
	 */
	static final long serialVersionUID = 3525690737770753120L;

	/** Rule parameter values */
	private Hashtable ht = null;
	
	/**
	 * Execution code for checking the EWSD Analog rule. Input parameter should be 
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
					
		   // This is the EKTS case that EWSDAnalogEktsRule accepts: ANALOG with first DN CAT EKTS
		   // fails here. CAT is read only for ANALOG stations.
		   if (fm.getStation().getStationTypeCode().equals("ANALOG") &&
              fm.getStation().findFeatureMember(0, "DN").getPropertyValue("CAT").equals("EKTS"))
		   {
			  // Must run before buildSystemMessage, which reads "notification" from ht.
			  ht = getParameterValues();
			  throw new RuleViolationException(buildSystemMessage(fm));	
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
		  // Parameter "0" is the feature code and "1" is the notification parameter value.
		  SystemMessageParameter smp = new SystemMessageParameter("0", fm.getFeatureCode());
		  SystemMessageParameter smp2 = new SystemMessageParameter("1", (String)ht.get("notification"));
		  BOCollection boc = new BOCollection();
		  boc.add(smp);
		  boc.add(smp2);
		  return new FeatureActionMsg("Feature " + fm.getFeatureCode() + " must be on an Analog station", "INVLD_ANALOG_STA", boc);
	  }
	  

}
