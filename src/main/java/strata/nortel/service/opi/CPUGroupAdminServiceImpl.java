/*
 * Connects the call-pickup group API to the remote CPU admin web service. Every method first
 * resolves pkSwitch to a SwitchSummary through getA2Summary. It then wraps the plain names it was
 * given in the service's natural-key objects, asks OPIServiceManager for the CPUAdminIF bound to
 * that summary, and makes one remote call. Results come back as arrays of names, or as CPUGroup
 * and CPUAgentStatus objects built by CPUTranslator. A ProvisioningException from the call is
 * rethrown as an APIException, while RemoteException passes through unchanged.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.callpickup.CPUAdminIF;
import com.nortelnetworks.ws.callpickup.CPUAdminNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUAgentStatusDO;
import com.nortelnetworks.ws.callpickup.CPUDNNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUGroupDO;
import com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.opi.translation.CPUTranslator;
import strata.nortel.service.opi.vo.CPUAgentStatus;
import strata.nortel.service.opi.vo.CPUGroup;
import strata.nortel.service.sopi.BaseWebServiceImpl;

/**
 * Declares no fields of its own, so each call looks up its service handle afresh and calls for
 * different switches do not share state here.
 */
public class CPUGroupAdminServiceImpl extends BaseWebServiceImpl implements
		CPUGroupAdminService {

	/**
	 * Adds the named agent to the named group in the domain; no check is made here that the group
	 * or agent exists or that the agent is not already a member.
	 */
	@Override
	public void addAgentToCPUGroup(Integer pkSwitch, String domainName,
			String groupName, String agentName) throws RemoteException,
			APIException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);
		CPUGroupNaturalKeyDO group = new CPUGroupNaturalKeyDO();
		group.setName(groupName);
		CPUAgentNaturalKeyDO agent = new CPUAgentNaturalKeyDO();
		agent.setName(agentName);

		// The switch lookup, key building and handle lookup all run outside the try, so only a
		// ProvisioningException from the remote call itself is translated.
		CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(a2Summary);
		try {
			cpuService.addAgentToCPUGroup(domain, group, agent);
		} catch (ProvisioningException pe) {
			// Translating keeps the checked exceptions the caller sees to RemoteException and
			// APIException.
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}

	/**
	 * The whole group definition is sent in one call, with the domain given separately from the
	 * group's contents.
	 */
	@Override
	public void addCPUGroup(Integer pkSwitch, String domainName,
			CPUGroup group) throws RemoteException, APIException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);

		CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(a2Summary);
		try {
			// toA2Group runs inside the try, but only a ProvisioningException is caught, so any
			// other failure in translation reaches the caller as is.
			cpuService.addCPUGroup(domain, CPUTranslator.toA2Group(group));
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}

	/**
	 * Links an admin to a group by name only; the service receives three key objects and nothing
	 * else.
	 */
	@Override
	public void assignAdminToCPUGroup(Integer pkSwitch, String domainName,
			String groupName, String adminName) throws RemoteException,
			APIException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);
		CPUGroupNaturalKeyDO group = new CPUGroupNaturalKeyDO();
		group.setName(groupName);
		CPUAdminNaturalKeyDO admin = new CPUAdminNaturalKeyDO();
		admin.setName(adminName);

		CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(a2Summary);
		try {
			cpuService.assignAdminToCPUGroup(domain, group, admin);
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}

	/**
	 * Returns just the admin names, dropping everything else the key objects carry.
	 */
	@Override
	public String[] getAdminsForCPUGroup(Integer pkSwitch,
			String domainName, String groupName) throws RemoteException,
			APIException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);
		CPUGroupNaturalKeyDO group = new CPUGroupNaturalKeyDO();
		group.setName(groupName);

		CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(a2Summary);
		try {
			CPUAdminNaturalKeyDO[] admins = cpuService.getAdminsForCPUGroup(
					domain, group);
			// A null array from the service is passed on as null rather than turned into an empty
			// array, so callers must handle both null and a zero-length result.
			if (admins == null) return null;
			// The result keeps the service's order and length, for example admins named a and b
			// give the array {"a", "b"}.
			String[] retval = new String[admins.length];
			for (int i = 0; i < admins.length; i++) {
				retval[i] = admins[i].getName();
			}
			return retval;
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}

	@Override
	public String[] getAgentsForCPUGroup(Integer pkSwitch, String domainName,
			String groupName) throws RemoteException, APIException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);
		CPUGroupNaturalKeyDO group = new CPUGroupNaturalKeyDO();
		group.setName(groupName);

		CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(a2Summary);
		try {
			// Agents follow the same name-extraction pattern as getAdminsForCPUGroup, including
			// returning null when the service does.
			CPUAgentNaturalKeyDO[] agents = cpuService.getAgentsForCPUGroup(
					domain, group);
			if (agents == null) return null;
			String[] retval = new String[agents.length];
			for (int i = 0; i < agents.length; i++) {
				retval[i] = agents[i].getName();
			}
			return retval;
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}

	/**
	 * Lists only the group names; use getAllCPUGroupsByDomain when the full group contents are
	 * needed.
	 */
	@Override
	public String[] getAllCPUGroupNamesByDomain(Integer pkSwitch,
			String domainName) throws RemoteException, APIException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);

		CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(a2Summary);
		try {
			CPUGroupNaturalKeyDO[] groups = cpuService
					.getAllCPUGroupNamesByDomain(domain);
			if (groups == null) return null;
			String[] retval = new String[groups.length];
			for (int i = 0; i < groups.length; i++) {
				retval[i] = groups[i].getName();
			}
			return retval;
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}

	/**
	 * Same lookup as the name-only listing, but each group is converted in full by CPUTranslator.
	 */
	@Override
	public CPUGroup[] getAllCPUGroupsByDomain(Integer pkSwitch, String domainName)
			throws RemoteException, APIException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);

		CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(a2Summary);
		try {
			CPUGroupDO[] groups = cpuService
					.getAllCPUGroupsByDomain(domain);
			if (groups == null) return null;
			CPUGroup[] retval = new CPUGroup[groups.length];
			for (int i = 0; i < groups.length; i++) {
				// Groups are converted one at a time into a new array, so the result matches the
				// service array in length and order.
				retval[i] = CPUTranslator.toAPIGroup(groups[i]);
			}
			return retval;
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}

	/**
	 * Fetches one group by domain and group name and converts it to the API form.
	 */
	@Override
	public CPUGroup getCPUGroup(Integer pkSwitch, String domainName,
			String groupName) throws RemoteException, APIException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);
		CPUGroupNaturalKeyDO group = new CPUGroupNaturalKeyDO();
		group.setName(groupName);

		CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(a2Summary);
		try {
			CPUGroupDO grp = cpuService.getCPUGroup(domain, group);
			// A null from the service means no group was returned; it is passed on as null without
			// calling the translator.
			if (grp == null) return null;
			return CPUTranslator.toAPIGroup(grp);
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}

	/**
	 * Finds the group the service associates with the directory number, which travels as the name
	 * of a CPUDNNaturalKeyDO within the given domain.
	 */
	@Override
	public CPUGroup getCPUGroupByDN(Integer pkSwitch, String domainName,
			String dirNumber) throws RemoteException, APIException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);
		CPUDNNaturalKeyDO dn = new CPUDNNaturalKeyDO();
		dn.setName(dirNumber);

		CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(a2Summary);
		try {
			CPUGroupDO grp = cpuService.getCPUGroupByDN(domain, dn);
			if (grp == null) return null;
			return CPUTranslator.toAPIGroup(grp);
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}

	/**
	 * Unlike the domain-scoped lookups, only the admin name is sent, with no domain key.
	 */
	@Override
	public CPUGroup[] getCPUGroupsByAdmin(Integer pkSwitch, String adminName)
			throws RemoteException, APIException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		CPUAdminNaturalKeyDO admin = new CPUAdminNaturalKeyDO();
		admin.setName(adminName);
		
		CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(a2Summary);
		try {
			CPUGroupDO[] groups = cpuService
					.getCPUGroupsByAdmin(admin);
			// null from the service is returned as null; otherwise every group is translated in
			// order.
			if (groups == null) return null;
			CPUGroup[] retval = new CPUGroup[groups.length];
			for (int i = 0; i < groups.length; i++) {
				retval[i] = CPUTranslator.toAPIGroup(groups[i]);
			}
			return retval;
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}

	/**
	 * As with getCPUGroupsByAdmin, only the agent name identifies the lookup, with no domain key.
	 */
	@Override
	public CPUGroup[] getCPUGroupsByAgent(Integer pkSwitch, String agentName)
			throws RemoteException, APIException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		CPUAgentNaturalKeyDO agent = new CPUAgentNaturalKeyDO();
		agent.setName(agentName);
		
		CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(a2Summary);
		try {
			CPUGroupDO[] groups = cpuService
					.getCPUGroupsByAgent(agent);
			if (groups == null) return null;
			CPUGroup[] retval = new CPUGroup[groups.length];
			for (int i = 0; i < groups.length; i++) {
				retval[i] = CPUTranslator.toAPIGroup(groups[i]);
			}
			return retval;
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}
	
	/**
	 * Reads the name of the system service profile the service reports for the group.
	 */
	@Override
	public String getProfileForGroup(Integer pkSwitch, String domainName,
			String groupName) throws RemoteException, APIException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);
		CPUGroupNaturalKeyDO group = new CPUGroupNaturalKeyDO();
		group.setName(groupName);

		CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(a2Summary);
		try {
			SystemSPNaturalKeyDO profile = cpuService
					.getProfileForGroup(domain, group);
			// Unlike the other lookups, a missing profile yields an empty string rather than null,
			// so callers cannot tell it from a profile whose name is empty.
			if (profile == null) return "";
			return profile.getName();
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}
	
	/**
	 * groupName selects the existing group and the translated group supplies its new contents, so
	 * the two are sent as separate arguments.
	 */
	@Override
	public void modifyCPUGroup(Integer pkSwitch, String domainName,
			String groupName, CPUGroup group) throws RemoteException,
			APIException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);
		CPUGroupNaturalKeyDO grpkey = new CPUGroupNaturalKeyDO();
		grpkey.setName(groupName);

		CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(a2Summary);
		try {
			cpuService.modifyCPUGroup(domain, grpkey, CPUTranslator.toA2Group(group));
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}
	
	/**
	 * Reverses assignAdminToCPUGroup using the same three name-based keys.
	 */
	@Override
	public void removeAdminFromCPUGroup(Integer pkSwitch, String domainName,
			String groupName, String adminName) throws RemoteException,
			APIException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);
		CPUGroupNaturalKeyDO grpkey = new CPUGroupNaturalKeyDO();
		grpkey.setName(groupName);
		CPUAdminNaturalKeyDO admin = new CPUAdminNaturalKeyDO();
		admin.setName(adminName);

		CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(a2Summary);
		try {
			cpuService.removeAdminFromCPUGroup(domain, grpkey, admin);
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}
	
	/**
	 * Reverses addAgentToCPUGroup using the same three name-based keys.
	 */
	@Override
	public void removeAgentFromCPUGroup(Integer pkSwitch, String domainName,
			String groupName, String agentName) throws RemoteException,
			APIException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);
		CPUGroupNaturalKeyDO grpkey = new CPUGroupNaturalKeyDO();
		grpkey.setName(groupName);
		CPUAgentNaturalKeyDO agent = new CPUAgentNaturalKeyDO();
		agent.setName(agentName);

		CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(a2Summary);
		try {
			cpuService.removeAgentFromCPUGroup(domain, grpkey, agent);
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}
	
	/**
	 * Removes the group identified by domain and group name; no check of its members is made here
	 * before the call.
	 */
	@Override
	public void removeCPUGroup(Integer pkSwitch, String domainName,
			String groupName) throws RemoteException,
			APIException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);
		CPUGroupNaturalKeyDO grpkey = new CPUGroupNaturalKeyDO();
		grpkey.setName(groupName);

		CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(a2Summary);
		try {
			cpuService.removeCPUGroup(domain, grpkey);
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}
	
	/**
	 * Pairs with getProfileForGroup; the profile name is wrapped in a SystemSPNaturalKeyDO, the
	 * same key type that method reads back.
	 */
	@Override
	public void setProfileForGroup(Integer pkSwitch, String domainName,
			String groupName, String profile) throws RemoteException,
			APIException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);
		CPUGroupNaturalKeyDO grpkey = new CPUGroupNaturalKeyDO();
		grpkey.setName(groupName);
		SystemSPNaturalKeyDO profilekey = new SystemSPNaturalKeyDO();
		profilekey.setName(profile);

		CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(a2Summary);
		try {
			cpuService.setProfileForGroup(domain, grpkey, profilekey);
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}

	/**
	 * Each status record from the service is converted by CPUTranslator.toAPIAgentStatus.
	 */
	@Override
	public CPUAgentStatus[] getCPUAgentStatusByGroup(Integer pkSwitch,
			String domainName, String groupName) throws RemoteException,
			APIException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);
		CPUGroupNaturalKeyDO grpkey = new CPUGroupNaturalKeyDO();
		grpkey.setName(groupName);

		CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(a2Summary);
		try {
			CPUAgentStatusDO[] stats = cpuService.getCPUAgentStatusByGroup(domain, grpkey);
			// A null status array is returned as null, matching the other array lookups in this
			// class.
			if (stats == null) return null;
			CPUAgentStatus[] retval = new CPUAgentStatus[stats.length];
			for (int i = 0; i < stats.length; i++) {
				retval[i] = CPUTranslator.toAPIAgentStatus(stats[i]);
			}
			return retval;
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}
}
