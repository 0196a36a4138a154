/*
 * Matches events whose "station_sid" parameter equals, as text, the station SID given at
 * construction.
 */
package strata.sa;

import strata.common.service.event.EvaluateDef;
import strata.util.ParamSet;

class ProperStationEvaluate implements EvaluateDef{

	int stationSID;
	
	ProperStationEvaluate(int aStationSID){
		stationSID = aStationSID;	
	}
	
	public boolean evaluate(String name, ParamSet ps) {
		// use station_sid to compare;
		if (ps.getParam("station_sid").equals(String.valueOf(stationSID))){
			return true;
		}
		return false;
	}
}
