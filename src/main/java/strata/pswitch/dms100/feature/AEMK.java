/*
 * Validates the AEMK feature on a key and limits when its properties can change: the DN on the key
 * must share the station DN's customer group, and properties stay editable only while the feature
 * has no action or is being activated.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class AEMK extends SimpleFeature {

	static final long serialVersionUID = 8064144795024557683L;

	
	/* (non-Javadoc)
	 * @see strata.pswitch.dms100.feature.SimpleFeature#validate(strata.common.bo.FeatureMember)
	 */
	
	public void validate(FeatureMember instance) throws RuleViolationException{
		super.validate(instance);
		
		// Compares CUSTGRP of the station's DN member with that of the DN found from this
		// instance; equals is case-sensitive.
		FeatureMember dn = StationValidationUtil.getDNFeatureMember(instance.getStation());
		
		String custGroupOnKey1 = dn.getPropertyValue("CUSTGRP");
		FeatureMember dnOnThisKey = instance.findFeatureMember("DN");
		String custGroupOnCurrentKey = dnOnThisKey.getPropertyValue("CUSTGRP");
		
		//The DN on this key must be in the same customer group as the station DN
		assertTrue(custGroupOnKey1.equals(custGroupOnCurrentKey), "VLD_AEMK_SAME_CG");
		
	}
	
	/* (non-Javadoc)
	 * @see strata.pswitch.dms100.feature.SimpleFeature#isPropertyEditable(strata.common.bo.FeaturePropertyMember)
	 */
	public boolean isPropertyEditable(FeaturePropertyMember property) {
		
		if (!super.isPropertyEditable(property))
			return false;
		
		FeatureMember ftMember = property.getFeatureMember(); 
		
		// A null action still counts as editable; any action other than activate locks the
		// property.
		if (ftMember.getAction() != null && !ftMember.getAction().isActivate())
			return false;
	
		return true;
	}


}
