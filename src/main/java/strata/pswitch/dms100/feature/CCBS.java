/*
 * Adds two station rules after the inherited international validation of CCBS.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

/**
 * Description:
 * <br>
 * Feature class file for International Call Completion
 * <br>
 * 
 * */
public class CCBS extends InternationalFeature {
    
	static final long serialVersionUID = 1L;

	
	public void validate(FeatureMember instance) throws RuleViolationException {
	   super.validate(instance);
	   String stationType = instance.getStation().getStationTypeCode();
	   String oQueueVal = instance.getPropertyValue("OQUEUE");
	   // On any station type but IBN, OQUEUE may only be null, empty or "1"; anything else throws
	   // VLD_O_QUEUE.
	   if (!stationType.equals("IBN") && (oQueueVal != null) && !oQueueVal.equals("") && !oQueueVal.equals("1")) {
		   throw new RuleViolationException(new FeatureActionMsg("VLD_O_QUEUE"));	
	   }
	   
	   // Multi-button stations may not hold CCBS on key 1.
	   if (instance.isMultiButton() && (instance.getKeyNumber() == 1)) {
		   throw new RuleViolationException(new FeatureActionMsg("CCBS_MBS_KEY1"));	
	   }
   }
}
