/*
 * Synchronizes closed user groups between an A2 switch and the station administration database.
 * getGroupData runs inside a switch task started by the inherited execute. It decides which
 * domains to read and hands them to processDomains, which fetches each group by name and pairs it
 * with its domain. syncWithDB then deactivates database groups the switch no longer reports, and
 * writes each switch group into a group action order. Both phases share the superclass fields set
 * from the job parameters, above all domain, groupName, pkCustomer and domainsToSynchronize.
 */
package strata.pswitch.a2.dataSync;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.cug.CUGGroupDO;
import com.nortelnetworks.ws.data.group.GroupNaturalKeyDO;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.stream.Stream;

import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.Order;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminManager;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.OPIManager;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class A2CUGGroupSyncJobDelegate extends A2GroupSyncJobDelegate {
	String PrimaryName = "";
	String SecondaryName = "";
	/**
	 * Parent job through which the start and completion system messages for each group are
	 * emitted.
	 */
	A2GroupSyncJob job;

	/**
	 * The superclass constructor reads the parameters and resolves switch, customer and domains
	 * first. The group type set afterwards is the one the query parameters, search criteria,
	 * orders and messages use later.
	 */
	public A2CUGGroupSyncJobDelegate(A2GroupSyncJob parent, HashMap parameters) {
		super(parameters);
		job = parent;
		setGroupType("CUG");
		setJobName("A2GroupSyncJob");
	}

	/**
	 * Picks one of three paths. A domain with a group name fetches just that group. A domain alone
	 * is expanded through the switch summary into a domain list, each entry mapped to the job's
	 * customer. With no domain, the domains found by the constructor are used. If none of these
	 * applies, an empty array is returned.
	 */
	protected Object[] getGroupData() throws Exception {
		try {
			SwitchSummary a2Summary = OPIManager.getInstance().getA2SwitchSummary("A2", pkSwitch);

			if (!StringUtil.isEmpty(domain)) {
				if (!StringUtil.isEmpty(groupName)) {
					// Replacing the map drops any domains the constructor collected, so only the
					// requested domain is read.
					domainsToSynchronize = new HashMap();
					domainsToSynchronize.put(domain, pkCustomer);
					return processDomains(true, a2Summary);
				}

				BOCollection domainList = A2DomainUtils.getDomainList(domain, a2Summary);
				domainsToSynchronize = new HashMap();

				for (Object o : domainList) {
					A2Domain a2Domain = (A2Domain) o;
					domainsToSynchronize.put(a2Domain.getName(), pkCustomer);
				}
				return processDomains(false, a2Summary);
			}
			if (domainsToSynchronize.size() > 0) {
				CUGGroupDOWrapper[] collectedGroups = processDomains(false, a2Summary);
				return collectedGroups;
			}
		} catch (ProvisioningException pe) {
			throw pe;
		}
		return new CUGGroupDOWrapper[0];

	}

	/**
	 * Walks every key of domainsToSynchronize and appends that domain's groups to the result. A
	 * lookup that fails with either of the two error codes below counts as a domain without groups
	 * and is skipped. Any other provisioning error ends the whole walk.
	 */
	private CUGGroupDOWrapper[] processDomains(boolean isGroupNameSelected, SwitchSummary a2Summary)
			throws Exception, ProvisioningException {


		CUGGroupDOWrapper[] collectedGroups = new CUGGroupDOWrapper[0];
		for (Object o : domainsToSynchronize.keySet()) {
			String currentDomain = (String) o;
			GroupNaturalKeyDO[] cugGroups = null;
			try {
				if (!isGroupNameSelected) {
					// Only natural keys come back here; the full data for each key is fetched by
					// name below.
					cugGroups = OPIManager.getService().getCUGGroupByDomain(pkSwitch, currentDomain);
				} else {
					// In this mode the map holds only the requested domain, so the array is
					// replaced by the single named group rather than appended to.
					CUGGroupDO group = OPIManager.getService().getCUGGroupByName(pkSwitch, domain, groupName);
					CUGGroupDOWrapper cugWrapper = new CUGGroupDOWrapper(group, domain);
					collectedGroups = new CUGGroupDOWrapper[] { cugWrapper };
				}
			} catch (ProvisioningException pe) {
				if (pe.getErrorCode().equals("CUGAdminService.getCUGsByDomainName.001")
						|| pe.getErrorCode().equals("005002")) {
					Log.info("No groups exist for domain " + currentDomain);
					continue;
				} else {
					throw pe;
				}
			}

			if (cugGroups != null) {
				// Earlier domains' results are kept. A group whose lookup fails is logged and
				// aborts the collection, so a partial result is never returned.
				collectedGroups = Stream.concat(Arrays.stream(collectedGroups), Arrays.stream(cugGroups).map(naturalKey -> {
					try {
						return new CUGGroupDOWrapper(
								OPIManager.getService().getCUGGroupByName(pkSwitch, currentDomain, naturalKey.getName()), currentDomain);
					} catch (Exception e) {
						Log.error(e, "Error get UCG Group " + naturalKey.getName() + " " +currentDomain);
						throw new RuntimeException(e);
					}
				}))
				.filter(Objects::nonNull)
				.toArray(CUGGroupDOWrapper[]::new);
			}
		}
		return collectedGroups;

	}

	/**
	 * First, database groups whose names match no switch group are deactivated. Then every switch
	 * group is written into the target group of an order, which is validated and executed. A group
	 * whose property cannot be set is skipped after its start message, so it gets no completion
	 * message. The closing event asks listeners to refresh.
	 */
	protected void syncWithDB(Object[] response) {

		BOCollection dbGroups = StationAdminManager.getService().getA2SyncGroups(getDbQueryParams());
		CUGGroupDOWrapper[] cugDO = (CUGGroupDOWrapper[]) response;

		BOCollection groupsToDeactivate = getGroupsToDeactivate(cugDO, dbGroups);
		deactivateGroups(groupsToDeactivate);
		
		for (CUGGroupDOWrapper scug : cugDO) {
			CUGGroupDO cug = scug.getCUG();
			if (pkCustomer == null) {
				// With no customer from the parameters, the order built next takes its customer
				// from domainPkCustomer, so this must be resolved for each group before its action
				// is fetched.
				domainPkCustomer = getCustomerWithDomain(StringUtil.getDomain(scug.getDomain()));
			}
			GroupAction ga = getGroupActionForActiveGroup(cug.getName(), StringUtil.getDomain(scug.getDomain()));

			try {
				job.emitSystemMessage(new SystemMessage("PROCESSING_GROUP",
						new String[] { getGroupType() , cug.getName(), scug.getDomain() }));
				ga.getTargetGroup().setName(cug.getName());
				ga.getTargetGroup().setPropertyValue("GROUP_NAME", cug.getName());
				ga.getTargetGroup().setPropertyValue("GROUP_DISPLAY_NAME", cug.getName());
				// An existing description is kept; only an empty one is replaced by the group
				// name.
				String description = (StringUtil.isEmpty(ga.getTargetGroup().getDescription())) ? cug.getName()
						: ga.getTargetGroup().getDescription();
				ga.getTargetGroup().setDescription(description);

				ga.getTargetGroup().setPropertyValue("DOMAIN", scug.getDomain());
				ga.getTargetGroup().setPropertyValue("ALLOW_INCOMING_ACCESS",
						Boolean.toString(cug.isIncomingGroupCommAllowed()));
				ga.getTargetGroup().setPropertyValue("ALLOW_OUTGOING_ACCESS",
						Boolean.toString(cug.isOutgoingGroupCommAllowed()));
				ga.getTargetGroup().setPropertyValue("INCOMING_COMM_BARRING",
						Boolean.toString(cug.isIncomingCallBarringAllowed()));
				ga.getTargetGroup().setPropertyValue("OUTGOING_COMM_BARRING",
						Boolean.toString(cug.isOutgoingCallBarringAllowed()));

				ga.getOrder().validate();
			} catch (PropertyTypeException pte) {
				Log.error("Couldn't set property value for group property", pte);
				continue;
			}
			// Sits outside the try, so it runs only when every property was set and the order
			// validated.
			synchronizedExecuteOrder(ga.getOrder());
			job.emitSystemMessage(new SystemMessage("PROCESSING_GROUP_COMPLETE",
					new String[] { getGroupType(), cug.getName(), scug.getDomain() }));

		}
		runSAOrderChange();
	}

	/**
	 * Removes from dbGroups, in place, the first entry whose name equals each switch group's name,
	 * and returns what remains. For example, switch groups A and B against database groups A, B
	 * and C leave only C to be deactivated.
	 */
	private BOCollection getGroupsToDeactivate(CUGGroupDOWrapper[] response, BOCollection dbGroups) {
		for (CUGGroupDOWrapper cugGroupDOWrapper : response) {
			CUGGroupDO dataObj = cugGroupDOWrapper.getCUG();
			for (Group group : (Iterable<Group>) dbGroups) {
				if (group.getName().equals(dataObj.getName())) {
					dbGroups.remove(group);
					break;
				}
			}
		}
		return dbGroups;
	}

	protected void setIncludeSubDomains() {
		// The superclass constructor calls this before looking up defined domains, so that lookup
		// includes sub-domains.
		includeSubDomains = true;
	}

	private SystemMessage buildSystemMessage(String msgType, String value0, String value1, String value2) {
		BOCollection boc = new BOCollection();
		SystemMessageParameter smp0 = new SystemMessageParameter("0", value0);
		boc.add(smp0);
		SystemMessageParameter smp1 = new SystemMessageParameter("1", value1);
		boc.add(smp1);
		SystemMessageParameter smp2 = new SystemMessageParameter("2", value2);
		boc.add(smp2);

		SystemMessage sm = new SystemMessage(msgType, boc);
		return sm;
	}

	/**
	 * Serializes order execution on this delegate instance.
	 */
	private synchronized void synchronizedExecuteOrder(Order order) {
		executeOrder(order);
	}
}
