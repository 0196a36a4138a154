/*
 * Copies a hunt group's name, the name of its group type key and its pilot directory numbers into
 * a strata value object, keeping the order of the numbers.
 */
package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.hunting.HuntDNNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntGroupDO;

import strata.nortel.service.opi.vo.HuntGroup;
import strata.nortel.service.opi.vo.HuntPilotDN;

/**
 * Converts A2 hunt groups to the strata value object. A null input gives null.
 */
public class HuntTranslator {

	public static HuntGroup toAPIGroup(HuntGroupDO groupDO) {
		if (groupDO == null) {
			return null;
		}
		HuntGroup group = new HuntGroup();
		group.setName(groupDO.getName());
		// The type key is reduced to its name; a missing type gives null.
		group.setGroupType(groupDO.getGroupType() == null ? null : groupDO.getGroupType().getName());
		if (groupDO.getPilotDN() != null) {
			HuntDNNaturalKeyDO[] dns = groupDO.getPilotDN().getDirNumbers();
			String[] dirNumbers = null;
			// A pilot whose number array is null still gets a HuntPilotDN, which holds null; keys
			// named A and B give the array {"A", "B"}.
			if (dns != null) {
				dirNumbers = new String[dns.length];
				for (int i = 0; i < dns.length; i++) {
					dirNumbers[i] = dns[i].getName();
				}
			}
			group.setPilotDN(new HuntPilotDN(dirNumbers));
		}
		return group;
	}
}
