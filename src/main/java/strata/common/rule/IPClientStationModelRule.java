/*
 * Aligns the station's model code with the IP_CLIENT_TYPE property. When that property is neither
 * empty nor OTHER, and it differs from the current model code ignoring case, the station's model
 * code is overwritten with it. The rule never throws; it changes the station instead.
 */
package strata.common.rule;

import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.Station;
import strata.util.RuleViolationException;

public class IPClientStationModelRule extends Rule {

	static final long serialVersionUID = 3847352558352644323L;

	public IPClientStationModelRule() {}

	public void execute(Object objectToValidate) throws RuleViolationException {
		FeatureMember fm = null;

		if (objectToValidate instanceof FeatureMember){
			fm = (FeatureMember) objectToValidate;
		}

		if (fm != null) {
			Station station = fm.getStation();
			String stationModel = station.getStationModelCode();
			String ipClientModel = fm.getPropertyValue("IP_CLIENT_TYPE");

            if (ipClientModel != null && !ipClientModel.equals("") &&
                !ipClientModel.equals("OTHER") &&
                !stationModel.equalsIgnoreCase(ipClientModel)) {
                    station.setStationModelCode(ipClientModel);
            }
		}
	}
}
