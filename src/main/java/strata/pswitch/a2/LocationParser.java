package strata.pswitch.a2;

import com.nortelnetworks.ws.location.LocationDO;

import strata.nortel.service.opi.vo.LocationInfo;
import strata.util.ParserException;

/**
 * Turns a location read from the AS into the LocationInfo the client shows.
 */
public class LocationParser {

	public LocationInfo parse(LocationDO location) throws ParserException {
		if (location == null || location.getName() == null) {
			throw new ParserException("Location without a name");
		}
		return new LocationInfo(location.getName(), location.getDescription());
	}
}
