/*
 * Supplies the TEENSERVICE type and getGroupNames to A2NamedGroupSyncJobDelegate, which does the
 * reading, deactivation and writing. getGroupNames asks OPI for the domain's teen groups and keeps
 * only their names.
 */
package strata.pswitch.a2.dataSync;

import com.nortelnetworks.ws.teen.TeenGroupDO;

import java.util.HashMap;

import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIManager;

/**
 * Copies the teen service groups of the switch into the database (group type TEENSERVICE).
 */
public class A2TEENGroupSyncJobDelegate extends A2NamedGroupSyncJobDelegate {

	public A2TEENGroupSyncJobDelegate(A2GroupSyncJob parent, HashMap parameters) {
		super(parent, parameters, "TEENSERVICE");
	}

	protected String[] getGroupNames(SwitchSummary a2Summary, String domainName) throws Exception {
		TeenGroupDO[] groups = OPIManager.getService().getAllTEENGroupsByDomain(pkSwitch, domainName);
		// A null answer gives an empty array.
		String[] names = new String[groups == null ? 0 : groups.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = groups[i].getName();
		}
		return names;
	}
}
