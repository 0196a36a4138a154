package strata.common.service.admin;

import java.util.Collections;
import java.util.List;

import strata.pswitch.a2.verticalServiceCode.VerticalServiceCode;

/**
 * Keeps only the vertical service (star) codes whose service is one of the feature codes
 * assigned to a subscriber's stations (AdminServiceImpl.getStarCodes).
 */
public class StarCodeFilter {

	private List<String> featureList;

	/**
	 * @param featureList the feature codes on the stations, sorted
	 */
	public StarCodeFilter(List<String> featureList) {
		this.featureList = featureList;
	}

	public boolean isAllowed(VerticalServiceCode vsc) {
		String service = vsc.getService();
		return service != null && Collections.binarySearch(featureList, service) >= 0;
	}
}
