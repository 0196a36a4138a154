/*
 * Supplies the HUNTING type and getGroupNames to A2NamedGroupSyncJobDelegate, which does the
 * reading, deactivation and writing. getGroupNames asks OPI for the domain's hunt groups and keeps
 * only their names.
 */
package strata.pswitch.a2.dataSync;

import com.nortelnetworks.ws.hunting.HuntGroupDO;

import java.util.HashMap;

import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIManager;

/**
 * Copies the hunting groups of the switch into the database (group type HUNTING).
 */
public class A2HUNTINGGroupSyncJobDelegate extends A2NamedGroupSyncJobDelegate {

	public A2HUNTINGGroupSyncJobDelegate(A2GroupSyncJob parent, HashMap parameters) {
		super(parent, parameters, "HUNTING");
	}

	protected String[] getGroupNames(SwitchSummary a2Summary, String domainName) throws Exception {
		HuntGroupDO[] groups = OPIManager.getService().getAllHUNTGroupsByDomain(pkSwitch, domainName);
		// A null answer gives an empty array.
		String[] names = new String[groups == null ? 0 : groups.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = groups[i].getName();
		}
		return names;
	}
}
