/*
 * Converts one provisioning UserDO into a Station business object for a single switch. parse first
 * gathers the user's attributes and every subscribed service into servicesList, where each element
 * maps an upper-case service code to its property map. It then builds the subscriber address, and
 * createParsedStation resolves the customer from the user's domain, attaches an OE and turns each
 * collected service into a feature member on key 1 before voicemail parsing. The station is
 * created lazily and shared by all steps. servicesList is only replaced in reset, so reset must
 * run between users or their service entries accumulate.
 */
package strata.pswitch.a2;

import com.nortelnetworks.ims.opi.User;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.user.UserDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import strata.common.bo.A2Domain;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.CallListEntry;
import strata.common.bo.Customer;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Key;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.OE;
import strata.common.bo.Station;
import strata.common.bo.SwitchSummary;
import strata.common.db.DBUtil;
import strata.common.property.SimpleDN;
import strata.common.service.APIException;
import strata.common.service.ItemNotFoundException;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.AbstractStationParser;
import strata.pswitch.CallListUtils;
import strata.pswitch.Feature;
import strata.pswitch.FeatureProperty;
import strata.pswitch.voicemail.VoiceMailParser;
import strata.util.ParserException;
import strata.util.ParserNotReadyException;
import strata.util.Property;
import strata.util.PropertyType;
import strata.util.StringUtil;

public class A2StationParser extends AbstractStationParser {
	/**
	 * Exposed only through getCounter, getRejects and getSyncs.
	 */
	private int counter, rejects, syncs;

	/**
	 * Created lazily by getStation and cleared by reset; every builder method writes into this
	 * same instance.
	 */
	private Station station;

	/**
	 * Replaced by each prepareUserAddress call and copied onto the station in createParsedStation
	 * only when the station has no address yet.
	 */
	private SubscriberAddress address;

	protected PropertyType oeType;

	/**
	 * Raw list of maps from service code to property map; most elements hold one entry, and
	 * readers cast each element back to that map type.
	 */
	protected ArrayList servicesList = new ArrayList();

	/**
	 * Set to false by parse and back to true only by reset.
	 */
	private boolean parserReady = true;

	boolean processing = false;

	boolean processingPic = false;

	String picFeature = "";

	int dnVfyLineNumber = -1;

	public A2StationParser(SwitchSummary synchSwitchSummary) {
		super(synchSwitchSummary);

	}

	/**
	 * Looks up the A2Domain row whose name equals the quoted domain on this switch. Any failure,
	 * including no matching row, is logged and yields null, which createParsedStation turns into a
	 * ParserException.
	 */
	protected Integer getPKCustomerForDomain(String domain) {
		Integer pkCustomer = null;
		A2Domain dom = null;

		try {

			dom = (A2Domain) BO.read(A2Domain.class, "domain_name = " + DBUtil.q(domain) + " AND pk_switch = "
					+ synchSwitchSummary.getPkSwitch());
			pkCustomer = dom.getPkCustomer();
		} catch (NoSuchBOException e) {
			Log.error(e, "Error getting customer for Domain " + domain);
		} catch (Exception e) {
			Log.error(e, "Error getting customer for Domain " + domain);
		}

		return pkCustomer;
	}

	/**
	 * Resolves the endpoint through getStringFromMap with the key LEN; a null or empty result is
	 * rejected with a ParserException.
	 */
	public String getOECode() throws ParserException {
		String oe = getStringFromMap("LEN");

		if (oe == null || oe.equals(""))
			throw new ParserException("Endpoint Could not be found.");
		return oe;
	}

	/**
	 * Puts every collected service on key 1 of the station. Call-list properties (ET, ALIASES,
	 * DIRECTORY_NUMBERS) are merged with the comments on the active station's matching property so
	 * existing comments survive a resync; all other properties are copied as the switch reports
	 * them.
	 */
	protected void generateFeatureMember() throws ParserException, ProvisioningException, RemoteException {
		Key key = createKey(1);
		FeatureMember featureMember = null;
		FeaturePropertyMember fpm = null;

		Iterator iter = servicesList.iterator();

		while (iter.hasNext()) {
			Map<String, Map<String, String>> services = (Map<String, Map<String, String>>) iter.next();

			for (String serviceName : services.keySet()) {

				featureMember = createFeatureMember(key, serviceName);

				for (String propName : services.get(serviceName).keySet()) {

					if (propName.equals("ET") || propName.equals("ALIASES") || propName.equals("DIRECTORY_NUMBERS")) {
						String switchXml = services.get(serviceName).get(propName);
						try {
							// Merge the comments kept on the active station's property into the switch value
							Station station = Station.readActiveStation(getStation().getDirectoryNumber());
							// Only the first member of this service on the active station supplies
							// the comments.
							FeatureMember fm = (FeatureMember) station.getFeatureMembersOnStation(serviceName).get(0);
							Property prop = fm.getProperty(propName);
							String newXml = CallListUtils.compareComments(switchXml, prop.getValue());
							fpm = createProperty(featureMember, propName, newXml);
						} catch (Exception e) {
							fpm = createProperty(featureMember, propName, switchXml);
						}

						if (propName.equals("DIRECTORY_NUMBERS")) {
							try {
								// Each DN listed in the switch XML is formatted against the
								// property member just created; a failure is only logged and keeps
								// the property.
								String[] dns = CallListUtils.getCallListEntryDNvalues(switchXml);

								for (String dn : dns) {

									SimpleDN sdn = new SimpleDN();
									sdn.formatValue(dn, fpm);
								}

							} catch (Exception e) {
								Log.error(e);
							}
						}
					}

					else
						createProperty(featureMember, propName, services.get(serviceName).get(propName));
				}
			}
		}

	}

	/**
	 * The OE code is the full username@domain, unchanged. servicesList and address must already be
	 * filled, as parse does before calling this.
	 */
	public void createParsedStation(String usernameAtDomain) throws ParserException, ProvisioningException,
			RemoteException {

		String formattedOE = usernameAtDomain;

		String domain = StringUtil.getDomain(usernameAtDomain);

		/*
		 * Get the customer for the domain - fail if it cannot be obtained
		 */
		Integer pkCustomer = getPKCustomerForDomain(domain);

		if (pkCustomer == null)
			throw new ParserException("Error getting Customer for Domain:" + domain);

		// The OE is tied to this switch and to the customer resolved from the domain.
		OE oe = getOE("A2", synchSwitchSummary.getPkSwitch(), formattedOE, null, pkCustomer, null);
		oe.setStation(getStation());

		getStation().setOE(oe);
		// Every station built here gets the SIP_Phone model.
		getStation().setStationModelCode("SIP_Phone", false);
		getStation().pkCustomer = pkCustomer;

		// user address
		if (getStation().getAddress() == null) {
			getStation().setAddress(address);
		}
		// The customer key is set before parseVoicemail, which reads it back from the station to
		// find the customer.
		getStation().setUserFolderSID(pkCustomer);

		// Features are generated after the OE is attached, so createKey works on the fully
		// prepared station.
		generateFeatureMember();

		parseVoicemail();

	}

	/**
	 * Fills the subscriber address from a User object.
	 * 
	 * @param user
	 *            the user
	 */

	private SubscriberAddress prepareUserAddress(User user) {
		// Replaces the shared address field as well as returning it.
		address = new SubscriberAddress();

		address.setFirstName(user.getFirstName());
		address.setLastName(user.getLastName());
		address.setBusinessPhone(user.getOfficePhone());
		address.setHomePhone(user.getHomePhone());
		address.setMobilePhone(user.getCellPhone());
		address.setPager(user.getPager());
		address.setFax(user.getFax());
		address.setEmailAddress(user.getEmail());

		return address;
	}

	/**
	 * Fills the subscriber address from a UserDO object.
	 * 
	 * @param userDo
	 *            the user
	 */

	private SubscriberAddress prepareUserAddress(UserDO userDo) {
		// Same mapping as the User overload; parse uses this one.
		address = new SubscriberAddress();

		address.setFirstName(userDo.getFirstName());
		address.setLastName(userDo.getLastName());
		address.setBusinessPhone(userDo.getOfficePhone());
		address.setHomePhone(userDo.getHomePhone());
		address.setMobilePhone(userDo.getCellPhone());
		address.setPager(userDo.getPager());
		address.setFax(userDo.getFax());
		address.setEmailAddress(userDo.getEmail());

		return address;
	}

	/**
	 * @return A valid or new instance of the Station
	 */
	protected Station getStation() {
		// Lazily creates the base station on first use, so the first caller after reset decides
		// when it is built.
		if (station == null) {
			station = createBaseStation();
		}

		return station;
	}

	/**
	 * Returns the key itself cast to String; getOECode and processFeature rely on this lookup, and
	 * a subclass can override it.
	 */
	protected String getStringFromMap(Object key) {
		return (String) key;
	}

	/**
	 * Scans servicesList in order and takes the first non-empty value for fPropCode among maps
	 * holding this feature code. For example, with two HUNTING entries where only the second has
	 * the property, the property comes from the second; at most one property is created.
	 */
	protected void addPrompt(FeatureMember featureMember, String fPropCode) {
		String promptVal = null;

		Iterator iter = servicesList.iterator();
		while (iter.hasNext()) {
			Map<String, Map<String, String>> service = (Map<String, Map<String, String>>) iter.next();

			if (!service.containsKey(featureMember.featureCode))
				continue;
			promptVal = service.get(featureMember.featureCode).get(fPropCode);

			if (promptVal != null && !promptVal.equals("")) {
				createProperty(featureMember, fPropCode, promptVal);
				break;
			}
		}
	}

	/**
	 * For each property the switch defines for featureCode, asks getStringFromMap for a value and
	 * creates the property only when that value is non-empty.
	 */
	protected void processFeature(FeatureMember featureMember, String featureCode) {
		Feature feat = SwitchManager.getSwitchManager().getFeature(featureMember.getPkSwitch(), featureCode);

		for (Iterator propIter = feat.getFeatureProperties().iterator(); propIter.hasNext();) {
			FeatureProperty fProp = (FeatureProperty) propIter.next();
			String promptName = fProp.getName();
			String promptVal = getStringFromMap(promptName);
			if (promptVal != null && !promptVal.equals("")) {
				createProperty(featureMember, promptName, promptVal);
			}
		}
	}

	/*
	 * Builds a listing of the current configuration of the user
	 */
	private void dumpConfiguration() {
		// Builds a text listing of all collected services, one line per service and one indented
		// line per property, such as "  - ROLE : value".
		StringBuffer buffer = new StringBuffer();
		buffer.append("List of Features for Station ...\n");

		Iterator iter = servicesList.iterator();

		while (iter.hasNext()) {
			Map<String, Map<String, String>> services = (Map<String, Map<String, String>>) iter.next();

			for (String serviceName : services.keySet()) {

				buffer.append(" " + serviceName + "\n");

				for (String propName : services.get(serviceName).keySet())
					buffer.append("  - " + propName + " : " + services.get(serviceName).get(propName) + "\n");
			}
		}
		buffer.append("--------------------------------\n");
	}

	/**
	 * Keys are always created on the station returned by getStation, so they share its lifecycle.
	 */
	protected Key createKey(int keyNumber) {
		return createKey(keyNumber, getStation());
	}

	/**
	 * Extracts the content from the User object, and pushes it into maps from
	 * which all other properties can be sourced.
	 */
	protected void prepareNameValueMap(Object userObject) throws ParserException {

		LinkedHashMap<String, Map<String, String>> userServiceMap = new LinkedHashMap<String, Map<String, String>>();

		setProcessingFlags(false);
		Map<String, String> nameValueMap = new LinkedHashMap<String, String>();

		String userName = null;
		if (userObject instanceof UserDO) {
			UserDO userDo = (UserDO) userObject;
			userName = userDo.getName();
			nameValueMap.put("DOMAIN", userName.substring(userName.indexOf('@') + 1));
			nameValueMap.put("USERNAME", userName.substring(0, userName.indexOf('@')));
			if (userDo.getStatus() != null)
				nameValueMap.put("STATUS", userDo.getStatus().getName());
			if (userDo.getStatusReason() != null)
				nameValueMap.put("STATUS_REASON", userDo.getStatusReason().getName());

			nameValueMap.put("TIMEZONE", userDo.getTimezone().getName());
			nameValueMap.put("LOCALE", userDo.getLocale().getName());

			// The same nameValueMap instance is stored here, so details merged into it by putAll
			// below still appear in the USER entry.
			userServiceMap.put("USER", nameValueMap);
			servicesList.add(userServiceMap);
		}

		// Add the user's details and each of the services the user is subscribed
		// to.
		try {
			// A ProvisioningException aborts parsing with a ParserException, while RemoteException
			// and APIException are only logged, leaving whatever was collected so far.
			Map<String, String> additionalDetails = A2UserDetailsHelper.getUserDetails(synchSwitchSummary, userName);
			nameValueMap.putAll(additionalDetails);

			servicesList.addAll(getAllOtherFeatureMembersAssignedToUser(userName));

		} catch (ProvisioningException e) {
			Log.error(e, "Error getting additional details for User " + userName + " " + e.getMessage1());
			throw new ParserException("Error getting additional details for User " + userName + " " + e.getMessage1());
		} catch (RemoteException e) {
			Log.error(e, "Error getting additional details for User " + userName + " " + e.getMessage());
		} catch (APIException e) {
			Log.error(e, "Error getting additional details for User " + userName);
		}

		// Build the configuration listing of the user
		dumpConfiguration();

	}

	/**
	 * Builds the service list in a fixed order: per-service entries in helper order, then a
	 * secondary SLA entry, a WMC entry carried from the active station, call pickup, hunt and UCD
	 * admin entries, and finally call pickup entries. Each element maps a service code to its
	 * properties.
	 */
	public List getAllOtherFeatureMembersAssignedToUser(String userName) throws RemoteException {

		boolean slaAssigned = false;

		boolean wmcAssigned = false;

		boolean cpuAssigned = false;

		ArrayList featureMemberList = new ArrayList();

		List<String> services = A2UserDetailsHelper.getUserServices(synchSwitchSummary, "OPI", userName);

		// Add each user's services. This will provide the list of services a user is
		// subscribed
		// to.

		for (String sName : services) {
			// Call pickup is only flagged here; its entries are appended last, after the admin
			// entries.
			if (sName.equalsIgnoreCase("CALLPICKUP")) {
				cpuAssigned = true;
				continue;

			}

			// A user may belong to several hunt groups; add one entry per group
			if (sName.equalsIgnoreCase("HUNTING")) {
				try {
					A2UserDetailsHelper a2UserDetailsHelper = new A2UserDetailsHelper();
					List<Map<String, String>> listNameServiceValueMap = a2UserDetailsHelper
							.getUserServiceHuntGroupDetail(userName, synchSwitchSummary);

					// One HUNTING entry is added per hunt group map the helper returns.
					for (Map<String, String> item : listNameServiceValueMap) {
						LinkedHashMap<String, Map<String, String>> userServiceMap = new LinkedHashMap<String, Map<String, String>>();
						userServiceMap.put(sName.toUpperCase(), item);
						featureMemberList.add(userServiceMap);

					}
				} catch (RemoteException e) {
					// A failure here drops only the hunting entries; other services continue.
					Log.error(e, "Error getting additional Hunt Group  details for User " + userName + " "
							+ e.getMessage());
				}
				continue;
			}

			LinkedHashMap<String, Map<String, String>> userServiceMap = new LinkedHashMap<String, Map<String, String>>();

			Map<String, String> nameServiceValueMap = new LinkedHashMap<String, String>();

			try {
				nameServiceValueMap.putAll(A2UserDetailsHelper.getUserServiceDetails(sName.toUpperCase(), userName,
						synchSwitchSummary));

				// Switch service names are mapped to feature codes: VOICEMAIL becomes
				// VOICEMAIL-NATIVE, WHISPER becomes WMC and E911OPTIONS becomes E911. A WHISPER
				// service with no details is skipped entirely.
				if (sName.equalsIgnoreCase("VOICEMAIL")) {
					sName = "VOICEMAIL-NATIVE";
				}

				if (sName.equalsIgnoreCase("WHISPER")) {
					sName = "WMC";

					if (nameServiceValueMap.isEmpty()) {
						continue;
					}

				}

				if (sName.equalsIgnoreCase("E911OPTIONS")) {
					sName = "E911";
				}

				if (sName.equalsIgnoreCase("BLF")) {
					sName = "BLF";
				}

				// Codes are stored upper case, so "Whisper" with details ends up under "WMC".
				userServiceMap.put(sName.toUpperCase(), nameServiceValueMap);
				featureMemberList.add(userServiceMap);

				// Checked after renaming, so a WHISPER service counts as WMC assigned.
				slaAssigned = slaAssigned || sName.equalsIgnoreCase("SLA");
				wmcAssigned = wmcAssigned || sName.equalsIgnoreCase("WMC");
			} catch (ProvisioningException e) {
				// A provisioning failure skips only this service.
				Log.error(e, "Error getting additional details for User " + userName + " " + e.getMessage1());
			} catch (APIException e) {
				// An APIException stops the whole collection: it is rethrown as a
				// ProvisioningException built from an OPI_PROVISION_ERROR message, which
				// prepareNameValueMap turns into a ParserException.
				FeatureActionMsg msg = new FeatureActionMsg("OPI_PROVISION_ERROR", new String[] { e
						.getLocalizedMessage() });
				e.setMsgCode(msg.getMessage());
				e.printStackTrace();
				ProvisioningException translatedException = new ProvisioningException();
				translatedException.setErrorCode(msg.toString());
				translatedException.setFaultString(e.getMsgCode());
				throw translatedException;
			}

		}

		// Secondary SLA details are added only when the user has no SLA service and the helper
		// returns at least one value.
		if (!slaAssigned) {
			Map<String, String> nameServiceValueMap = new LinkedHashMap<String, String>();

			nameServiceValueMap.putAll(A2UserDetailsHelper.getSecondarySLADetails(userName, synchSwitchSummary));

			if (nameServiceValueMap.size() > 0) {
				LinkedHashMap<String, Map<String, String>> userServiceMap = new LinkedHashMap<String, Map<String, String>>();
				userServiceMap.put("SLA".toUpperCase(), nameServiceValueMap);
				featureMemberList.add(userServiceMap);
			}
		}

		// When the switch reports no WMC, the PRINCIPALNAME and ROLE already stored on the active
		// station's WMC member are carried over.
		if (!wmcAssigned) {
			Optional<Station> station = getActiveStation(userName);

			if (station.isPresent()) {
				FeatureMember fm = station.get().findFeatureMember("WMC");
				if (fm != null) {
					Map<String, String> nameServiceValueMap = new LinkedHashMap<String, String>();
					nameServiceValueMap.put("PRINCIPALNAME", fm.getPropertyValue("PRINCIPALNAME"));
					nameServiceValueMap.put("ROLE", fm.getPropertyValue("ROLE"));
					LinkedHashMap<String, Map<String, String>> userServiceMap = new LinkedHashMap<String, Map<String, String>>();
					userServiceMap.put("WMC", nameServiceValueMap);
					featureMemberList.add(userServiceMap);
				}
			}
		}

		// if CallPickupGroup Admin -> add this above the callpickup

		ArrayList cpuAdminList = A2UserDetailsHelper.getCPUAdminServiceDetails(userName, synchSwitchSummary);

		for (Iterator iter = cpuAdminList.iterator(); iter.hasNext();) {
			Map<String, Map<String, String>> cpuAdmin = (Map<String, Map<String, String>>) iter.next();
			featureMemberList.add(cpuAdmin);

		}

		// if Hunt Admin -> add this above the hunt

		ArrayList huntingAdminList = A2UserDetailsHelper.getHuntAdminServiceDetails(userName, synchSwitchSummary);
		for (Iterator iter = huntingAdminList.iterator(); iter.hasNext();) {
			Map<String, Map<String, String>> huntingAdmin = (Map<String, Map<String, String>>) iter.next();
			featureMemberList.add(huntingAdmin);

		}

		// if UCD Admin -> add this above the ucd

		ArrayList ucdAdminList = A2UserDetailsHelper.getUCDAdminServiceDetails(userName, synchSwitchSummary);

		for (Iterator iter = ucdAdminList.iterator(); iter.hasNext();) {
			Map<String, Map<String, String>> ucdAdmin = (Map<String, Map<String, String>>) iter.next();
			featureMemberList.add(ucdAdmin);

		}

		// Call pickup details are fetched only when CALLPICKUP appeared among the subscribed
		// services.
		if (cpuAssigned) {

			ArrayList cpuList = A2UserDetailsHelper.getCPUServiceDetails(userName, synchSwitchSummary);

			for (Iterator iter = cpuList.iterator(); iter.hasNext();) {
				Map<String, Map<String, String>> cpu = (Map<String, Map<String, String>>) iter.next();
				featureMemberList.add(cpu);
			}

		}

		return featureMemberList;

	}

	/**
	 * Lookup failures are swallowed and become an empty Optional, so the WMC carry-over is simply
	 * skipped.
	 */
	private Optional<Station> getActiveStation(String username) {
		Station station = null;
		try {
			station = Station.readActiveStation(username);
		} catch (NoSuchBOException | BOException e) {
		}
		return Optional.ofNullable(station);
	}

	/**
	 * Each alias becomes an active call-list entry with an empty description; a null array yields
	 * the XML for an empty list.
	 */
	private String getAliases(String[] userAliases) {
		List<CallListEntry> al = new ArrayList<CallListEntry>();
		if (userAliases != null) {
			CallListEntry callListEntry = null;
			for (String userAlias : userAliases) {
				callListEntry = new CallListEntry();
				callListEntry.setAlias(userAlias);
				callListEntry.setActive(true);
				callListEntry.setDescription("");
				al.add(callListEntry);
			}

		}
		return CallListUtils.generateXMLFromCallList(al, 300);
	}

	/**
	 * Joins the entries with single spaces and drops the trailing one, so {"a","b"} gives "a b"; a
	 * null array gives "".
	 */
	private String arrayToList(String[] list) {
		StringBuffer sb = new StringBuffer();
		if (list != null) {
			for (String s : list) {
				sb.append(s);
				sb.append(" ");
			}

			// Trimming needs more than one character, so {"x"} gives "x" but {""} leaves a single
			// space.
			if (sb.length() > 1)
				sb.deleteCharAt(sb.length() - 1);
		}

		return sb.toString();
	}

	private void setProcessingFlags(boolean value) {
		processing = value;

	}

	/**
	 * Resets the parser
	 */
	@Override
	public void reset() {

		// Starts the next parse with no collected services and a new station; the address is not
		// cleared but is replaced by prepareUserAddress.
		servicesList = new ArrayList();

		station = null;

		parserReady = true;

	}

	/**
	 * Parses the given user into a station. This must be called before any other
	 * method of the parser that relies on the parsed values.
	 * 
	 * @param input
	 *            The UserDO to parse
	 * 
	 */
	@Override
	public Object parse(Object input) throws ParserNotReadyException, ParserException {

		// Any other type, including null, is rejected before any state changes.
		if (!(input instanceof UserDO))
			throw new ParserException("Argument for the parsing must be  an instance of User or UserDO");

		// Cleared here and restored only by reset.
		this.parserReady = false;

		UserDO userDO = (UserDO) input;

		// Fill the maps with values from the input parameter
		prepareNameValueMap(userDO);

		// prepare the associated subscriber address
		prepareUserAddress(userDO);

		try {
			createParsedStation(userDO.getName());
		} catch (ProvisioningException e) {
			Log.error(e, e.getMessage1());
			throw new ParserException("Error creating station for User " + userDO.getName() + " " + e.getMessage1());
		} catch (RemoteException e) {
			Log.error(e, e.getMessage());
			throw new ParserException("Error creating station for User " + userDO.getName() + " " + e.getMessage());
		}
		// Returns the same lazily built station the builder methods filled.
		return getStation();
	}

	public int getCounter() {
		return counter;
	}

	public int getRejects() {
		return rejects;
	}

	public int getSyncs() {
		return syncs;
	}

	/**
	 * Parses the voicemail data of the station when the customer has a voicemail
	 * server
	 */
	private void parseVoicemail() {

		// Returns quietly when the customer cannot be found or has no voicemail server; otherwise
		// a VoiceMailParser fills the station's voicemail data.
		Integer pkCustomer = getStation().getPkCustomer();
		Customer cust = AdminManager.getAdminManager().getCustomer(pkCustomer);

		if (cust == null)
			return;

		SwitchSummary vMServerSummary = cust.getVoiceMailServerSummary();

		if (vMServerSummary == null)
			return;
		VoiceMailParser vmParser = new VoiceMailParser(getStation(), cust);
		vmParser.parse();

	}

	/**
	 * Returns null when the switch does not define featureCode, logging unless silent. An existing
	 * member on the key is reused unless its feature allows several instances per key; CLIR is
	 * renamed OIR only when a new member is created, after the switch lookup under CLIR succeeded.
	 * An ItemNotFoundException keeps any member already found, while other errors return null.
	 */
	@Override
	protected FeatureMember createFeatureMember(Key key, String featureCode, boolean silent) {

		FeatureMember featMem = null;

		try {

			if (SwitchManager.getSwitchManager().getFeature(synchSwitchSummary.getPkSwitch(), featureCode) == null) {
				if (!silent)
					Log.info("AbstractStationParser: Feature [" + featureCode + "] not found from  Switch Manager.");
				return null;
			}

			featMem = key.findFeatureMember(featureCode);

			if (featMem == null || featMem.isMultiInstancePerKeyFeature()) {
				if (featureCode.equalsIgnoreCase("CLIR"))
					featureCode = "OIR";

				featMem = new FeatureMember(key, this.synchSwitchSummary.getPkSwitch(), featureCode);

				if (featMem == null)

					Log.info("Could not create Feature Member on Station  for Feature [" + featureCode + "]");

			}
		} catch (ItemNotFoundException e) {
			Log.error("C3CE00630-Ignoring unknown feature " + featureCode, e);
		} catch (Exception exp) {
			Log.error("Feature not found " + featureCode, exp);
			featMem = null;
		}

		return featMem;

	}
}
