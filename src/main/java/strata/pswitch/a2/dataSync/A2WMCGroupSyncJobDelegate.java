package strata.pswitch.a2.dataSync;

import java.util.HashMap;
import java.util.List;

import strata.common.bo.Group;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIManager;

/**
 * Copies the whisper mode conference groups of the switch into the database (group type WMC). A
 * whisper group is known on the AS by its principal, which names the group.
 */
public class A2WMCGroupSyncJobDelegate extends A2NamedGroupSyncJobDelegate {

	public A2WMCGroupSyncJobDelegate(A2GroupSyncJob parent, HashMap parameters) {
		super(parent, parameters, "WMC");
	}

	protected String[] getGroupNames(SwitchSummary a2Summary, String domainName) throws Exception {
		List<String> principals = OPIManager.getWhisperAsService().getAllPrincipalsByDomainName(a2Summary, domainName);
		return principals == null ? new String[0] : principals.toArray(new String[principals.size()]);
	}

	protected void setGroupProperties(Group group, SwitchSummary a2Summary, String domainName, String name) throws Exception {
		group.setPropertyValue("PRINCIPAL_WMC", name);
	}
}
