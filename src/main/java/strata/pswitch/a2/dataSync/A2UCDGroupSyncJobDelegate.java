/*
 * Supplies the UCD type and getGroupNames to A2NamedGroupSyncJobDelegate, which does the reading,
 * deactivation and writing. getGroupNames asks OPI for the domain's UCD groups and keeps only
 * their names.
 */
package strata.pswitch.a2.dataSync;

import com.nortelnetworks.ws.ucd.UCDGroupDO;

import java.util.HashMap;

import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIManager;

/**
 * Copies the UCD groups of the switch into the database (group type UCD).
 */
public class A2UCDGroupSyncJobDelegate extends A2NamedGroupSyncJobDelegate {

	public A2UCDGroupSyncJobDelegate(A2GroupSyncJob parent, HashMap parameters) {
		super(parent, parameters, "UCD");
	}

	protected String[] getGroupNames(SwitchSummary a2Summary, String domainName) throws Exception {
		UCDGroupDO[] groups = OPIManager.getService().getAllUCDGroupsByDomain(pkSwitch, domainName);
		// A null answer gives an empty array.
		String[] names = new String[groups == null ? 0 : groups.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = groups[i].getName();
		}
		return names;
	}
}
