/*
 * Accepts a candidate only if it passes the inherited supported check and is a
 * strata.pswitch.Feature that the station type index for the given switch and station type codes
 * reports as compatible.
 */
package strata.common.service.switchtype;

import strata.pswitch.Feature;

/**
 * Obtains features that are supported by the given LCC.
 */
public class ByLCCFilter extends IsSupportedFilter {

	private String stationType;
	private String switchType;

	public ByLCCFilter(String switchType, String stationType) {
		super();
		this.stationType = stationType;
		this.switchType = switchType;
	}

	public boolean meetsCriteria(Object obj) {

		//must be supported feature first
		if (!super.meetsCriteria(obj)) return false;

		// A FeatureIndex can pass the parent check but still ends here as false, because only
		// Feature objects are tested for station compatibility.
		if (obj instanceof Feature) {
			Feature f = (Feature) obj;
			StationTypeIndex sti = SwitchTypeManager
					.getSwitchTypeIndex(switchType).getStationTypeIndex(
						stationType);
			if (sti.compatibleFeature(f)) return true;
		}
		return false;
	}
}
