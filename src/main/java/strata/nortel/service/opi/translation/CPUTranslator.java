/*
 * Copies call pick-up groups field by field between data objects and value objects, and builds
 * agent states from the data objects. The pilot directory numbers change form on the way: on the
 * A2 side they are an array of number keys, on the strata side a Vector of name strings, and the
 * order is kept both ways. The static methods share no state, and each one creates new objects on
 * every call.
 */
package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.callpickup.CPUAgentStatusDO;
import com.nortelnetworks.ws.callpickup.CPUDNNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUGroupDO;
import com.nortelnetworks.ws.callpickup.CPUPilotDNDO;

import java.util.Vector;

import strata.nortel.service.opi.vo.CPUAgentStatus;
import strata.nortel.service.opi.vo.CPUGroup;
import strata.nortel.service.opi.vo.CPUPilotDN;

/**
 * Converts call pick-up groups and agent states between the A2 data objects and the strata value
 * objects. A null input gives null.
 */
public class CPUTranslator {

	public static CPUGroup toAPIGroup(CPUGroupDO groupDO) {
		if (groupDO == null) {
			return null;
		}
		CPUGroup group = new CPUGroup();
		group.setName(groupDO.getName());
		group.setGroupDisplayName(groupDO.getGroupDisplayName());
		group.setAllowActiveSubscriptions(groupDO.isAllowActiveSubscriptions());
		group.setMaxCallQueueSize(groupDO.getMaxCallQueueSize());
		group.setMaxGroupSize(groupDO.getMaxGroupSize());
		CPUPilotDNDO pilotDO = groupDO.getPilotDN();
		// A group with no pilot keeps its pilot unset. A pilot whose number array is null still
		// gets a CPUPilotDN, which holds a null Vector, so the two cases stay distinct.
		if (pilotDO != null) {
			CPUDNNaturalKeyDO[] dns = pilotDO.getDirNumbers();
			Vector<String> dirNumbers = null;
			if (dns != null) {
				dirNumbers = new Vector<String>();
				for (CPUDNNaturalKeyDO dn : dns) {
					dirNumbers.add(dn.getName());
				}
			}
			group.setPilotDN(new CPUPilotDN(dirNumbers));
		}
		return group;
	}

	public static CPUGroupDO toA2Group(CPUGroup group) {
		if (group == null) {
			return null;
		}
		CPUGroupDO groupDO = new CPUGroupDO();
		groupDO.setName(group.getName());
		groupDO.setGroupDisplayName(group.getGroupDisplayName());
		groupDO.setAllowActiveSubscriptions(group.isAllowActiveSubscriptions());
		groupDO.setMaxCallQueueSize(group.getMaxCallQueueSize());
		groupDO.setMaxGroupSize(group.getMaxGroupSize());
		if (group.getPilotDN() != null) {
			CPUPilotDNDO pilotDO = new CPUPilotDNDO();
			Vector<String> dirNumbers = group.getPilotDN().getDirNumbers();
			if (dirNumbers != null) {
				// The key array is sized to the Vector and filled by index, so a Vector of "A" and
				// "B" gives two keys with those names in the same order.
				CPUDNNaturalKeyDO[] dns = new CPUDNNaturalKeyDO[dirNumbers.size()];
				for (int i = 0; i < dns.length; i++) {
					dns[i] = new CPUDNNaturalKeyDO(dirNumbers.get(i));
				}
				pilotDO.setDirNumbers(dns);
			}
			groupDO.setPilotDN(pilotDO);
		}
		return groupDO;
	}

	public static CPUAgentStatus toAPIAgentStatus(CPUAgentStatusDO statusDO) {
		if (statusDO == null) {
			return null;
		}
		// A status whose agent key is null still gives a value object; its agent name is null and
		// its status is the one the data object holds.
		return new CPUAgentStatus(statusDO.getAgent() == null ? null : statusDO.getAgent().getName(),
				statusDO.getStatus());
	}
}
