package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.timezone.TimeZoneDO;

import strata.nortel.service.opi.vo.TimeZoneDomainData;

/**
 * Converts A2 time zones to the strata value objects. A null array gives an empty array.
 */
public class TimeZoneTranslator {

	public static TimeZoneDomainData[] fromASClassType(TimeZoneDO[] timeZoneDOs) {
		if (timeZoneDOs == null) {
			return new TimeZoneDomainData[0];
		}
		TimeZoneDomainData[] datas = new TimeZoneDomainData[timeZoneDOs.length];
		for (int i = 0; i < timeZoneDOs.length; i++) {
			datas[i] = new TimeZoneDomainData(timeZoneDOs[i].getName(), timeZoneDOs[i].getDescription());
		}
		return datas;
	}
}
