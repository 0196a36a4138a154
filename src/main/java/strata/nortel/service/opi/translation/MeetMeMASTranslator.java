package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.meetme.MeetMeMASConfResultsDO;
import com.nortelnetworks.ws.meetme.MeetMeMASUserDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.MeetMeMASConfResultsData;
import strata.nortel.service.opi.vo.MeetMeMASUserData;

/**
 * Converts between the A2 data objects and the strata value objects by copying the properties of the same name and type. A null input gives null.
 */
public class MeetMeMASTranslator {

	public static MeetMeMASUserData convertToGVPPObject(MeetMeMASUserDO value) {
		if (value == null) {
			return null;
		}
		MeetMeMASUserData result = new MeetMeMASUserData();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	public static MeetMeMASConfResultsData convertToGVPPObject(MeetMeMASConfResultsDO value) {
		if (value == null) {
			return null;
		}
		MeetMeMASConfResultsData result = new MeetMeMASConfResultsData();
		BeanUtils.copyProperties(value, result);
		return result;
	}
}
