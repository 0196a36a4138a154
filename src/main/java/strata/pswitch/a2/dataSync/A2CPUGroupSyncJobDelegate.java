/*
 * Supplies the CALLPICKUP type and getGroupNames to A2NamedGroupSyncJobDelegate, which does the
 * reading, deactivation and writing. getGroupNames asks OPI for the domain's call pickup groups
 * and keeps only their names.
 */
package strata.pswitch.a2.dataSync;

import com.nortelnetworks.ws.callpickup.CPUGroupDO;

import java.util.HashMap;

import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIManager;

/**
 * Copies the call pickup groups of the switch into the database (group type CALLPICKUP).
 */
public class A2CPUGroupSyncJobDelegate extends A2NamedGroupSyncJobDelegate {

	public A2CPUGroupSyncJobDelegate(A2GroupSyncJob parent, HashMap parameters) {
		super(parent, parameters, "CALLPICKUP");
	}

	protected String[] getGroupNames(SwitchSummary a2Summary, String domainName) throws Exception {
		CPUGroupDO[] groups = OPIManager.getService().getAllCPUGroupsByDomain(pkSwitch, domainName);
		// A null answer gives an empty array.
		String[] names = new String[groups == null ? 0 : groups.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = groups[i].getName();
		}
		return names;
	}
}
