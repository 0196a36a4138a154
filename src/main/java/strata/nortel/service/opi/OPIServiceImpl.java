package strata.nortel.service.opi;

import com.nortelnetworks.ims.opi.Node;
import com.nortelnetworks.ims.opi.ServicePackage;
import com.nortelnetworks.ims.opi.wsversion.WSVersionMgr;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.RootDomainNaturalKeyDO;
import com.nortelnetworks.ws.config.ConfigAdminIF;
import com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO;
import com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO;
import com.nortelnetworks.ws.domain.DomainAdminIF;
import com.nortelnetworks.ws.domainisn.DomainISNAdminIF;
import com.nortelnetworks.ws.domainisn.DomainISNDO;
import com.nortelnetworks.ws.domainisn.DomainISNPasswordDO;
import com.nortelnetworks.ws.domainisn.DomainISNUserNaturalKeyDO;
import com.nortelnetworks.ws.homelocale.HomeCountryDO;
import com.nortelnetworks.ws.homelocale.HomeLanguageDO;
import com.nortelnetworks.ws.homelocale.HomeLocaleAdminIF;
import com.nortelnetworks.ws.locale.LocaleAdminIF;
import com.nortelnetworks.ws.locale.LocaleDO;
import com.nortelnetworks.ws.serviceset.ServiceSetAdminIF;
import com.nortelnetworks.ws.serviceset.ServiceSetDO;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import opi.OPI;

import org.apache.axis.client.Stub;
import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.Switch;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchSummary;
import strata.common.bo.switchEntity.StrataNode;
import strata.common.service.log.Log;
import strata.nortel.service.opi.translation.BLFServiceProfileMapper;
import strata.nortel.service.opi.translation.E911ServiceProfileMapper;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.Encryptionizer;
import strata.ws.common.StrataWSException;

/**
 * Service facade that routes each node, domain, locale and package request to the A2 associated
 * with a switch. Each call resolves a SwitchSummary first and then obtains the matching OPI or
 * web-service admin interface from OPIServiceManager.
 */
public class OPIServiceImpl extends BaseWebServiceImpl implements OPIService {

	private E911ServiceProfileMapper e911SPMapper = E911ServiceProfileMapper.INSTANCE;
	/**
	 * The admin service is built with the shared mapper instance, so both use the same E911
	 * translation.
	 */
	private E911ServiceProfileAdminService e911SPService = new E911ServiceProfileAdminServiceImpl(e911SPMapper);

	private BLFServiceProfileMapper BLFSPMapper = BLFServiceProfileMapper.INSTANCE;

	/**
	 * Property keys read from a SwitchConnectionBO when a connection is tested.
	 */
	private final static String PROTOCOL = "protocol";
	private final static String IPADDRESS = "ipAddress";
	private final static String PORT = "port";
	private final static String USERNAME = "userName";
	private final static String PASSWORD = "password";

	//// A2 methods
	@Override
	/**
	 * Adds a service node
	 * 
	 * @param snode
	 *            StrataNode
	 * @param pkSwitch
	 *            Integer
	 * @exception RemoteException
	 */
	public void addServiceNode(StrataNode snode, Integer pkSwitch) throws RemoteException {

		// pkSwitch identifies the switch, not the A2; the associated A2 summary selects which OPI
		// endpoint receives the node.
		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);

		OPI opi = OPIServiceManager.getOPI(a2Summary);
		opi.addNode(convertToNortelNode(snode));
	}

	/**
	 * This functions gets the domains assigned to a Node
	 * 
	 * @param snode
	 * @param mcsSID
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public String[] getNodeDomains(StrataNode snode, Integer mcsSID) throws RemoteException {
		// This method takes the A2's own id, unlike the pkSwitch-based methods around it.
		SwitchSummary a2Summary = getA2Summary(mcsSID);

		OPI opi = OPIServiceManager.getOPI(a2Summary);
		String[] domains = null;

		// Returns null, not an empty array, when no OPI is available or the lookup throws. The
		// failure is only logged, so callers must handle null.
		if (opi != null) {
			try {
				domains = opi.getNodeDomains(snode.getNodeName());
			} catch (Exception e) {
				Log.error(e, "Error getting All Domains from MCS5200");
			}
		}
		return domains;
	}

	@Override
	public void assignNodeToDomain(String domain, String nodeName, String serviceGroup, Integer pkSwitch) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);

		OPI opi = OPIServiceManager.getOPI(a2Summary);
		opi.assignDomainsToNode(nodeName, new String[] { domain });
	}

	@Override
	/**
	 * Delete a service node
	 * 
	 * @param nodeName
	 *            String
	 * @param pkSwitch
	 *            Integer
	 * @exception RemoteException
	 */
	public void deleteServiceNode(String nodeName, Integer pkSwitch) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);

		OPI opi = OPIServiceManager.getOPI(a2Summary);
		opi.removeNode(nodeName);
	}

	@Override
	public void deleteDomainISNData(Integer pkSwitch, String domain, String node) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		DomainISNAdminIF domainISNService = OPIServiceManager.getDomainISNAdminService(a2Summary);
		domainISNService.removeDomainISNData(new DomainNaturalKeyDO(domain), new SvcNodeNaturalKeyDO(node));
	}

	@Override
	/**
	 * Get service node.
	 * 
	 * @param nodeName
	 *            String
	 * @param pkSwitch
	 *            Integer
	 * @return StrataNode
	 * @exception RemoteException
	 */
	public StrataNode getServiceNode(String nodeName, Integer pkSwitch) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		OPI opi = OPIServiceManager.getOPI(a2Summary);

		// Exceptions from the OPI call propagate to the caller unchanged.
		return convertToStrataNode(opi.getNode(nodeName));
	}

	@Override
	/**
	 * Get all service nodes.
	 * 
	 * @param pkSwitch
	 *            Integer
	 * @return StrataNode[]
	 * @exception RemoteException
	 */
	public StrataNode[] getAllNode(Integer pkSwitch) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		OPI opi = OPIServiceManager.getOPI(a2Summary);

		Node[] nodes = opi.getAllNodes();
		// The result keeps the OPI order and length, one StrataNode per Node.
		StrataNode[] snodes = new StrataNode[nodes.length];

		for (int i = 0; i < nodes.length; i++) {
			snodes[i] = convertToStrataNode(nodes[i]);

		}

		return snodes;
	}

	@Override
	/**
	 * Get all node types
	 * 
	 * @param pkSwitch
	 *            Integer
	 * @return ArrayList<String>
	 * @exception RemoteException
	 */
	public ArrayList<String> getNodeTypes(Integer pkSwitch) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);

		OPI opi = OPIServiceManager.getOPI(a2Summary);
		String[] types = opi.getAllNodeTypeNames();

		ArrayList<String> typesArr = new ArrayList<String>();
		for (int i = 0; i < types.length; i++) {
			typesArr.add(types[i]);
		}
		return typesArr;
	}

	@Override
	public void addDomainISNData(Integer pkSwitch, DomainNaturalKeyDO domain, SvcNodeNaturalKeyDO node, DomainISNPasswordDO password,
			DomainISNDO domainIsnData) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		DomainISNAdminIF domainISNDataService = OPIServiceManager.getDomainISNAdminService(a2Summary);
		domainISNDataService.addDomainISNData(domain, node, password, domainIsnData);
	}

	@Override
	public void updateDomainISNDataPassword(Integer pkSwitch, DomainNaturalKeyDO domain, SvcNodeNaturalKeyDO node, DomainISNUserNaturalKeyDO userName,
			DomainISNPasswordDO password) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		DomainISNAdminIF domainISNDataService = OPIServiceManager.getDomainISNAdminService(a2Summary);
		domainISNDataService.changeDomainISNPassword(domain, node, userName, password);
	}

	@Override
	public void updateDomainISNData(Integer pkSwitch, DomainNaturalKeyDO domain, SvcNodeNaturalKeyDO node, DomainISNDO domainIsnData)
			throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		DomainISNAdminIF domainISNDataService = OPIServiceManager.getDomainISNAdminService(a2Summary);
		domainISNDataService.modifyDomainISNData(domain, node, domainIsnData);
	}

	@Override
	public DomainISNDO getDomainISNData(Integer pkSwitch, String domainName, String nodeName) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		DomainISNAdminIF domainISNDataService = OPIServiceManager.getDomainISNAdminService(a2Summary);
		DomainISNDO domISNData = domainISNDataService.getDomainISNData(new DomainNaturalKeyDO(domainName), new SvcNodeNaturalKeyDO(nodeName));
		return domISNData;
	}

	@Override
	public DomainAliasNaturalKeyDO[] getDomainAliases(Integer pkSwitch) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		// With no associated A2 the result is an empty array rather than null.
		if (a2Summary != null) {

			ConfigAdminIF configService = OPIServiceManager.getConfigAdminService(a2Summary);

			return configService.getListOfDomainAliases();
		} else {
			return new DomainAliasNaturalKeyDO[0];
		}
	}

	@Override
	public DomainAliasNaturalKeyDO[] getAvailableDomainAliases(Integer pkSwitch) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		if (a2Summary != null) {

			ConfigAdminIF configService = OPIServiceManager.getConfigAdminService(a2Summary);
			DomainAdminIF domainService = OPIServiceManager.getDomainAdminService(a2Summary);
			DomainAliasNaturalKeyDO[] assignedDomainAliases = domainService.getAssignedDomainAliases();
			DomainAliasNaturalKeyDO[] allDomainAliases = configService.getListOfDomainAliases();

			List<DomainAliasNaturalKeyDO> availableAliasList = new ArrayList<DomainAliasNaturalKeyDO>();
			// If either list comes back null, the result is empty, even when the full list is
			// present. Otherwise each configured alias is kept only if no assigned alias has the
			// same name, ignoring case. Example: with all = {a, B, c} and assigned = {b}, the
			// result is {a, c}.
			if (allDomainAliases != null && assignedDomainAliases != null) {
				for (DomainAliasNaturalKeyDO allAlias : allDomainAliases) {
					boolean isDuplicate = false;

					for (DomainAliasNaturalKeyDO assignedAlias : assignedDomainAliases) {
						if (allAlias.getName().equalsIgnoreCase(assignedAlias.getName())) {
							isDuplicate = true;
							break;
						}
					}
					if (!isDuplicate) {
						availableAliasList.add(allAlias);
					}
				}

				return availableAliasList.toArray(new DomainAliasNaturalKeyDO[0]);

			} else {
				return new DomainAliasNaturalKeyDO[0];
			}

		} else {
			return new DomainAliasNaturalKeyDO[0];
		}
	}

	@Override
	public LocaleDO[] getDomainLocales(Integer pkSwitch) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		if (a2Summary != null) {
			LocaleAdminIF localeService = OPIServiceManager.getLocaleAdminService(a2Summary);

			return localeService.getSystemLocalesList();
		} else {
			return new LocaleDO[0];
		}
	}

	@Override
	public HomeLanguageDO[] getHomeLanguages(Integer pkSwitch) throws RemoteException {

		// Returns null, not an empty array, when the switch has no associated A2; the same holds
		// for the other home-locale lookups below.
		HomeLanguageDO[] langs = null;
		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		if (a2Summary != null) {
			HomeLocaleAdminIF homeLocaleService = OPIServiceManager.getHomeLocaleAdminService(a2Summary);
			langs = homeLocaleService.getSystemHomeLanguageList();
		}
		return langs;
	}

	@Override
	public HomeCountryDO[] getHomeCountries(Integer pkSwitch) throws RemoteException {

		HomeCountryDO[] countries = null;
		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		if (a2Summary != null) {
			HomeLocaleAdminIF homeLocaleService = OPIServiceManager.getHomeLocaleAdminService(a2Summary);
			countries = homeLocaleService.getSystemHomeCountryList();
		}

		return countries;
	}

	@Override
	public HomeCountryDO[] getDomainHomeCountries(Integer pkSwitch, String domain) throws RemoteException {

		HomeCountryDO[] countries = null;
		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		if (a2Summary != null) {
			HomeLocaleAdminIF homeLocaleService = OPIServiceManager.getHomeLocaleAdminService(a2Summary);
			countries = homeLocaleService.getDomainHomeCountries(new RootDomainNaturalKeyDO(domain));
		}
		return countries;
	}

	@Override
	public HomeLanguageDO[] getDomainHomeLanguages(Integer pkSwitch, String domain) throws RemoteException {

		HomeLanguageDO[] langs = null;
		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		if (a2Summary != null) {
			HomeLocaleAdminIF homeLocaleService = OPIServiceManager.getHomeLocaleAdminService(a2Summary);
			langs = homeLocaleService.getDomainHomeLanguages(new RootDomainNaturalKeyDO(domain));
		}
		return langs;
	}

	@Override
	public String getDomainDefaultHomeLanguage(Integer pkSwitch, String domain) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		if (a2Summary != null) {
			HomeLocaleAdminIF homeLocaleService = OPIServiceManager.getHomeLocaleAdminService(a2Summary);
			HomeLanguageDO lang = homeLocaleService.getDefaultDomainHomeLanguage(new RootDomainNaturalKeyDO(domain));

			// An A2 with no default language gives "", while a switch with no associated A2 gives
			// null. Callers can tell the two cases apart.
			String language = "";
			if (lang == null) {
				return language;
			}
			return lang.getName();

		}
		return null;
	}

	@Override
	public String getDomainDefaultHomeCountry(Integer pkSwitch, String domain) throws RemoteException {
		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		if (a2Summary != null) {
			HomeLocaleAdminIF homeLocaleService = OPIServiceManager.getHomeLocaleAdminService(a2Summary);
			HomeCountryDO country = homeLocaleService.getDefaultDomainHomeCountry(new RootDomainNaturalKeyDO(domain));
			// Same contract as the default language: "" when no default country is set, null when
			// there is no associated A2.
			String ctry = "";
			if (country == null) {
				return ctry;
			}
			return country.getName();

		}
		return null;
	}

	@Override
	/**
	 * Update service node.
	 * 
	 * @param snode
	 *            StrataNode
	 * @param pkSwitch
	 *            Integer
	 * @exception RemoteException
	 */
	public void updateServiceNode(StrataNode snode, Integer pkSwitch) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		OPI opi = OPIServiceManager.getOPI(a2Summary);

		// The node is addressed by its current name, so this call cannot rename a node.
		opi.modifyNode(snode.getNodeName(), convertToNortelNode(snode));

	}

	@Override
	/**
	 * Get all service package for domain.
	 * 
	 * @param pkSwitch
	 *            Integer
	 * @param domainName
	 * @return ArrayList<String>
	 * @exception RemoteException
	 */
	public ArrayList<String> getAllServicePackages(Integer pkSwitch, String domainName) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		OPI opi = OPIServiceManager.getOPI(a2Summary);

		ArrayList<String> packages = new ArrayList<String>();
		// A missing generic or exactly "10.3" reads OPI service packages, while 12 or later reads
		// service sets by domain. Any other generic returns an empty list without contacting the
		// A2.
		if ((a2Summary.getSwitchGeneric() == null) || ("10.3".equals(a2Summary.getSwitchGeneric()))) {
			ServicePackage[] spArray = opi.getServicePackagesByDomain(domainName);

			for (int i = 0; i < spArray.length; i++) {
				packages.add(spArray[i].getName());
			}
		} else if (isVersion12OrLater(a2Summary)) {

			ServiceSetAdminIF service = OPIServiceManager.getServiceSetAdminService(a2Summary);
			DomainNaturalKeyDO key = new DomainNaturalKeyDO(domainName);
			ServiceSetDO[] ssDOs = service.getAllServiceSetsInDomain(key);

			for (int i = 0; i < ssDOs.length; i++) {
				packages.add(ssDOs[i].getName());
			}
		}

		return packages;
	}

	@Override
	public String testConnection(SwitchSummary a2Summary, String connectionName) throws StrataWSException, RemoteException {
		// Unlike the other methods, this one takes the summary directly and reads the named
		// connection's properties.
		SwitchConnectionBO conn = getOPISwitchConn(a2Summary, connectionName);

		String host = conn.getPropertyValue(IPADDRESS);
		String username = conn.getPropertyValue(USERNAME);
		String password = "";

		// Decryption runs before the loopback check, so a stored password that cannot be decrypted
		// fails the test even for a loopback host.
		try {
			// Decrypt returned password
			password = Encryptionizer.decrypt(conn.getPropertyValue(PASSWORD));
		} catch (Exception e) {
			Log.error("Error obtaining OPI password preventing OPI login: ", e.getMessage());
			throw new RemoteException("Error obtaining OPI password preventing OPI login.", e);
		}

		// Matched ignoring case, a LOOPBACK host returns a fixed string and never contacts the
		// switch.
		if (host.equalsIgnoreCase("LOOPBACK")) {
			return "Loopback V1.0 - OPI " + a2Summary.getSwitchGeneric();
		}

		WSVersionMgr mgr = OPIServiceManager.getWSVersionOPI(conn);

		((Stub) mgr).setUsername(username);
		((Stub) mgr).setPassword(password);
		return "Current OPI version: " + mgr.getCurrentVersion("OPI");

	}

	@Override
	public Collection<String> getAllDomainNamesForC20(Integer pkSwitch) throws RemoteException {
		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		ArrayList<String> domainNames = new ArrayList<String>();

		// getAllDomains expects an A2 id, so the switch key is first mapped to its associated A2's
		// key.
		Collection col = getAllDomains(a2Summary.getPkSwitch());
		for (Iterator iter = col.iterator(); iter.hasNext();) {
			A2Domain dom = (A2Domain) iter.next();
			domainNames.add(dom.getName());
		}

		return domainNames;
	}

	@Override
	public Collection getAllDomainsForC20(Integer pkSwitch) throws RemoteException {
		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);

		return getAllDomains(a2Summary.getPkSwitch());
	}

	/**
	 * Returns the root domains read from the A2 that are not yet among the switch's domains.
	 * 
	 * @param a2SID
	 * @return collection of A2Domain
	 */
	@Override
	public Collection getAllRootDomainsNotAssignedToCustomer(Integer a2SID) throws RemoteException {
		Switch a2 = null;
		// This throws if a2SID resolves to no summary. A summary without a Switch yields an empty
		// result, because every name is then skipped.
		a2 = getA2Summary(a2SID).getSwitch();

		// Names are read from the A2 once, before the loop, and each is compared against the
		// switch's stored domains.
		String[] domainNamesFromMCS = _getAllRootDomainNamesFromA2(a2SID);

		BOCollection allDomains = new BOCollection();

		for (int i = 0; i < domainNamesFromMCS.length; i++) {
			boolean found = false;

			if (a2 != null) {

				for (Iterator iter = a2.getDomains().iterator(); iter.hasNext();) {
					A2Domain domain = (A2Domain) iter.next();

					// The comparison ignores case, so a stored "Example" hides an A2 name
					// "example".
					if (domain.getName().equalsIgnoreCase(domainNamesFromMCS[i])) {
						found = true;
						break;
					}
				}

				if (!found) {
					A2Domain d = new A2Domain();
					d.setName(domainNamesFromMCS[i]);

					// isSubDomain is evaluated on a domain holding only its name, and subdomains
					// are dropped from the result.
					if (!d.isSubDomain()) {
						allDomains.add(d);
					}
				}
			}
		}

		return allDomains;
	}

	/**
	 * Returns all domains of the switch identified by a2SID.
	 * 
	 * @param a2SID
	 * @return collection of A2Domain
	 */
	@Override
	public Collection getAllDomains(Integer a2SID) throws RemoteException {
		Switch a2 = null;
		// Returns an empty collection when the summary has no Switch. The domains come from the
		// stored Switch, not from the A2.
		a2 = getA2Summary(a2SID).getSwitch();

		BOCollection allDomains = new BOCollection();

		if (a2 != null) {
			for (Iterator iter = a2.getDomains().iterator(); iter.hasNext();) {
				A2Domain domain = (A2Domain) iter.next();
				allDomains.add(domain);
			}
		}

		return allDomains;
	}

	/**
	 * Retrieves the root domain names from the A2, each wrapped in an A2Domain.
	 * 
	 * @param a2SID
	 * @return collection of A2Domain
	 */
	@Override
	@Deprecated
	public Collection getAllRootDomainsFromA2(Integer a2SID) throws RemoteException {

		String[] domainNamesFromMCS = _getAllRootDomainNamesFromA2(a2SID);

		BOCollection domainNames = new BOCollection();
		for (String name : domainNamesFromMCS) {
			A2Domain domain = new A2Domain();
			domain.setName(name);
			domainNames.add(domain);
		}

		return domainNames;
	}

	/**
	 * Retrieve all domain names configured to an A2.
	 * 
	 * @param a2SID
	 * @return ArrayList<String>
	 */
	@Override
	public ArrayList<String> getAllRootDomainNamesFromA2(Integer a2SID) throws RemoteException {
		// The result is a modifiable copy, so callers can add or remove names without affecting
		// the array.
		return new ArrayList<String>(Arrays.asList(_getAllRootDomainNamesFromA2(a2SID)));
	}

	/**
	 * Reads the root domain names from the A2 identified by a2SID.
	 * 
	 * @param a2SID
	 * @return String[]
	 */
	private String[] _getAllRootDomainNamesFromA2(Integer a2SID) throws RemoteException {
		SwitchSummary a2Summary = null;
		a2Summary = getA2Summary(a2SID);

		String[] domainNamesFromMCS = null;

		// The domain admin service for this A2 is queried on every call, and results are not
		// cached.
		DomainAdminIF service = OPIServiceManager.getDomainAdminService(a2Summary);
		DomainNaturalKeyDO[] names = service.getAllRootDomainNames();
		// The output has exactly one name per returned key, in the order the A2 returns them.
		domainNamesFromMCS = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			domainNamesFromMCS[i] = names[i].getName();
			Log.debug("read Domain: " + names[i].getName() + " from A2");
		}
		if (domainNamesFromMCS == null) {
			domainNamesFromMCS = new String[0];
		}

		return domainNamesFromMCS;
	}

}
