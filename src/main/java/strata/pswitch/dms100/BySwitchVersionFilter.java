/*
 * Narrows the features the parent filter accepts by the software generic of related switches.
 * Features under the VIDEOCOLLAB or WEBCOLLAB parent codes pass only when an associated summary
 * exists and its generic is either accepted by isVersion18_0_20_0OrLater or equals 17.0.22.0.
 * Features under NAME24 pass only when their own switch's generic is not pre-CVM17. Any other
 * object the parent accepts passes, and anything it rejects fails.
 */
package strata.pswitch.dms100;

import strata.common.bo.SwitchFeature;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.IsSupportedFilter;
import strata.nortel.service.opi.OPIManager;
import strata.pswitch.a2.A2SwitchType;

public class BySwitchVersionFilter extends IsSupportedFilter {

    public boolean meetsCriteria(Object obj) {
        if (super.meetsCriteria(obj)) {

            if (obj instanceof SwitchFeature) {
                SwitchFeature f = (SwitchFeature) obj;
                if (f.getParentFeatureCode().equals("VIDEOCOLLAB")
                        || f.getParentFeatureCode().equals("WEBCOLLAB")) {
                	SwitchSummary associatedA2 = OPIManager.getInstance()
                            .getAssociatedA2SummaryByPkSwitch(f.getKey().pkSwitch);
                    // With no associated switch the feature is rejected and a debug line is
                    // logged.
                    if(associatedA2 == null) {
                    	Log.debug("There is no associated A2 switch for current DMS100 switch.");
                		return false;
                	}
                	
                    if(A2SwitchType.isVersion18_0_20_0OrLater(associatedA2.getSwitchGeneric())) {
                        return true;
                	} else if(associatedA2.getSwitchGeneric().equals("17.0.22.0")) {
                		return true;
                	} else {
                		return false;
                	}
                } else if (f.getParentFeatureCode().equals("NAME24")) {
                    SwitchSummary swsum = SwitchManager.getSwitchManager().getSwitchSummary(
                            f.getKey().pkSwitch);
                    String swGeneric = swsum.getSwitchGeneric();
                    DMSSwitchType swType = (DMSSwitchType) swsum.getSwitchType();
                    // The NAME24 check reads the generic of the feature's own switch, not of an
                    // associated one.
                    if(!DMSSwitchType.isPreCVM17(swGeneric))
                    	return true;
                    else
                    	return false;
                }
            }
            return true;
        }
        return false;
    }
}
