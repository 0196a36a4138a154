package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.db.WhisperAdminDB;
import strata.nortel.service.opi.vo.WhisperGroup;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

/**
 *
 * OPI Whisper Admin Service
 */
public class WhisperAdminServiceImpl extends BaseWebServiceImpl implements WhisperAdminService {

	/**
	 * Returns null with a warning when the database holds no principal for the group name in its
	 * latest version. Otherwise the AS is asked for the group, and that call also returns null
	 * when the switch has no whisper service.
	 */
	@Override
	public WhisperGroup getWhisperGroupByName(Integer a2SID, String groupName) throws Exception {
		WhisperAdminDB whisperDb = new WhisperAdminDB();

		String principal = whisperDb.getPrincipalInLatestVersion(a2SID, groupName);
		if (StringUtil.isEmpty(principal)) {
			Log.warning("Warning no principal in AS WMC group " + groupName);
			return null;
		}

		SwitchSummary switchSummary = SwitchManager.getSwitchManager().getSwitchSummary(a2SID);
		return OPIManager.getWhisperAsService().getWhisperGroupByPrincipal(switchSummary, principal);
	}

	/**
	 *
	 * @param asSID primary key from class A2Summary
	 * @param domainName The domain name
	 * @return Whisper group list
	 * @throws RemoteException
	 */
	@Override
	public List<WhisperGroup> getWMCGroupByDomain(Integer asSID, String domainName) throws RemoteException {
		SwitchSummary asSummary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(asSID);

		A2Domain asDomain = A2DomainUtils.getDomain(domainName, asSummary);

                // Stays empty when the domain is a subdomain. Only a parent domain and its child
                // domains are searched.
                List<WhisperGroup> groups = new ArrayList<>();
		Collection<A2Domain> asAllDomains = new BOCollection();

		// A C3C parent could have whisper groups
		if (!asDomain.isSubDomain()) {
			// Get all the child domains of asDomain read from the Switch
			A2DomainUtils.recursiveReadC3CSubDomains(asDomain, asAllDomains, asSummary);
			// The parent is added after its children are read, so its own groups are fetched as
			// well.
			asAllDomains.add(asDomain);

			// Only the keys are used later. Collectors.toMap throws IllegalStateException if two
			// domains share a name.
			Map<String, String> domainsToSynchronize = asAllDomains.stream().collect(Collectors.toMap(A2Domain::getName, A2Domain::getName));
			groups = getWMCGroupBySyncDomains(asSID, domainsToSynchronize);
		}

		return groups;
	}

	/**
	 * Appends one entry per principal, in the order the AS lists them. An entry is null when the
	 * AS group maps to null.
	 */
	private void addGroup(SwitchSummary asSummary, String domainName, List<WhisperGroup> groups) throws RemoteException {
		List<String> principals = OPIManager.getWhisperAsService().getAllPrincipalsByDomainName(asSummary, domainName);
		for (String principal: principals) {
			groups.add(OPIManager.getWhisperAsService().getWhisperGroupByPrincipal(asSummary, principal));
		}
	}

	/**
	 * Returns a list of whisper groups for all the domains in the specified switch
	 *
	 * @param asSID primary key from class A2Summary
	 * @param domainsToSynchronize Map of domains where we want to get the whisper groups
	 * @return a list of whisper groups from the domains specified in the map
	 * @throws RemoteException error getting data from switch
	 */
	@Override
	public List<WhisperGroup> getWMCGroupBySyncDomains(Integer asSID, Map domainsToSynchronize) throws RemoteException {
		SwitchSummary asSummary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(asSID);
                        
                List<WhisperGroup> groups = new ArrayList<>();

		// Only the keys are read and the values are ignored. Each key is cast to String, so a key
		// of any other type throws ClassCastException.
		for (Object objDomain : domainsToSynchronize.keySet()) {
			String domain = (String) objDomain;
                addGroup(asSummary, domain, groups);
            }

		return groups;
	}
}
