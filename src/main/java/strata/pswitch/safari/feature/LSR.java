/*
 * Validates an LSR feature member by first copying the toll-call block onto related blocking
 * properties, then refusing to remove this feature unless the whole station is being deactivated.
 */
package strata.pswitch.safari.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

public class LSR extends SimpleFeature {


	public LSR() {
	}

	public void validate(FeatureMember instance) throws RuleViolationException {

		try {
			String blkDial = instance.getPropertyValue("BlkTollCall");
			// A case-insensitive "true" turns on all four related blocks; any other value leaves
			// them as they are.
			if (blkDial.equalsIgnoreCase("true")) {
				instance.setPropertyValue("BlkIntLongDist", "true");
				instance.setPropertyValue("BlkPayPerCall", "true");
				instance.setPropertyValue("BlkIntraLataCall", "true");
				instance.setPropertyValue("BlkInterLataCall", "true");
			}
		} catch (PropertyTypeException ptex) {
			// The property could not be set, just continue
		}

		// This feature may only be removed when the station itself is deactivated
		if (instance.isBeingDeactivated()) {
			// Removing only this feature fails with VLD_CANNOT_DELETE_FEATURE, naming the
			// feature's abbreviation.
			if (!instance.getAction().getStationAction().isDeactivate()) {
				throw new RuleViolationException(new FeatureActionMsg(
						"VLD_CANNOT_DELETE_FEATURE", new String[]{
							instance.getFeature().getAbbreviation()}));
			}
		}
	}

}
