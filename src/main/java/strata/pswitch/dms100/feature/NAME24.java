/*
 * Requires NAME for NAME24 and treats DISPLAY_NAME as its only required property. An empty
 * DISPLAY_NAME is rejected unless the action type code is 2. NAME's presence is checked after the
 * inherited validation.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class NAME24 extends SimpleFeature {

	static final long serialVersionUID = -753785826442489626L;

	public void validate(FeatureMember instance) throws RuleViolationException {
		super.validate(instance);		
		// NAME24 requires the NAME feature
		if (instance.findFeatureMember("NAME") == null) {
			FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA", new String [] {instance.getFeatureCode(), "NAME"});
			throw new RuleViolationException(msg);
		}
	}


	public boolean propertyIsRequired(PropertyDef propertyDef,
			FeatureMember instance) {
		// Every property other than DISPLAY_NAME returns false, with no fallback to the
		// superclass.
		boolean retVal = false;
		
		if (propertyDef.getName().equals("DISPLAY_NAME")) { 
			retVal = true;
		}
		
		return retVal;
	}

	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
		int actionType = instance.getAction().getActionTypeCode();
		// Only code 2 is skipped here, whereas NAME also skips code 3.
		if(actionType == 2 ) {
			return;
		}
		
		Iterator i = instance.getProperties().iterator();
		while (i.hasNext()) {
		    Property p = (Property)i.next();
		    if (p.getName().equals("DISPLAY_NAME") && p.getValue().equals("")) {
				    FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {p.getName(), instance.getFeatureCode()});
				    throw new RuleViolationException(msg);
		    }
		}
	}

}
