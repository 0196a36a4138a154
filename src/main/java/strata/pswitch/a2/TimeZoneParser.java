/*
 * parse rewrites the switch config's TimeZones tree by index and stores the switch once. Unlike
 * the per-domain parsers, it rethrows a failed store as a ParserException.
 */
package strata.pswitch.a2;

import strata.common.bo.Switch;
import strata.common.service.log.Log;
import strata.nortel.service.opi.vo.TimeZoneDomainData;
import strata.util.ParserException;

/**
 * Stores the time zones of an A2 switch in its config as TimeZones[i] (name, description),
 * replacing the ones read before.
 */
public class TimeZoneParser {

	private Switch a2;

	public TimeZoneParser(Switch a2) {
		this.a2 = a2;
	}

	public void parse(TimeZoneDomainData[] timeZones) throws ParserException {
		if (timeZones == null) {
			throw new ParserException("No Time Zone data to parse");
		}
		// Clearing first drops zones the AS no longer lists, so an empty array leaves no TimeZones
		// at all.
		a2.getConfig().removeChild("TimeZones");
		for (int i = 0; i < timeZones.length; i++) {
			Log.info("Time zone: " + timeZones[i].getName() + " for switch: " + a2.getSwitchName());
			a2.setConfigPropertyValue("TimeZones[" + i + "].name", timeZones[i].getName());
			a2.setConfigPropertyValue("TimeZones[" + i + "].description", timeZones[i].getDescription());
		}
		try {
			a2.store();
		} catch (Exception e) {
			Log.error(e, "Error saving AS Time Zones.");
			// Only the message text of the cause is kept.
			throw new ParserException("Error saving AS Time Zones: " + e.getMessage());
		}
	}
}
