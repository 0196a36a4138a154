/*
 * Validates the BLF feature on a DMS-100 station. KEYLIST is required only on multi-button
 * stations, and BLFDN is required when activating outside switch synch orders. A non-blank BLFDN
 * must fall within the station's Customer Resource Profile. Through the order's DN status, it must
 * also resolve to an inventoried DN whose usages are all on this switch, none of them MLH, DLH or
 * an MCA-type MDN.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureMember;
import strata.common.bo.Order;
import strata.common.service.log.Log;
import strata.common.service.sa.DNStatus;
import strata.common.service.sa.DNUsage;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class BLF extends SimpleFeature {

	static final long serialVersionUID = -7833888558418993744L;

	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
		if (propertyDef.getName().equals("KEYLIST"))
			return instance.isMultiButton();
		return true;
	}

	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
		// The length call assumes BLFDN is never null; getOrder is only reached for an activation
		// with a blank BLFDN.
		String blfDN = instance.getPropertyValue("BLFDN");

		// BLFDN is required on activation, except for switch synch orders.
		assertFalse((instance.isBeingActivated() && blfDN.length() == 0 && !instance.getOrder().isSwitchSynchOrder()), "VLD_REQPRP",
				new String[] { "BLFDN", instance.getFeatureCode()});
	}

	public void validate(FeatureMember instance) throws RuleViolationException {
		
        super.validate(instance);
        
        CustomerResourceProfile crp = instance.getStationCustomerResourceProfile();
        // The profile check runs before the deactivation exit, so it applies to deactivations too.
        if (crp != null){
			validateFeaturesFromCRP(instance, crp);
		}
        
        // This stuff doesn't need to be checked if we're deactivating
        if(instance.isBeingDeactivated()) return;
        
        Order order = instance.getOrder();
        if(order == null || order.isSwitchSynchOrder()) {
        	return;
        } 
			String blfDN = instance.getPropertyValue("BLFDN");
			// don't validate blank DNs
			if (blfDN.length() == 0) {
				return;
			}
			// The status is looked up by DN and this member's switch; an uninventoried DN and one
			// with no usages both fail with VLD_NOSTATION.
			DNStatus dnStatus = order.getDNStatus(blfDN, instance.getPkSwitch());
			String featureCode;

			if (!dnStatus.isInInventory()) {
				assertTrue(false, "VLD_NOSTATION");				
			}
			
			assertTrue(dnStatus.getUsages().size() > 0, "VLD_NOSTATION");
			for (Iterator i = dnStatus.getUsages().iterator(); i.hasNext(); ) {
				DNUsage usage = (DNUsage) i.next();

				// The DN is mapped to an MLH, DLH, or MCA (mdn). Intern comparison Strings for fast compare.
				featureCode = usage.getFeatureCode().intern();
				// Interning lets == match the string literals, which Java interns; e.g. a usage
				// with code MDN and detail MCA fails with VLD_BLF_MON naming "MDN MCA".
				assertFalse ((featureCode == "MLH" || featureCode =="DLH"), "VLD_BLF_MON", new String[] { featureCode });
                if (featureCode == "MDN") {
					String mdnType = ((String)usage.getDetail()).intern();
					assertFalse (mdnType == "MCA", "VLD_BLF_MON", new String[] { "MDN MCA"} );
                }

				assertFalse (!usage.getPkSwitch().equals(instance.getPKSwitch()), "VLD_BLF_SWITCH_DN");
			}

	}
	/*
	 ** Validation based on Customer Resource Profile 
	 */
	private void validateFeaturesFromCRP(FeatureMember instance, CustomerResourceProfile crp) throws RuleViolationException {     
	           
		  // BLFDN Validation
		  String dN = instance.getPropertyValue("BLFDN"); 
		  // A non-blank BLFDN passes only when the profile has a DN map whose values include it; a
		  // blank BLFDN always passes.
		  if (StringUtil.isNotEmpty(dN) && ( (crp.getDnMap() != null && !crp.getDnMap().containsValue(dN)) || (crp.getDnMap() == null) ) ){
			  Log.error("BLFDN is not assigned to Customer Resource Profile '" + crp.getResourceProfileName() +"'.");
			  throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE", new String[] { "BLFDN", dN, crp.getResourceProfileName()});
		  }         
		
	}
}
