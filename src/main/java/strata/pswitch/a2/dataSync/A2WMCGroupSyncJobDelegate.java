package strata.pswitch.a2.dataSync;

import java.util.HashMap;
import java.util.List;

import strata.common.bo.Group;
import strata.common.bo.SwitchSummary;
import strata.common.service.sa.GroupFindCriteria;
import strata.common.service.sa.StationAdminManager;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.db.WhisperAdminDB;
import strata.util.StringUtil;

/**
 * Copies the whisper mode conference groups of the switch into the database (group type WMC). A
 * whisper group is known on the AS by its principal, which a database group keeps in PRINCIPAL_WMC
 * (it keeps no DOMAIN: its domain is its principal's).
 */
public class A2WMCGroupSyncJobDelegate extends A2NamedGroupSyncJobDelegate {

	public A2WMCGroupSyncJobDelegate(A2GroupSyncJob parent, HashMap parameters) {
		super(parent, parameters, "WMC");
		if (StringUtil.isEmpty(domain) && !StringUtil.isEmpty(groupName)) {
			domain = StringUtil.getDomain(new WhisperAdminDB().getPrincipalInLatestVersion(pkSwitch, groupName));
		}
	}

	/** The name of the database group of each principal, or the principal where none has it. */
	protected String[] getGroupNames(SwitchSummary a2Summary, String domainName) throws Exception {
		List<String> principals = OPIManager.getWhisperAsService().getAllPrincipalsByDomainName(a2Summary, domainName);
		String[] names = principals.toArray(new String[principals.size()]);
		for (Group group : (Iterable<Group>) StationAdminManager.getService().getA2SyncGroups(getDbQueryParams())) {
			int i = principals.indexOf(group.getPropertyValue("PRINCIPAL_WMC"));
			if (i >= 0) {
				names[i] = group.getName();
			}
		}
		return names;
	}

	protected void setGroupProperties(Group group, SwitchSummary a2Summary, String domainName, String name) throws Exception {
		if (StringUtil.isEmpty(group.getPropertyValue("PRINCIPAL_WMC"))) {
			group.setPropertyValue("PRINCIPAL_WMC", name);
		}
	}

	protected String getDomain(Group group) {
		return null;
	}

	/** Found by its name alone, as WMC's own lookup leaves DOMAIN out. */
	protected GroupFindCriteria buildCriteria(String groupName, String domain) {
		return super.buildCriteria(groupName, null);
	}
}
