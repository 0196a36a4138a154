/*
 * Decides which WML properties are required, steered by the switch summary's wmlLineOption flag,
 * read through DBUtil.getBoolean. With the flag off, propertyIsRequired reports FTCODE as
 * optional; every other case goes to super. checkRequiredProperties rejects blank values, except
 * in KEYLIST, TRC and ALTTRC, for action codes other than 2 and 3.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.db.DBUtil;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public final class WML extends SimpleFeature {

	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember fm) {
		
		boolean wmlLineOption = false;
		wmlLineOption = DBUtil.getBoolean(fm.getSwitchSummary().getProperty("wmlLineOption"));
		if (!wmlLineOption){
			if (propertyDef.getName().equals("FTCODE")){
				return false;
			}
		} 
		
		
		return super.propertyIsRequired(propertyDef, fm);
	}
	
	public void checkRequiredProperties(FeatureMember instance)
	throws RuleViolationException {

		boolean wmlLineOption = false;
		wmlLineOption = DBUtil.getBoolean(instance.getSwitchSummary().getProperty("wmlLineOption"));
		int actionType;
		try {
			// A null action throws here and is mapped to code 3, which skips the check.
			actionType = instance.getAction().getActionTypeCode();
		} catch (NullPointerException npe) {
			actionType = 3; // no action: skip the check
		}

		if (!(actionType == 2	|| actionType == 3)) {
			Iterator i = instance.getProperties().iterator();
			while (i.hasNext()) {
				Property p = (Property) i.next();
				
				// KEYLIST, TRC and ALTTRC may be left blank
				if (!(p.getName().equals("KEYLIST")	||
					p.getName().equals("TRC")	||
					p.getName().equals("ALTTRC"))) {

					// Both branches raise the same VLD_REQPRP message, so a blank FTCODE fails
					// whether the flag is on or off.
					if (p.getName().equals("FTCODE") && p.valueEquals("") && wmlLineOption) {
						FeatureActionMsg msg = new FeatureActionMsg(
								"VLD_REQPRP", new String[] { p.getName(),
										instance.getFeatureCode() });
								throw new RuleViolationException(msg);
					} else 
					if (p.valueEquals("")) {
						FeatureActionMsg msg = new FeatureActionMsg(
								"VLD_REQPRP", new String[] { p.getName(),
										instance.getFeatureCode() });
								throw new RuleViolationException(msg);							
					} 
				}
			}
		}
	}

}
