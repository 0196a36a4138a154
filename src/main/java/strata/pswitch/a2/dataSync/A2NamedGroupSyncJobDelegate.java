package strata.pswitch.a2.dataSync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminManager;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.OPIManager;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * Shared sync of the A2 group types known on the switch by a name within a domain (call pickup,
 * hunting, UCD, teen service, whisper mode conference), in the way of the CUG delegate: the
 * groups of the selected domains are read from the AS, database groups of the type the AS no
 * longer has are deactivated, and every AS group is written through a database-only sync order.
 */
abstract class A2NamedGroupSyncJobDelegate extends A2GroupSyncJobDelegate {

	A2GroupSyncJob job;

	A2NamedGroupSyncJobDelegate(A2GroupSyncJob parent, HashMap parameters, String groupType) {
		super(parameters);
		job = parent;
		setGroupType(groupType);
		setJobName("A2GroupSyncJob");
	}

	/** The names of the groups of this type in the domain. */
	protected abstract String[] getGroupNames(SwitchSummary a2Summary, String domainName) throws Exception;

	/** Sets the type's own properties from the AS group; the name and domain are already set. */
	protected void setGroupProperties(Group group, SwitchSummary a2Summary, String domainName, String name) throws Exception {
	}

	/**
	 * Pairs of {group name, domain}. A domain plus a group name selects that one group; a domain
	 * alone its domain list; otherwise the domains loaded by the base constructor are used.
	 */
	protected Object getGroupData() throws Exception {
		SwitchSummary a2Summary = OPIManager.getInstance().getA2SwitchSummary("A2", pkSwitch);
		List<String[]> groups = new ArrayList<String[]>();
		if (!StringUtil.isEmpty(domain) && !StringUtil.isEmpty(groupName)) {
			// The one group is kept only when the AS has it; otherwise the database copy is
			// deactivated.
			String[] names = getGroupNames(a2Summary, domain);
			for (int i = 0; names != null && i < names.length; i++) {
				if (groupName.equals(names[i])) {
					groups.add(new String[] { groupName, domain });
				}
			}
			return groups.toArray(new String[0][]);
		}
		if (!StringUtil.isEmpty(domain)) {
			domainsToSynchronize = new HashMap();
			for (Object o : A2DomainUtils.getDomainList(domain, a2Summary)) {
				domainsToSynchronize.put(((A2Domain) o).getName(), pkCustomer);
			}
		}
		if (domainsToSynchronize != null) {
			for (Object o : domainsToSynchronize.keySet()) {
				String currentDomain = (String) o;
				try {
					String[] names = getGroupNames(a2Summary, currentDomain);
					for (int i = 0; names != null && i < names.length; i++) {
						groups.add(new String[] { names[i], currentDomain });
					}
				} catch (Exception e) {
					Log.info("No " + getGroupType() + " groups read for domain " + currentDomain + ": " + e.getMessage());
					throw e;
				}
			}
		}
		return groups.toArray(new String[0][]);
	}

	protected void syncWithDB(Object[] response) {
		// A null response means the groups could not be read: nothing is deactivated or written.
		if (response == null) {
			return;
		}
		String[][] groups = (String[][]) response;
		SwitchSummary a2Summary = OPIManager.getInstance().getA2SwitchSummary("A2", pkSwitch);

		BOCollection dbGroups = StationAdminManager.getService().getA2SyncGroups(getDbQueryParams());
		for (String[] asGroup : groups) {
			for (Group group : (Iterable<Group>) dbGroups) {
				if (group.getName().equals(asGroup[0])) {
					dbGroups.remove(group);
					break;
				}
			}
		}
		deactivateGroups(dbGroups);

		for (String[] asGroup : groups) {
			String name = asGroup[0];
			String groupDomain = asGroup[1];
			if (pkCustomer == null) {
				domainPkCustomer = getCustomerWithDomain(StringUtil.getDomain(groupDomain));
			}
			GroupAction ga = getGroupActionForActiveGroup(name, StringUtil.getDomain(groupDomain));
			try {
				job.emitSystemMessage(new SystemMessage("PROCESSING_GROUP", new String[] { getGroupType(), name, groupDomain }));
				ga.getTargetGroup().setName(name);
				ga.getTargetGroup().setPropertyValue("GROUP_NAME", name);
				ga.getTargetGroup().setPropertyValue("GROUP_DISPLAY_NAME", name);
				String description = StringUtil.isEmpty(ga.getTargetGroup().getDescription()) ? name : ga.getTargetGroup().getDescription();
				ga.getTargetGroup().setDescription(description);
				ga.getTargetGroup().setPropertyValue("DOMAIN", groupDomain);
				setGroupProperties(ga.getTargetGroup(), a2Summary, groupDomain, name);
				ga.getOrder().validate();
			} catch (PropertyTypeException pte) {
				Log.error("Couldn't set property value for group property", pte);
				continue;
			} catch (Exception e) {
				Log.error(e, "Error reading " + getGroupType() + " group " + name + " " + groupDomain);
				continue;
			}
			synchronizedExecuteOrder(ga);
			job.emitSystemMessage(new SystemMessage("PROCESSING_GROUP_COMPLETE", new String[] { getGroupType(), name, groupDomain }));
		}
		runSAOrderChange();
	}

	protected void setIncludeSubDomains() {
		includeSubDomains = true;
	}

	private synchronized void synchronizedExecuteOrder(GroupAction ga) {
		executeOrder(ga.getOrder());
	}
}
