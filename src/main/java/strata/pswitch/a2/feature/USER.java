/*
 * Provisions a user account on the switch from a station's USER feature member, and enforces the
 * rules that surround it. processSpecific is the entry point. It deletes the user on deactivation.
 * Otherwise it builds user, domain, security and service-set objects from the member's properties,
 * adds or modifies the user, pushes each optional setting in turn, and links the user to an SA
 * SIP-PBX node when that property changes. A failure in the optional-setting stage triggers a
 * rollback, coordinated through two instance fields, that deletes an added user or re-saves the
 * original member. Separate framework hooks validate properties, DNs, domains and SESM profiles,
 * decide editability, reset values on station copy and order dependent feature actions.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.chargeinfo.ChargeInfoAdminIF;
import com.nortelnetworks.ws.chargeinfo.UserChargeInfoDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.LocaleNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.TimeZoneNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSPAdminIF;
import com.nortelnetworks.ws.cos.UserCosDO;
import com.nortelnetworks.ws.data.core.LocationNaturalKeyDO;
import com.nortelnetworks.ws.data.core.ServiceSetNaturalKeyDO;
import com.nortelnetworks.ws.data.core.StatusNaturalKeyDO;
import com.nortelnetworks.ws.data.core.StatusReasonNKDO;
import com.nortelnetworks.ws.data.core.UserTypeNaturalKeyDO;
import com.nortelnetworks.ws.data.routing.CosNaturalKeyDO;
import com.nortelnetworks.ws.data.routing.NumberQualifierNKDO;
import com.nortelnetworks.ws.dnnumqual.DNNumQualifierAdminIF;
import com.nortelnetworks.ws.dnnumqual.DNNumQualifierDO;
import com.nortelnetworks.ws.dnnumqual.PrivateDNNaturalKeyDO;
import com.nortelnetworks.ws.dnnumqual.PublicDNNaturalKeyDO;
import com.nortelnetworks.ws.homelocale.HomeCountryNaturalKeyDO;
import com.nortelnetworks.ws.homelocale.HomeLanguageNaturalKeyDO;
import com.nortelnetworks.ws.location.LocationAdminIF;
import com.nortelnetworks.ws.pmc.PMCDO;
import com.nortelnetworks.ws.pmc.PMCDataAdminIF;
import com.nortelnetworks.ws.staticroute.StaticRouteAdminIF;
import com.nortelnetworks.ws.staticroute.StaticRouteDO;
import com.nortelnetworks.ws.user.UserAdminIF;
import com.nortelnetworks.ws.user.UserAliasDO;
import com.nortelnetworks.ws.user.UserDNDO;
import com.nortelnetworks.ws.user.UserDO;
import com.nortelnetworks.ws.user.UserSecurityDO;

import java.beans.PropertyChangeEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import strata.common.bo.A2Domain;
import strata.common.bo.CallListEntry;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupMember;
import strata.common.bo.PropertyType;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.bo.SystemMessage;
import strata.common.enums.UserFeatureProperty;
import strata.common.enums.ValidationCode;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.sa.StationAdminService;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.CosAdminService;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.nortel.service.opi.SipPbxAdminService;
import strata.pswitch.CallListUtils;
import strata.pswitch.a2.A2SwitchType;
import strata.pswitch.common.SubscriberBulkImporterJob;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Calls lookupA2Summary, getURI, validateDN, validateIndividualDN and throwRuleViolation
 * unqualified, none of which is defined in this class, so they come from the SIPSimpleFeature
 * hierarchy. The two non-static fields make each instance carry rollback state through one
 * processSpecific call.
 */
public class USER extends SIPSimpleFeature {

	static final long serialVersionUID = -6558203269152735881L;
	
	/**
	 * Action strings compared by saveUser, rollback and updateUserService. processSpecific passes
	 * the equal literals "add" and "modify". Any other string makes those methods skip both of
	 * their add and modify branches.
	 */
	private static final String ADD_USER = "add";
	private static final String MODIFY_USER = "modify";
	public static final String FEATURE = "USER";

	public static final String FT_PROP_DIRECTORY_NUMBERS = "DIRECTORY_NUMBERS";
	public static final String FT_PROP_PUBLIC_DN = "PUBLIC_DN";

	public static final int FT_PROP_ALIASES_LENGTH_LIMIT = 64;
	
	public static final int FT_PROP_ALIASES_LIST_LENGTH = 300;
	public static final int FT_PROP_ALIASES_LIST_MIN_SIZE = 10;
	public static final int FT_PROP_ALIASES_LIST_EXPAND_BY = 5;
	public static final int FT_PROP_DIRECTORY_NUMBERS_LIST_LENGTH = 10;
	
	/**
	 * USER_TYPE value marking an SA SIP-PBX extension user. Only such a user may have a
	 * SIPPBXNODE, and updateUserByFeatureMembers skips the SESM profile update for it.
	 */
	public static final String SA_SIP_PBX_USERTYPE = "sasippbxext";
	public static final String PROPERTY_TYPE_CODE_USERTYPE = "USER_TYPE";
	
	/**
	 * Shared by saveUser, rollback and the two exception handlers. It becomes true on the first
	 * rollback, so a failure raised while rolling back is recorded in rollbackFailedMessage
	 * instead of starting a second rollback.
	 */
	boolean rollbackAttempted = false;
	String rollbackFailedMessage;

	@Override
	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
		// Without a switch summary the action does nothing and returns normally, so no user call
		// is made.
		SwitchSummary a2Summary = lookupA2Summary(featureAction);
		if (a2Summary == null) return;
		
		FeatureMember featureMember = featureAction.getFeatureMember();
		
		// Reset on each action so a rollback flag left over from an earlier action on this
		// instance cannot suppress the rollback for this one.
		rollbackAttempted = false;
		if (featureAction.isDeactivate()) {
			deleteUser(featureMember);
		} else {
			Station station = featureAction.getStationAction().getTargetStation();
			// The station's directory number becomes the formatted user name, for example "u1@d1",
			// before the user is saved.
			station.setDirectoryNumber(getFormattedUsername(featureMember));
			if (featureAction.isActivate()) {
				saveUser(featureMember, "add");
			}
			else if (featureAction.isModify()) {
				saveUser(featureMember, "modify");
			}
			
			// Only SA SIP-PBX extension users can be linked to an SA SIP-PBX node
			if (featureAction.isChangingProperty("SIPPBXNODE")) {
				// Checked after saveUser has run, so an add or modify that reaches this throw has
				// already been applied on the switch.
				if (!strata.pswitch.a2.feature.USER.SA_SIP_PBX_USERTYPE.equals(featureMember.getPropertyValue(USER.PROPERTY_TYPE_CODE_USERTYPE))) {
					throw new RemoteException("Cannot link Extension User to SA SIP-PBX :" + featureMember.getPropertyValue("SIPPBXNODE"));
				}
				else {
					// Runs after saveUser, so the user already exists on the switch when it is
					// linked. The old node is unlinked first. With no source member the old node
					// is "" and only the link call is made. An APIException from either call is
					// logged and fails the action.
					try {
						OPIManager opiManager = OPIManager.getInstance();
						SipPbxAdminService sipPBXAdmin = opiManager.getSipPbxAdminService();
						DomainNaturalKeyDO domainDO = getUserDomainDO(featureMember);
						String userName = getFormattedUsername(featureMember);
						String oldSIPPBXNode = featureAction.getSourceFeatureMember() != null ?
								featureAction.getSourceFeatureMember().getPropertyValue("SIPPBXNODE") : "";
						String newSIPPBXNode = featureMember.getPropertyValue("SIPPBXNODE");
						// The guard covers both the "" used when there is no source member and a
						// source member whose old node was blank. In either case only the link
						// call below is made.
						if (StringUtil.isNotEmpty(oldSIPPBXNode)) {
							// Removed from old
							sipPBXAdmin.removeExtensionUserFromSASipPbx(station.getPkSwitch(), domainDO.getName(), oldSIPPBXNode, userName);
						}
						// Added to new
						sipPBXAdmin.linkExtensionUserToSASipPbx(station.getPkSwitch(), domainDO.getName(), newSIPPBXNode, userName);
					} catch (APIException e) {
						Log.error("Exception occured on removeExtensionUserFromSASipPbx or linkExtensionUserToSASipPbx :" + e);
						throw new RemoteException("Exception occured on removeExtensionUserFromSASipPbx or linkExtensionUserToSASipPbx", e);
					}
				}
			}
		}
	}

	/**
	 * Runs in four stages: build the request objects, move the user on a SUBDOMAIN change, run the
	 * core add or modify, then push the per-property settings. Only failures in the last stage go
	 * to the rollback handlers. Failures in the move or the core call propagate straight to the
	 * caller.
	 */
	private void saveUser(FeatureMember featureMember, String action) throws RemoteException {
		UserDO user = null;
		UserSecurityDO userSecurity = null;
		DomainNaturalKeyDO userDomain = null;
		ServiceSetNaturalKeyDO serviceSet = null;
		SwitchSummary a2Summary = lookupA2Summary(featureMember.getAction());
		UserAdminIF userService = OPIServiceManager.getUserAdminService(a2Summary);

		// Any exception while building, such as a member without a station address in getUserDO,
		// is wrapped in a RemoteException before any switch call is made.
		try {
			userDomain = getUserDomainDO(featureMember);
			userSecurity = getUserSecurityDO(featureMember);
			user = getUserDO(featureMember);
			serviceSet = getServiceSetDO(featureMember);
		}
		catch(Exception e){
			throw new RemoteException("Exception building user records in USER.saveUser", e);
		}

		UserNaturalKeyDO userNaturalKey = getUserNaturalKey(featureMember);

		// On a modify with a SUBDOMAIN change, the move runs before the core modify. The later
		// modify and per-property calls then address the user after it has been moved.
		if (action.equals(MODIFY_USER) ) {
			//Move user if SUBDOMAIN changed
			if( featureMember.getAction().isChangingProperty(UserFeatureProperty.SUBDOMAIN.toString()) ) {			
				userService.moveSingleUser(userNaturalKey, userSecurity,  userDomain);
			}
		}
		// The core add or modify runs only when the domain, security and user objects are set.
		// The per-property updates below still run.
		if (userDomain != null && userSecurity != null && user != null) {
			updateUserService(userDomain, userSecurity, user, action, serviceSet, userService, userNaturalKey);
		}

		try {
		
			// Each setting in this call is a separate remote call. A failure part way through
			// leaves the earlier settings applied and hands control to a handler, which rolls
			// back.
			updateUserByFeatureMembers(featureMember,action, userService, userSecurity, a2Summary, userNaturalKey);
			
		} catch (ProvisioningException pe) {
			handleUpdatingUserByFeatureMembersProvisioningException(featureMember, action, pe);
		} catch (RemoteException re) {
			handleUpdatingUserByFeatureMembersRemoteException(featureMember, action, re);
		} 
	}


	/**
	 * For an add, the user is removed. For a modify, saveUser runs again with the action's
	 * original member. If that nested save fails in its per-property stage, the handler sees
	 * rollbackAttempted as true, stores ROLLBACK_FAILED text and returns, and the outer handler
	 * appends that text. A failure in the nested move or core modify propagates straight out of
	 * here.
	 */
	private void rollback(FeatureMember featureMember, String action) throws ProvisioningException, RemoteException {
		rollbackAttempted = true;
		rollbackFailedMessage = null;
		
		if (action.equals(ADD_USER))
			deleteUser(featureMember);
		else if (action.equals(MODIFY_USER))
			saveUser(featureMember.getAction().getOriginalFeatureMember(), action);
	}


	/**
	 * Removes the user by its formatted name alone, for example "u1@d1". Domain and security data
	 * are not needed.
	 */
	private void deleteUser(FeatureMember featureMember) throws ProvisioningException, RemoteException {
		SwitchSummary a2Summary = lookupA2Summary(featureMember.getAction());
		UserNaturalKeyDO userNaturalKey = getUserNaturalKey(featureMember);
		UserAdminIF userService = OPIServiceManager.getUserAdminService(a2Summary);
		userService.removeUser(userNaturalKey);
	}


	/**
	 * The key is the formatted user name, so "u1" with DOMAIN "d1" gives a key named "u1@d1".
	 */
	private UserNaturalKeyDO getUserNaturalKey(FeatureMember featureMember) {
		UserNaturalKeyDO userNaturalKey = new UserNaturalKeyDO();

		userNaturalKey.setName(getFormattedUsername(featureMember));
		
		return userNaturalKey;
	}

	/**
	 * Returns null only when all four values are empty, and the caller then skips the qualifier
	 * call. Otherwise only the non-empty parts are set. For example, PUBLIC_DN alone yields an
	 * object with a public DN and no qualifiers or private DN.
	 */
	private DNNumQualifierDO getDNNumQualifiersInfo(FeatureMember featureMember) {
		String publicDN = featureMember.getPropertyValue("PUBLIC_DN");
		String publicDNQualifier = featureMember.getPropertyValue("PUB_NUM_QUALIFIER");
		String privateDN = featureMember.getPropertyValue("PRIVATE_DN");
		String privateDNQualifier = featureMember.getPropertyValue("PRI_NUM_QUALIFIER");
		
		DNNumQualifierDO dnNumQualifiers = null;
		
		if (StringUtil.isEmpty(publicDN) && StringUtil.isEmpty(publicDNQualifier) && StringUtil.isEmpty(privateDN) && StringUtil.isEmpty(privateDNQualifier)) {
			return null;
		}
		
		dnNumQualifiers = new DNNumQualifierDO();

		if (!StringUtil.isEmpty(publicDN)) {
			PublicDNNaturalKeyDO publicDNNaturalKeyDO = new PublicDNNaturalKeyDO();
			publicDNNaturalKeyDO.setName(publicDN);		
			dnNumQualifiers.setPublicDN(publicDNNaturalKeyDO);
		}
		
		if (!StringUtil.isEmpty(publicDNQualifier)) {
			NumberQualifierNKDO numberQualifierNKDO = new NumberQualifierNKDO();
			numberQualifierNKDO.setName(publicDNQualifier);
			dnNumQualifiers.setPublicNQName(numberQualifierNKDO);	
		}
		
		if (!StringUtil.isEmpty(privateDN)) {
			PrivateDNNaturalKeyDO privateDNNaturalKeyDO = new PrivateDNNaturalKeyDO();
			privateDNNaturalKeyDO.setName(privateDN);		
			dnNumQualifiers.setPrivateDN(privateDNNaturalKeyDO);
		}
		
		if (!StringUtil.isEmpty(privateDNQualifier)) {
			NumberQualifierNKDO numberQualifierNKDO = new NumberQualifierNKDO();
			numberQualifierNKDO.setName(privateDNQualifier);
			dnNumQualifiers.setPrivateNQName(numberQualifierNKDO);		
		}
		
		return dnNumQualifiers;
	}

	private StaticRouteDO[] getStaticRoutesInfo(FeatureMember featureMember) {
		String staticRoutesData = featureMember.getPropertyValue("STATIC_ROUTES");
		StaticRouteDO staticRoute = null;
		if (!StringUtil.isEmpty(staticRoutesData)) {
			// Splits on a single space, so "r1 r2" gives two routes. "r1  r2", with two spaces,
			// gives three entries, the middle one an empty route string.
			String[] staticRoutes = staticRoutesData.split(" ");
			if (staticRoutes != null && staticRoutes.length > 0) {
				StaticRouteDO[] staticRoutesDo = new StaticRouteDO[staticRoutes.length];
				int i = 0;
				for (String route: staticRoutes) {
					staticRoute = new StaticRouteDO();
					staticRoute.setRoute(route);
					staticRoutesDo[i] = staticRoute;
					i++;
				}
				return staticRoutesDo;
			}
		}
		
		return null;
	}


	private LocationNaturalKeyDO getUserLocation(FeatureMember featureMember) {
		String location = featureMember.getPropertyValue("LOCATION");
		
		LocationNaturalKeyDO userLocation = null;
		
		// An empty LOCATION returns null, and the caller then makes no location call, so an empty
		// value leaves the switch setting unchanged.
		if (!StringUtil.isEmpty(location)) {
			userLocation = new LocationNaturalKeyDO();
			userLocation.setName(location);
		}
		
		return userLocation;
	}
	
	private UserChargeInfoDO getUserChargeInfo(FeatureMember featureMember) {
		String publicChargeId = featureMember.getPropertyValue("CHARGE_ID");
		String privateChargeId = featureMember.getPropertyValue("PRIVATE_CHARGE_ID");
		
		UserChargeInfoDO userChargeInfo = null;
		
		// Built when at least one id is non-empty, and both ids are passed as read. For example,
		// CHARGE_ID "c1" with an empty PRIVATE_CHARGE_ID still sends the empty private id.
		if (!(StringUtil.isEmpty(publicChargeId) && StringUtil.isEmpty(privateChargeId))) {
			userChargeInfo = new UserChargeInfoDO();
			userChargeInfo.setPublicChargeId(publicChargeId);
			userChargeInfo.setPrivateChargeId(privateChargeId);
		}
			
		return userChargeInfo;
	}

	private UserCosDO getUserCosRcos(FeatureMember featureMember) {
		String cos = featureMember.getPropertyValue("COS");
		String rcos = featureMember.getPropertyValue("RCOS");
		
		UserCosDO userCosRcos = null;
		// Both keys are created once either value is non-empty. COS "c1" with an empty RCOS
		// therefore sends a redirect COS key whose name is empty.
		if (!(StringUtil.isEmpty(cos) && StringUtil.isEmpty(rcos))) {
			CosNaturalKeyDO cosNaturalKey = new CosNaturalKeyDO();
			cosNaturalKey.setName(cos);
	
			CosNaturalKeyDO rcosNaturalKey = new CosNaturalKeyDO();
			rcosNaturalKey.setName(rcos);
			userCosRcos = new UserCosDO();
			userCosRcos.setCos(cosNaturalKey);
			userCosRcos.setRedirectCos(rcosNaturalKey);
		}
		
		return userCosRcos;
	}

	private UserAliasDO[] getUserAliases(FeatureMember featureMember) {
		String aliasesData = featureMember.getPropertyValue("ALIASES");
		
		if (!StringUtil.isEmpty(aliasesData)) {
			
			// Parses the XML value into entries and keeps only those with a non-empty alias. If
			// every parsed alias is empty, a zero-length array is returned, unlike the null for an
			// empty property, and the caller still sends it to the switch.
			Collection<CallListEntry> callList = CallListUtils.generateCallListFromXML(aliasesData, 0);
			
			//filter empty aliases coming generated from the XML
			Iterator<CallListEntry> iterator = callList.iterator();
			while (iterator.hasNext()) {
				CallListEntry callListEntry = iterator.next();
				if (StringUtils.isEmpty(callListEntry.alias)) {
					iterator.remove();
				}
			}

			UserAliasDO[] userAliases = new UserAliasDO[callList.size()];
			int i = 0;
			Iterator<CallListEntry> iterator1 = callList.iterator();
			while (iterator1.hasNext()) {
				CallListEntry callListEntry = iterator1.next();
				userAliases[i] = new UserAliasDO(callListEntry.alias);
				i++;
			}
			
			return userAliases;
		}
		
		return null;
	}

	private UserDNDO[] getUserDns(FeatureMember featureMember) {
		String dnsData = featureMember.getPropertyValue(FT_PROP_DIRECTORY_NUMBERS);
		if (!StringUtil.isEmpty(dnsData)) {
			
			// Same filtering as getUserAliases, applied to each entry's dn. A value whose entries
			// all lack a DN yields a zero-length array, not null, and the caller still sends it.
			Collection<CallListEntry> callList = CallListUtils.generateCallListFromXML(dnsData, 0);
			
			//filter empty dns coming generated from the XML
			Iterator<CallListEntry> iterator = callList.iterator();
			while (iterator.hasNext()) {
				CallListEntry callListEntry = iterator.next();
				if (StringUtils.isEmpty(callListEntry.dn)) {
					iterator.remove();
				}
			}

			UserDNDO[] userDNs = new UserDNDO[callList.size()];
			int i = 0;
			Iterator<CallListEntry> iterator1 = callList.iterator();
			while (iterator1.hasNext()) {
				CallListEntry callListEntry = iterator1.next();
				userDNs[i] = new UserDNDO(callListEntry.dn);
				i++;
			}
			
			return userDNs;
		}
		
		return null;
	}
	
	private SystemSPNaturalKeyDO getSESMServiceProfile(FeatureMember featureMember) {
		String sesmServiceProfile = featureMember.getPropertyValue("CORE_SESM_SP");			
		
		SystemSPNaturalKeyDO systemSPNaturalKeyDO = null;
		
		// An empty CORE_SESM_SP gives null, which updateUserSystemProfile reads as a cleared
		// profile.
		if (!StringUtil.isEmpty(sesmServiceProfile)) {
			systemSPNaturalKeyDO = new SystemSPNaturalKeyDO();
			systemSPNaturalKeyDO.setName(sesmServiceProfile);		
		}
		
		return systemSPNaturalKeyDO;
	}

	private ServiceSetNaturalKeyDO getServiceSetDO(FeatureMember featureMember) {
		String servicePackageValue = featureMember.getPropertyValue("SP");
		
		// Null here makes updateUserService use the add and modify calls that take no service set.
		if (StringUtil.isEmpty(servicePackageValue)) return null; 
		
		ServiceSetNaturalKeyDO serviceSet = new ServiceSetNaturalKeyDO();
		serviceSet.setName(servicePackageValue);
		
		return serviceSet;
	}

	private DomainNaturalKeyDO getUserDomainDO(FeatureMember featureMember) {
		DomainNaturalKeyDO userDomain = new DomainNaturalKeyDO();
		// A non-empty SUBDOMAIN takes precedence. SUBDOMAIN "s1" with DOMAIN "d1" gives a domain
		// named "s1", and an empty SUBDOMAIN gives "d1".
		if (StringUtil.isEmpty(featureMember
				.getPropertyValue("SUBDOMAIN"))) {
			userDomain.setName(featureMember
					.getPropertyValue("DOMAIN"));
		} else {
			userDomain
					.setName(featureMember
							.getPropertyValue("SUBDOMAIN"));
		}
		return userDomain;
	}

	private UserSecurityDO getUserSecurityDO(FeatureMember featureMember) {
		UserSecurityDO userSecurity = new UserSecurityDO();
		userSecurity.setPassword(featureMember
				.getPropertyValue("PASSWORD"));
		return userSecurity;
	}

	/**
	 * Wraps each coded property in its own natural key, even when the value is empty; SUBDOMAIN
	 * becomes a key whatever its value. Contact fields come from the station address, so a missing
	 * station or address throws, and saveUser wraps that failure.
	 */
	private UserDO getUserDO(FeatureMember featureMember) {
		UserDO user = new UserDO();
		UserTypeNaturalKeyDO type = new UserTypeNaturalKeyDO();
		type.setName(featureMember.getPropertyValue("USER_TYPE"));
		StatusNaturalKeyDO status = new StatusNaturalKeyDO();
		status.setName(featureMember.getPropertyValue("STATUS"));
		StatusReasonNKDO statusReason = new StatusReasonNKDO();
		statusReason.setName(featureMember.getPropertyValue("STATUS_REASON"));
		TimeZoneNaturalKeyDO timezone = new TimeZoneNaturalKeyDO();
		timezone.setName(featureMember.getPropertyValue("TIMEZONE"));
		LocaleNaturalKeyDO locale = new LocaleNaturalKeyDO();
		locale.setName(featureMember.getPropertyValue("LOCALE"));
		HomeLanguageNaturalKeyDO homeLanguage = new HomeLanguageNaturalKeyDO();
		homeLanguage.setName(featureMember
				.getPropertyValue("HOME_LANGUAGE"));

		HomeCountryNaturalKeyDO homeCountry = new HomeCountryNaturalKeyDO();
		homeCountry
				.setName(featureMember.getPropertyValue("HOME_COUNTRY"));

		DomainNaturalKeyDO subDomain = new DomainNaturalKeyDO();
		subDomain
				.setName(featureMember.getPropertyValue("SUBDOMAIN"));

		user.setName(getFormattedUsername(featureMember));
		user.setType(type);
		user.setStatus(status);
		user.setStatusReason(statusReason);
		user.setTimezone(timezone);
		user.setLocale(locale);
		user.setHomeLanguage(homeLanguage);
		user.setHomeCountry(homeCountry);
		user.setSubDomainName(subDomain);
		user.setFirstName(featureMember.getStation().getAddress()
				.getFirstName());
		user.setLastName(featureMember.getStation().getAddress().getLastName());
		user.setEmail(featureMember.getStation().getAddress()
				.getEmailAddress());
		user.setCellPhone(featureMember.getStation().getAddress()
				.getMobilePhone());
		user.setHomePhone(featureMember.getStation().getAddress()
				.getHomePhone());
		user.setOfficePhone(featureMember.getStation().getAddress()
				.getBusinessPhone());
		user.setPager(featureMember.getStation().getAddress().getPager());
		user.setFax(featureMember.getStation().getAddress().getFax());

		return user;
	}

	private PMCDO getPMCDO(FeatureMember featureMember) {
		// Returns an object only when the action changes PMC_PASSWORD. An empty new value later
		// removes the PMC data rather than setting a blank password.
		if (featureMember.getAction().isChangingProperty("PMC_PASSWORD")) {
			String pmcPassword = featureMember.getPropertyValue("PMC_PASSWORD");
			PMCDO pmcDo = new PMCDO();
			pmcDo.setPmcPassword(pmcPassword);
			return pmcDo;
		} else {
			return null;
		}
	}

	private String getFormattedUsername(FeatureMember featureMember) {
		String name = featureMember.getPropertyValue("USERNAME");
		// Appends "@" and DOMAIN only to a non-empty name without "@": "u1" with DOMAIN "d1" gives
		// "u1@d1", while "u1@x" is kept as is. An empty or null name is returned unchanged.
		if (StringUtil.isNotEmpty(name) && !name.contains("@")) {
			name = featureMember.getPropertyValue("USERNAME") + "@" + featureMember.getPropertyValue("DOMAIN");
		}
		return name;
	}

	@Override
    public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
		// check if required properties are provided
		FeatureActionMsg msg;
		int actionType = instance.getAction().getActionTypeCode();
		// Action type codes 2 and 3, and switch synchronisation orders, skip every check,
		// including the password match below.
		if (actionType != 2 && actionType != 3 && !instance.getOrder().isSwitchSynchOrder()) {
			// The station action's OE is set to the formatted user name before any check, so it is
			// set even when a check below throws.
			instance.getAction().getStationAction().setOE(getFormattedUsername(instance));
			Iterator i = instance.getProperties().iterator();
			while (i.hasNext()) { Property p = (Property)i.next();
				// allow the nullable values to be blank
				if(p.getName().equals("COS") ||
						p.getName().equals("RCOS") ||
						p.getName().equals("CHARGE_ID") ||
						p.getName().equals("PRIVATE_CHARGE_ID")||
						p.getName().equals("PMC_PASSWORD") ||
						p.getName().equals("SP") || 
						p.getName().equals("STATUS_REASON") ||
						p.getName().equals("ALIASES") ||
						p.getName().equals("STATIC_ROUTES") ||
						p.getName().equals("PUBLIC_DN") ||
						p.getName().equals("PUB_NUM_QUALIFIER") ||
						p.getName().equals("PRIVATE_DN") ||
						p.getName().equals("PRI_NUM_QUALIFIER") ||
						p.getName().equals("DIRECTORY_NUMBERS") ||
						p.getName().equals("CORE_SESM_SP")) {
					// Properties listed here may be empty without failing. Their builders return
					// null, or the update is skipped, for empty values.
					continue;
				}
				else if (p.getName().equals("SUBDOMAIN")) {
					//A sub-domain is required when the profile's domain is itself a sub-domain
					if (p.valueEquals("")) {
						// With no customer resource profile an empty SUBDOMAIN is accepted. With a
						// profile, it fails only when the profile's domain resolves to a
						// sub-domain.
						CustomerResourceProfile crp = null;
						crp = instance.getStationCustomerResourceProfile();
						if (crp != null) {
							String crpDomainValue = crp.getDomain();					
							SwitchSummary a2Summary = lookupA2Summary(instance.getAction());
							A2Domain a2Domain = A2DomainUtils.getDomain(crpDomainValue, a2Summary);
							if (a2Domain.isSubDomain()) {
								msg = new FeatureActionMsg(
										"VLD_REQPRP",
										new String[]{p.getName(), instance.getFeatureCode()}
										);
								throw new RuleViolationException(msg);
							}
						}
					}			
				}
				else if (p.getName().equals("HOME_LANGUAGE") && StringUtil.isEmpty(p.getValue())) {
					//Prevent users to have Home Country with no Home Language
					if (!StringUtil.isEmpty(instance.getPropertyValue("HOME_COUNTRY"))) {
						// The HOME_LANGUAGE and HOME_COUNTRY branches together accept both empty
						// or both set, and fail when only one is set. A non-empty value skips
						// these branches and falls to the generic check, which passes.
						msg = new FeatureActionMsg(
							"VLD_REQPRP",
							new String[]{p.getName(), instance.getFeatureCode()}
							);
						throw new RuleViolationException(msg);	
					}		
				}
				else if (p.getName().equals("HOME_COUNTRY") && StringUtil.isEmpty(p.getValue())) {
					//Prevent users to have Home Language with no Home Country
					if (!StringUtil.isEmpty(instance.getPropertyValue("HOME_LANGUAGE"))) {
						msg = new FeatureActionMsg(
									"VLD_REQPRP",
									new String[]{p.getName(), instance.getFeatureCode()}
									);
						throw new RuleViolationException(msg);
					}
				}
				else if(p.getName().equals("PASSWORD")){
					// validation for add and modify
					if(actionType == 0 || actionType == 1 ){
						// Type codes 2 and 3 have already returned, so any type code other than 0
						// or 1 passes here without a password.
						if(StringUtil.isEmpty(instance.getPropertyValue("PASSWORD"))){
							msg = new FeatureActionMsg(
									"VLD_REQPRP",
									new String[]{p.getName(), instance.getFeatureCode()});
							throw new RuleViolationException(msg);
						}
					}
				}
				else if(p.getName().equals("CONFIRM_PASSWORD")){
					// validation for add and modify
					if(actionType == 0 || actionType == 1 ){
						if(StringUtil.isEmpty(instance.getPropertyValue("CONFIRM_PASSWORD"))){
							msg = new FeatureActionMsg(
									"VLD_REQPRP",
									new String[]{p.getName(), instance.getFeatureCode()});
							throw new RuleViolationException(msg);
						}
					}
				}
				else if(p.getName().equals("SIPPBXNODE") && StringUtil.isEmpty(p.getValue())) {
					// An empty SIPPBXNODE fails only for the SA SIP-PBX user type. A non-empty one
					// falls through to the generic empty check and passes.
					if (SA_SIP_PBX_USERTYPE.equals(instance.getPropertyValue(PROPERTY_TYPE_CODE_USERTYPE))) {
						msg = new FeatureActionMsg(
								"VLD_REQPRP",
								new String[]{p.getName(), instance.getFeatureCode()});
						throw new RuleViolationException(msg);
					}	
				}
				else if (p.valueEquals("")) {					
					// Every property not handled above is required: an empty value fails with
					// VLD_REQPRP naming the property and the feature code.
					msg = new FeatureActionMsg(
						"VLD_REQPRP",
						new String[]{p.getName(), instance.getFeatureCode()}
						);
					throw new RuleViolationException(msg);
				}
			}
			//password validations
			if(!StringUtil.isEmpty(instance.getPropertyValue("PASSWORD")) 
				&& !StringUtil.isEmpty(instance.getPropertyValue("CONFIRM_PASSWORD"))) {
				// Confirm Password is not same as Password
				if (!instance.getPropertyValue("CONFIRM_PASSWORD").equals(instance.getPropertyValue("PASSWORD"))){
					// Compared only when both fields are non-empty, with exact, case-sensitive
					// equality, so "Ab1" and "ab1" fail with VLD_PASSWORD.
					msg = new FeatureActionMsg(
							"VLD_PASSWORD",
							new String[]{"CONFIRM_PASSWORD", instance.getFeatureCode()} 
						);
					throw new RuleViolationException(msg);					
				}
			}
		}
	}
	
	/**
	 * Always returns 6. The context argument is not read.
	 */
	public static int computeMaxListSize(Object context) {
		return 6;
	}
	
	@Override
	public boolean isPropertyEditable(FeaturePropertyMember property) {
		// call the super version first 
		if (!super.isPropertyEditable(property)) return false;
		
		// A member being deactivated has no editable properties. This is checked after the super
		// version and before every other rule.
		if (property.getFeatureMember().isBeingDeactivated()) {
			return false;
		} 
		else if (property.getStation() != null && property.getStation().isTemplate()) {
			// On a template station the password pair is locked. Later rules still run for the
			// template's other properties.
			if (property.getFeaturePropertyCode().equals("PASSWORD")) {
				return false;
			} 
			else if (property.getFeaturePropertyCode().equals("CONFIRM_PASSWORD")) {
				return false;
			}
		} 
		if (property.getStation() != null) {
			// USER_TYPE, DOMAIN and USERNAME are locked unless the member is being activated. A
			// template station is exempt from this lock, but a property without a station is not.
			if (!property.getStation().isTemplate() && (property.getFeaturePropertyCode().equals("USER_TYPE") ||
													 	property.getFeaturePropertyCode().equals("DOMAIN") ||
														property.getFeaturePropertyCode().equals("USERNAME")) && 
														!property.getFeatureMember().isBeingActivated()) { 
				return false;
			}
		} 
		else if (((property.getFeaturePropertyCode().equals("USER_TYPE") ||
				property.getFeaturePropertyCode().equals("DOMAIN") ||
				property.getFeaturePropertyCode().equals("USERNAME")) && 
				!property.getFeatureMember().isBeingActivated())) {
			return false;
		}		
		
		// Public DN property is uneditable with Voice Mail.
		if (property.getFeatureMember().findFeatureMember("VOICEMAIL") != null 
				&& property.getFeaturePropertyCode().equals("PUBLIC_DN") 
				&& !property.getFeatureMember().getAction().isActivate()) {				
			return false;		
		}

		// This rule changes data as well as answering. For a set USER_TYPE other than SA SIP-PBX,
		// SIPPBXNODE is cleared to "" and locked. A failure to clear is logged, and false is still
		// returned.
		if (property.getFeaturePropertyCode().equals("SIPPBXNODE") && property.getFeatureMember().getPropertyValue("USER_TYPE") != null) {
			if (!SA_SIP_PBX_USERTYPE.equals(property.getFeatureMember().getPropertyValue("USER_TYPE"))) {
				try {
					property.setValue("");
				} catch (PropertyTypeException e) {
					Log.error(e);
				}
				return false;
			}			
		}
		
		return true;
	}

	
	@Override
	public void determinePropertiesOnStnCopy(FeatureMember copiedMember)
	{
		try
		{
			// when copying USER1 to USER2 for example, need to clear the
			// following properties: username, password, confirm password
			if (!copiedMember.getPropertyValue("USERNAME").isEmpty()
					&& !PropertyType.isMacro(copiedMember
							.getPropertyValue("USERNAME")))
			{
				// A USERNAME holding a macro is kept so each copy can resolve it. A literal name
				// is reset, so a copied station never reuses the source's user name.
				copiedMember.setToDefaultValue("USERNAME");
			}
			// Passwords, aliases, directory numbers and the public and private DN with their
			// qualifiers are always reset, since they identify the source user.
			copiedMember.setToDefaultValue("PASSWORD");
			copiedMember.setToDefaultValue("CONFIRM_PASSWORD");
			copiedMember.setToDefaultValue("ALIASES");
			copiedMember.setToDefaultValue(FT_PROP_DIRECTORY_NUMBERS);
			
			copiedMember.setToDefaultValue("PUBLIC_DN");
			copiedMember.setToDefaultValue("PUB_NUM_QUALIFIER");
			copiedMember.setToDefaultValue("PRIVATE_DN");
			copiedMember.setToDefaultValue("PRI_NUM_QUALIFIER");
			
			// only a template keeps its PMC password
			if (copiedMember.getStation().isTemplate() == false || copiedMember.getProperty("PMC_PASSWORD").getValue().isEmpty() == true)
			{
				// A template's non-empty PMC password survives the copy. On any other station, or
				// when the template value is empty, PMC_PASSWORD is reset.
				copiedMember.setToDefaultValue("PMC_PASSWORD");
			}
		}
		catch (PropertyTypeException pExp)
		{
			// A failed reset becomes an unchecked IllegalStateException that carries only the
			// message text.
			throw new IllegalStateException("Exception setting default:"
					+ pExp.getMessage());
		}
	}

	@Override
	public String getDirectoryNumber(FeatureMember instance) {
		String directoryNumber = "";

		// Returns "" unless both USERNAME and DOMAIN are non-empty. Unlike getFormattedUsername,
		// it ignores SUBDOMAIN and appends DOMAIN even when USERNAME already holds "@", so "u1@x"
		// with "d1" gives "u1@x@d1".
		if (!instance.getPropertyValue("USERNAME").isEmpty()
				&& !instance.getPropertyValue("DOMAIN").isEmpty()) {
			directoryNumber = instance.getPropertyValue("USERNAME") + "@" + instance.getPropertyValue("DOMAIN");
		}
		return directoryNumber;
	}
	
	@Override
	public void validate(FeatureMember instance) throws RuleViolationException {
		super.validate(instance);
		SwitchSummary a2Sumary = lookupA2Summary(instance.getAction());
		if (a2Sumary != null) {
			// The SESM profile check runs only when a switch summary is found and the switch is
			// version 21.0 or later.
			if (A2SwitchType.isVersion21_0OrLater(a2Sumary)) {
				validateCoreSESMServiceProfile(instance);
			}
		}
		
		//get the list for dns and check for duplicates
		Collection<CallListEntry> callList = new ArrayList<CallListEntry>();
		String dnToValidateValue = instance.getPropertyValue(FT_PROP_DIRECTORY_NUMBERS);
		// Duplicates are checked only for a value starting with "<?xml". Any other value leaves
		// the list empty, so this check passes. Blank DNs are dropped before comparing.
		if (dnToValidateValue.startsWith("<?xml")) {
			callList = CallListUtils.generateCallListFromXML(dnToValidateValue, 0);
			//filter empty dns coming generated from the XML
			Iterator<CallListEntry> iterator = callList.iterator();
			while (iterator.hasNext()) {
				CallListEntry callListEntry = iterator.next();
				if (StringUtils.isBlank(callListEntry.dn)) {
					iterator.remove();
				}
			}
		}
	
		
		Set<String> set = new HashSet<String>();
		ArrayList<String> duplicatDNs = new ArrayList<String>();
		for (CallListEntry callListEntry : callList) {
			
			//remove the plus sign (+)
			if (callListEntry.dn.startsWith("+") && callListEntry.dn.length() > 1) {
				// A single leading "+" is stripped before comparing, so "+123" and "123" count as
				// one DN. A lone "+" is kept, because the length must exceed 1.
				callListEntry.dn = callListEntry.dn.substring(1);
			}
			
			if (!set.add(callListEntry.dn)) {
				duplicatDNs.add(callListEntry.dn);
			}
		}
		// Example: DNs "+123", "123" and "456" give the set {123, 456} and the duplicate list
		// [123]. The set size of 2 is below the list size of 3, so VLD_A2_NAME_CONFLICT is raised.
		if(set.size() < callList.size()){
			//throw a duplicate error
			FeatureActionMsg msg = new FeatureActionMsg("VLD_A2_NAME_CONFLICT", new String[] { "USER.Directory Number", "duplicated DN ", duplicatDNs.toString()});
			throw new RuleViolationException(msg);
		}
		
		// Runs only after the local duplicate check passes. It then checks the DNs against the
		// switch and the customer resource profile, in that order.
		validateDNs(instance);
		
		// Validate if domains and directory numbers are in profile defined for customer in Customer Admin.
		validateFeaturesFromCRP(instance);

		// An empty node is rejected only for the SA SIP-PBX user type. A non-empty node brings in
		// the feature and user-type rules below.
		if (StringUtil.isEmpty(instance.getPropertyValue("SIPPBXNODE"))) {
			if (SA_SIP_PBX_USERTYPE.equals(instance.getPropertyValue(PROPERTY_TYPE_CODE_USERTYPE))) {
				FeatureActionMsg msg = new FeatureActionMsg(
					"VLD_REQPRP",
					new String[]{"SIPPBXNODE", instance.getFeatureCode()}
				);
				throw new RuleViolationException(msg);
			}	
		}
		else {
			StationAction stationAction = instance.getStation().getStationAction();
			// With a node set, every feature action on the station must be CFWDVARIANTS, ADVSCR,
			// ACR or USER. This is checked before the user type, so VLD_SIPPBXNODE_FEATURES wins
			// when both rules fail.
			for (int i=0 ; i < stationAction.getFeatureActions().size() ; i++) {
				FeatureAction fa = (FeatureAction) stationAction.getFeatureActions().get(i);
				FeatureMember fm = fa.getFeatureMember();
				if (fm != null) {
					String code = fm.getFeatureCode();
					if (!code.equals("CFWDVARIANTS") && !code.equals("ADVSCR") && !code.equals("ACR") && !code.equals(FEATURE)) {
						FeatureActionMsg msg = new FeatureActionMsg("VLD_SIPPBXNODE_FEATURES");
						throw new RuleViolationException(msg);
					}
				}
			}
			if (!SA_SIP_PBX_USERTYPE.equals(instance.getPropertyValue(PROPERTY_TYPE_CODE_USERTYPE))) {
				FeatureActionMsg msg = new FeatureActionMsg("VLD_SIPPBXNODE_USERTYPE");
				throw new RuleViolationException(msg);
			}
		}
	}	
	
	/**
	 * Runs only when the station has a customer resource profile that can be loaded; a failed load
	 * is logged and skips all checks. A non-empty SUBDOMAIN must be one of the profile's assigned domain names,
	 * matched exactly. Otherwise DOMAIN must equal the profile domain ignoring case, and this is
	 * checked only when both are non-empty.
	 */
	private void validateFeaturesFromCRP(FeatureMember instance) throws RuleViolationException {

		CustomerResourceProfile crp = null;
		String crpDomainValue;
		String domainValue = instance.getPropertyValue("DOMAIN");
		String subdomainValue = instance.getPropertyValue("SUBDOMAIN");
		String publicDNValue = instance.getPropertyValue("PUBLIC_DN");
		String privateDNValue = instance.getPropertyValue("PRIVATE_DN");
	
		if (instance.getStation() != null && instance.getStation().getPkCustomerResourceProfile() != null) {
			
			try {
				// Any lookup failure is logged and leaves crp null, which skips the domain and DN
				// checks without failing validation.
				crp = AdminManager.getAdminManager().getCustomerResourceProfile(instance.getPkCustomer(), instance.getStation().getPkCustomerResourceProfile());
			} catch (Exception e) {
				Log.error(e, "Unable to lookup CustomerResourceProfile with pkCustomerResourceProfile " + instance.getStation().getPkCustomerResourceProfile());
			}
			
			if (crp != null) {			
				crpDomainValue = crp.getDomain();
	
				//First validate the domain
				if (subdomainValue != null && !"".equalsIgnoreCase(subdomainValue)) {
					ArrayList<String> validDomains = crp.getAssignedDomainNames();
					if (!validDomains.contains(subdomainValue)) {
						throwRuleViolation("VLD_DOMAIN_NOT_IN_PROFILE", new String[] { crp.getResourceProfileName() });
					}
				}
				else if (domainValue != null && !"".equalsIgnoreCase(domainValue) && crpDomainValue != null && !"".equalsIgnoreCase(crpDomainValue)) {
					if (!(domainValue.equalsIgnoreCase(crpDomainValue))) {
						throwRuleViolation("VLD_DOMAIN_NOT_IN_PROFILE", new String[] { crp.getResourceProfileName() });
					}
				}
	
				//Second validate Public DN
				if (publicDNValue != null && !"".equalsIgnoreCase(publicDNValue)) {				
					// Public and private DNs are checked against the profile separately, each only
					// when non-empty. The label passed names the DN kind.
					validateIndividualDN(instance, publicDNValue, "Public DN");
				}
	
				//Third validate Private DN
				if (privateDNValue != null && !"".equalsIgnoreCase(privateDNValue)) {
					validateIndividualDN(instance, privateDNValue, "Private DN");
				}
			}
		}
	}

	
	private void validateDNs(FeatureMember instance) throws RuleViolationException{
		// The inherited DN check runs first. The switch-side conflict lookup below runs only when
		// needtoValidateName returns true.
		super.validateDN(instance);
		
		//validate that the DNs are valid and not in use already
		try{	
			if(needtoValidateName(instance, instance.getPropertyValue(FT_PROP_DIRECTORY_NUMBERS))){
				Integer pkSwitch = instance.getPkSwitch();
				String domainValue = instance.getPropertyValue("DOMAIN");
				String subdomainValue = instance.getPropertyValue("SUBDOMAIN");
				String dnListValue = instance.getPropertyValue(FT_PROP_DIRECTORY_NUMBERS);
				
				//use the subdomain if it is not empty
				String completeDomain = domainValue;
				// A non-blank SUBDOMAIN replaces DOMAIN as the domain searched on the switch, for
				// example "s1" instead of "d1".
				if (StringUtils.isNotBlank(subdomainValue)) {
					completeDomain = subdomainValue;
				}
				
				// The lookup returns one entry per conflict kind. The "DN" key holds matching DNs,
				// and any other key names a group type whose array holds group names.
				Hashtable<String, String[]> valuesForDuplicateAliases = getSaService().getA2NamingConflict(pkSwitch 
						, completeDomain
						, dnListValue);
							
				for (Iterator<Map.Entry<String, String[]>> it = valuesForDuplicateAliases.entrySet().iterator() ; it.hasNext() ;  ) {
					Map.Entry<String, String[]> entry = it.next();
			
					String key = entry.getKey();
					if ("DN".equals(key)) {
						String[] DNs =  entry.getValue();
			
						for (String dn : DNs) {
							// A DN match is ignored when it is blank or equals this member's own
							// directoryNumber, so a user is not reported as conflicting with
							// itself.
							if (StringUtils.isNotBlank(dn) && !dn.equals(instance.directoryNumber)){
								//there is a DN that matches
								FeatureActionMsg msg = new FeatureActionMsg("VLD_A2_NAME_CONFLICT", new String[] { "USER.Directory numbers", "DN", dn});
								throw new RuleViolationException(msg);							
							}
						}
					}else{
						// Any group name under a non-DN key fails at once. The message names the
						// key as "<key> Group" along with the first group name.
						String[] groupNames =  entry.getValue();
				
						for (String groupName : groupNames) {
							//there is a DN in some group
							FeatureActionMsg msg = new FeatureActionMsg("VLD_A2_NAME_CONFLICT", new String[] { "USER.Directory numbers", key + " Group", groupName});
							throw new RuleViolationException(msg);
						}
					}
				}
			}
		}catch(RemoteException e){
			// A RemoteException from the lookup is only logged, so validation passes when the
			// switch cannot be queried.
			Log.error(e, "C3CE00162 - A2.DN.validateAlias ERROR");			
		}
	}
	
	/**
	 * Decides whether the names given in <code>toValidate</code> have to be checked for conflicts on the switch.<br>
	 * 
	 * Orders created by the bulk import job are always checked.<br>
	 * Otherwise the check runs when the domain, sub-domain, aliases or directory numbers changed,<br>
	 * or when a call pickup, CUG, hunting, teen service or UCD feature on the station changed.<br>
	 * 
	 * @param instance
	 * @param toValidate
	 * 
	 * @return true if the names have to be validated
	 */
	private boolean needtoValidateName(FeatureMember instance, String toValidate){
		//orders from the bulk import job are always validated
		if( 	instance.getOrder() != null &&
				instance.getOrder().getDescription() != null &&
				instance.getOrder().getDescription().equals(SubscriberBulkImporterJob.NEW_ORD_DESCRIPTION) &&
				!StringUtil.isEmpty(toValidate)){
			return true;
		}
			
		FeaturePropertyMember domainProperty = (FeaturePropertyMember) instance.getProperty("DOMAIN");
		FeaturePropertyMember subdomainProperty = (FeaturePropertyMember) instance.getProperty("SUBDOMAIN");
		FeaturePropertyMember aliasesProperty = (FeaturePropertyMember) instance.getProperty("ALIASES");
		FeaturePropertyMember directoryNumbersProperty = (FeaturePropertyMember) instance.getProperty(FT_PROP_DIRECTORY_NUMBERS);
		// The station must be present here, because each related feature is looked up on it
		// without a null check.
		Station station = instance.getStation();
		FeatureMember cpuFeature = station.findFeatureMember("CALLPICKUP");
		FeatureMember cugFeature = station.findFeatureMember("CUG");
		FeatureMember huntingFeature = station.findFeatureMember("HUNTING");
		FeatureMember teenServiceFeature = station.findFeatureMember("TEENSERVICE");
		FeatureMember ucdFeature = station.findFeatureMember("UCD");
		if(		(domainProperty != null && domainProperty.isModified()) ||
				(subdomainProperty != null && subdomainProperty.isModified()) ||
				(aliasesProperty != null && aliasesProperty.isModified()) ||
				(directoryNumbersProperty != null && directoryNumbersProperty.isModified()) ||
				(cpuFeature != null && cpuFeature.isModified()) ||
				(cugFeature != null && cugFeature.isModified()) ||
				(huntingFeature != null && huntingFeature.isModified()) ||
				(teenServiceFeature != null && teenServiceFeature.isModified()) ||
				(ucdFeature != null && ucdFeature.isModified())){
				// In the change-driven path the switch key must render as non-blank text, DOMAIN
				// must be non-blank and toValidate must be non-blank. A non-blank SUBDOMAIN alone
				// does not satisfy the domain condition.
				if( instance.getPkSwitch() != null &&
						StringUtils.isNotBlank(instance.getPkSwitch().toString()) &&
						StringUtils.isNotBlank(domainProperty.getValue()) &&
						StringUtils.isNotBlank(toValidate)){
							return true;
				}
		}
		return false;
	}
	
	/**
	 * Returns null when the StationAdmin service cannot be obtained, after showing NO_SVR_COM and
	 * logging the failure.
	 */
	private StationAdminService getSaService(){
		StationAdminService saService = null;
		try {
			saService = (StationAdminService) StrataClient.getService("StationAdmin");
		}
		catch (Exception e) {
			Display.message(new SystemMessage("NO_SVR_COM"));
			Log.error(e, "C3CE00161-Error getting StationAdminService from StrataClient");
		}

		return saService;
	}

	@Override
	public void establishActionDependencies(FeatureMember instance) {
		//establish order dependencies between FeatureAction's in this action.  
		//e.g. a CLID feature's action requires the CPNTYPE feature's action being executed before it.
		//default this method sets up all actions on a pstn as being dependent on the main line action
		//dependancies are only setup in the context of an action (ADD, MODIFY, DEL & line select / de-select)
		super.establishActionDependencies(instance);
		//long activate
		if (instance.isBeingActivated()){		
			// The activated USER becomes the prerequisite of its peers. On key 1 these are all
			// other feature members on the station; on any other key, only the members under its
			// parent key.
			FeatureMember mainLineFeature = instance;
			//any feature activate dependant on main line
			if (mainLineFeature.getKeyNumber()==1) {
				//on key
				Iterator i = mainLineFeature.getStation().getFeatureMembersOnStation().iterator();
				while(i.hasNext()) {
					FeatureMember fm = (FeatureMember)i.next();
					if (fm != mainLineFeature) {
						fm.setDependsOn(mainLineFeature);
					}
				}
			}else {
				//on a paramKeyNumber not on a key
				Iterator i = mainLineFeature.getParentKey().getFeatureMembers().iterator();
				while(i.hasNext()) {
					FeatureMember fm = (FeatureMember)i.next();
					if (fm != mainLineFeature) {
						fm.setDependsOn(mainLineFeature);
					}
				}
			}
		}
		//long modify: Group depends on USER(it need to be deleted before the user change the subdomain)
		else if (instance.isBeingModified() && instance.getAction().isChangingProperty("SUBDOMAIN")) {
			// Reached only for a modify that changes SUBDOMAIN. An activation takes the branch
			// above even when SUBDOMAIN changes.
			List<FeatureMember> features=instance.getStation().getFeatureMembersOnStation();
				for(int i=0;i<features.size();i++){
					//set to each Group feature, dependency of the User modify.
					if(A2GroupType.allA2GroupFeatureCodes.contains(features.get(i).getFeatureCode()))
					{
						features.get(i).setDependsOn(instance);
					}
				}
		}
	}
	
	@Override
	public void establishReferences(Map boMap) {
		// Subscribes this feature to the "A2.USER.PROPERTY_CHANGE" event on the switch type, which
		// delivers events to propertyChange. The boMap argument is not read.
		SwitchTypeBO switchTypeBO = getSwitchType();
		switchTypeBO.addPropertyChangeListener("A2.USER.PROPERTY_CHANGE", this);
	}

    /**
     * Both helpers wrap the incoming old and new values under a group-feature event name, with the
     * feature action as the source.
     */
    private PropertyChangeEvent generateGroupDeactivateEvent(FeatureAction source, PropertyChangeEvent event){
    	return new PropertyChangeEvent(source, "A2.A2GROUPFEATURE.DEACTIVATE_GROUP_FEATURE", event.getOldValue(), event.getNewValue());
    }
    private PropertyChangeEvent generateCancelGroupDeactivateEvent(FeatureAction source, PropertyChangeEvent event){
    	return new PropertyChangeEvent(source, "A2.A2GROUPFEATURE.CANCEL_DEACTIVATE_GROUP_FEATURE", event.getOldValue(), event.getNewValue());
    }

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		super.propertyChange(event);

		if (event instanceof FeatureActionPropertyChange) { 
			//if its a property change event (more than a change state)
			FeatureActionPropertyChange fapc = (FeatureActionPropertyChange)event;
			FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
			FeatureAction featureAction = fapc.getFeatureAction();
			// Only FeatureActionPropertyChange events for SUBDOMAIN are acted on here. They also
			// need a source member whose station has a group feature.
			if (fpm.getFeaturePropertyCode().equals("SUBDOMAIN")) {
				//when modify the sub-domain and there is an Group on the same Port and
				// sub-domain of the Group(Pstn of Group) is differnce from the modified
				// sub-domain. then create the property change event to tell the rules 
				// that the Group(Pstn of Group) need to be deleted later.
				if(featureAction.getSourceFeatureMember() != null && A2GroupType.hasA2GroupFeature(featureAction.getSourceFeatureMember().getStation())){
					// Example: a source SUBDOMAIN of "s1" changed to "s2" sends a deactivate
					// event. Changing it back to "s1" sends a cancel event, so repeated edits can
					// undo the pending group deactivation.
					if(!event.getNewValue().equals(featureAction.getSourceFeatureMember().getPropertyValue("SUBDOMAIN")))
					{
						// The WARNING_DEACTIVATE_GROUP message is added to the action only if an
						// equal message is not already there.
						fpm.getFeatureMember().propertyChange(generateGroupDeactivateEvent(fapc.getFeatureAction(), event));
						FeatureActionMsg msg = new FeatureActionMsg(
							"WARNING_DEACTIVATE_GROUP");
						//avoid adding the same warning twice
						if (!fpm.getFeatureMember().getAction().getFeatureActionMessages().contains(msg))
							fpm.getFeatureMember().getAction().add(msg);
					}
					else{
						//if the new sub domain value the same as the Group member's. 
						//send a cancel Deactive the Group feature
						fpm.getFeatureMember().propertyChange(generateCancelGroupDeactivateEvent(fapc.getFeatureAction(), event));
					}
				}
			}
		}
	}
	
	
	@Override
	public void executeCommonRules(FeatureMember instance) throws RuleViolationException {
        // always call super version
        super.executeCommonRules(instance);
        // When SIPPBXNODE changes, any ADVSCR or CFWDVARIANTS member on the station gets action
        // type code 1. These are two of the features validate allows alongside a node.
        if (instance.getAction().isChangingProperty("SIPPBXNODE")) {           
            // ADVSCR
            FeatureMember advScrFeature = instance.findFeatureMember("ADVSCR");
            if (advScrFeature != null) {
                advScrFeature.getAction().setActionTypeCode(1);
            }
            // Call Forwarding Variants
            FeatureMember cfwVariants = instance.findFeatureMember("CFWDVARIANTS");
            if (cfwVariants != null) {
            	cfwVariants.getAction().setActionTypeCode(1);
            }
        }    
    }

	/**
	 * Pushes the user's password, location, aliases, directory numbers, COS/RCOS, charge information,
	 * static routes, DN and number qualifiers, SESM service profile and PMC data to the switch.
	 * 
	 * @param featureMember
	 * @param action
	 * @param userService
	 * @param userSecurity
	 * @param a2Summary
	 * @param userNaturalKey
	 * @throws RemoteException
	 */
	public void updateUserByFeatureMembers(FeatureMember featureMember,
			String action, UserAdminIF userService,
			UserSecurityDO userSecurity, SwitchSummary a2Summary,
			UserNaturalKeyDO userNaturalKey) throws RemoteException {
		/*
		 * Change User Password
		 * when an existing user is modified with a new password
		 */
		if (action.equals(MODIFY_USER)
			&& featureMember.getAction().isChangingProperty(
				UserFeatureProperty.PASSWORD.toString())
			&& !StringUtil.isEmpty(featureMember
				.getPropertyValue(UserFeatureProperty.PASSWORD.toString())))
		{
			// The password change is keyed by getURI rather than userNaturalKey. On an add, the
			// password goes in through userSecurity in the core add call instead.
			userService.changeUserPassword(new UserNaturalKeyDO(getURI(featureMember)), userSecurity);
		}
		
		// Update location for user
		LocationNaturalKeyDO userLocation = getUserLocation(featureMember);
		// Each setting below is sent only when its builder returns non-null. Apart from the SESM
		// profile and PMC data, clearing a property to empty leaves the switch value as it was.
		if (userLocation != null) {
			LocationAdminIF locationService = OPIServiceManager.getLocationAdminService(a2Summary);
			locationService.setLocationForUser(userNaturalKey, userLocation);
		}
		
		// Update user aliases list
		UserAliasDO[] userAliases = null; 
		userAliases = getUserAliases(featureMember);
		if (userAliases != null) {
			userService.setUserAlias(userNaturalKey, userAliases);
		}

		// Update user DN list
		UserDNDO[] userDns = null;  
		userDns = getUserDns(featureMember);
		if (userDns != null) {
			userService.setUserDirectoryNumber(userNaturalKey, userDns);
		}

		
		//Update user COS and RCOS
		UserCosDO userCosRcos = null;
		userCosRcos = getUserCosRcos(featureMember);
		if (userCosRcos != null) {
			CosAdminService cosService = OPIManager.getCosAdminService();
			cosService.setCosForUser(a2Summary, userNaturalKey, userCosRcos);
		}
		
		
		//Update user charge information
		UserChargeInfoDO userChargeInfo = null; 
		userChargeInfo = getUserChargeInfo(featureMember);
		if (userChargeInfo != null) {
			ChargeInfoAdminIF chargeInfoService = OPIServiceManager.getChargeInfoAdminService(a2Summary);
			chargeInfoService.setUserChargeInfo(userNaturalKey, userChargeInfo);
		}
		
		// Update user static route
		StaticRouteDO[] staticRoutes = null; 
		staticRoutes = getStaticRoutesInfo(featureMember);
		if (staticRoutes != null) {
			StaticRouteAdminIF staticRouteService = OPIServiceManager.getStaticRouteAdminService(a2Summary);
			staticRouteService.setUserStaticRoutes(userNaturalKey, staticRoutes);
		}
		
		// Update user public/private DN and number qualifiers
		DNNumQualifierDO dnNumQualifiers = null;  
		dnNumQualifiers = getDNNumQualifiersInfo(featureMember);
		if (dnNumQualifiers != null) {
			DNNumQualifierAdminIF dnNumQualifierService = OPIServiceManager.getDNNumQualifierAdminService(a2Summary);
			dnNumQualifierService.setDNandNQforUser(userNaturalKey, dnNumQualifiers);		
		}
            
		// SA SIP-PBX extension users skip the SESM profile update. All other user types run it.
		if (!featureMember
				.getPropertyValue("USER_TYPE")
				.equals(USER.SA_SIP_PBX_USERTYPE)) {
			/*---------------------------------------------
			 Update SESM Service Package for User: 
			 ----------------------------------------------*/
			updateUserSystemProfile(featureMember, userNaturalKey, a2Summary);
		}

		/*---------------------------------------------
		 Update The User PMC
		 ----------------------------------------------*/
		PMCDO pmcDO = null;
		pmcDO = getPMCDO(featureMember);
		if (pmcDO != null) {
			PMCDataAdminIF pmcDataAdminService = OPIServiceManager.getPMCDataAdminService(a2Summary);
			// remove password
			if (StringUtil.isEmpty(pmcDO.getPmcPassword())) {
				// A changed but empty PMC password removes the user's PMC data. A non-empty one
				// sets it.
				pmcDataAdminService
						.removeUserPMCData(userNaturalKey);
			} else {
				// change/set password
				pmcDataAdminService.setUserPMCData(userNaturalKey, pmcDO);
			}
		}
	}

	public void updateUserService(DomainNaturalKeyDO userDomain,
			UserSecurityDO userSecurity, UserDO user, String action,
			ServiceSetNaturalKeyDO serviceSet, UserAdminIF userService,
			UserNaturalKeyDO userNaturalKey) throws RemoteException {
		// Chooses one of four calls from the service set and the action. An action other than add
		// or modify makes no call.
		if (serviceSet != null)
		{// the service set has been specified
			if (action.equals(ADD_USER)) {
				userService.addSingleUserWithServiceSet(userDomain,
						serviceSet, userSecurity, user);
			} else if (action.equals(MODIFY_USER)) {
				userService.modifyUserWithServiceSet(userNaturalKey, user,
						serviceSet);
			}
		}
		else
		{// no service set was provided
			if (action.equals(ADD_USER)) {
				userService.addSingleUser(userDomain, userSecurity, user);
			} else if (action.equals(MODIFY_USER)) {
				userService.modifyUser(userNaturalKey, user);
			}
		}
	}

	public void updateUserSystemProfile(FeatureMember featureMember, 
				UserNaturalKeyDO userNaturalKey, SwitchSummary a2Summary) throws RemoteException {
		String csm = null;
		SystemSPNaturalKeyDO systemSPNaturalKeyDO = null;
		systemSPNaturalKeyDO = getSESMServiceProfile(featureMember);			
		CoreSvcEnggSPAdminIF coreSvcEnggSPAdminService = OPIServiceManager.getCoreSvcEnggSPAdminService(a2Summary);
		// The comparison value is the source member's CORE_SESM_SP. It stays null when there is no
		// source member.
		if (featureMember.getAction().getSourceFeatureMember() != null) {
			csm = featureMember.getAction().getSourceFeatureMember().getPropertyValue(UserFeatureProperty.CORE_SESM_SP.toString());
		}
		// A cleared profile is sent as null only when a source value exists, even "". With no
		// source member nothing is sent.
		if (systemSPNaturalKeyDO == null) { // profile cleared
			if (csm != null) {						
				coreSvcEnggSPAdminService.setSystemProfileForUser(userNaturalKey, systemSPNaturalKeyDO);
			}
		} else { // profile set or changed
			// The comparison ignores case, so a source of "P1" and a new value of "p1" make no
			// call. With no source member, the comparison with null fails and the profile is
			// always set.
			if (!systemSPNaturalKeyDO.getName().equalsIgnoreCase(csm)) { 
				coreSvcEnggSPAdminService.setSystemProfileForUser(userNaturalKey, systemSPNaturalKeyDO);
			}
		}
	}

	private void handleUpdatingUserByFeatureMembersProvisioningException(FeatureMember featureMember, String action, ProvisioningException pe) throws RemoteException {
		Log.error(pe, "ProvisioningException in USER.saveUser, rolling back changes.");
		// First failure: roll back, then append either the recorded rollback failure or
		// CHANGES_UNDONE to the fault string and rethrow. A failure during the rollback only
		// records ROLLBACK_FAILED with its fault and returns, so the outer call can report it.
		if (!rollbackAttempted) {				
			rollback(featureMember, action);					
			if (StringUtil.isNotEmpty(rollbackFailedMessage)) {
				pe.setFaultString(pe.getFaultString() + rollbackFailedMessage);
			} else {
				pe.setFaultString(pe.getFaultString() + ResourceManager.getString(this, ValidationCode.CHANGES_UNDONE.toString()));
			}
			throw pe;				
		} else {
			rollbackFailedMessage = ResourceManager.getString(this, ValidationCode.ROLLBACK_FAILED.toString(), new String[] { pe.getFaultString() });
		}
	}

	/**
	 * Same flow as the ProvisioningException handler. The difference is that a new RemoteException
	 * is thrown, carrying the original message plus either the recorded rollback failure or
	 * CHANGES_UNDONE.
	 */
	private void handleUpdatingUserByFeatureMembersRemoteException(FeatureMember featureMember, String action, RemoteException re) throws RemoteException {
		Log.error(re, "RemoteException in USER.saveUser, rolling back changes.");
		if (!rollbackAttempted) {				
			rollback(featureMember, action);					
			if(StringUtil.isNotEmpty(rollbackFailedMessage)) {
				throw new RemoteException(re.getMessage() + rollbackFailedMessage);
			} else {
				throw new RemoteException(re.getMessage() + ResourceManager.getString(this, ValidationCode.CHANGES_UNDONE.toString()));
			}
		} else {
			rollbackFailedMessage = ResourceManager.getString(this, ValidationCode.ROLLBACK_FAILED.toString(), new String[] { re.getMessage() });
		}
	}
	
	private void validateCoreSESMServiceProfile(FeatureMember fm) throws RuleViolationException {
		String coreSESMPrincipal = "";
		String coreSESMMember = "";
		FeatureAction ftAction = null;
			
		// Finds the station's USER member and WMC member. The member's profile becomes "" when
		// USER is absent, and the principal's profile becomes "" when WMC or its group is absent.
		FeatureMember userFt = fm.findFeatureMember(USER.FEATURE);
		FeatureMember wmcFt = fm.findFeatureMember("WMC");
		coreSESMPrincipal = getPrincipalWMCCoreSESMServiceProfile(wmcFt);
		coreSESMMember = getMemberCoreSESMServiceProfile(userFt);
		
		// No check is made when the WMC member is itself the principal or no principal profile is
		// found. A missing WMC member always takes this exit, since the principal profile is then
		// "".
		if ((wmcFt != null && isPrincipal(wmcFt)) || StringUtil.isEmpty(coreSESMPrincipal)) {
			return;
		} else {
			if (wmcFt != null && !coreSESMMember.equalsIgnoreCase(coreSESMPrincipal)) {
				ftAction = wmcFt.getAction();
				// A mismatch, ignoring case, raises VLD_ADD_SESM when the WMC action type code is
				// 0, and VLD_UPDATE_SESM for any other code. Both name the USERNAME.
				if (ftAction.getActionTypeCode() != 0) {
					FeatureActionMsg msg = new FeatureActionMsg("VLD_UPDATE_SESM", new String[] { fm.getPropertyValue("USERNAME")});
					throw new RuleViolationException(msg);
				}else {
					FeatureActionMsg msg = new FeatureActionMsg("VLD_ADD_SESM", new String[] { fm.getPropertyValue("USERNAME")});
					throw new RuleViolationException(msg);
				}
			}
		}
	}
	
	/**
	 * Returns "" rather than null for a missing member, so the equalsIgnoreCase call in
	 * validateCoreSESMServiceProfile has a value to work on.
	 */
	private String getMemberCoreSESMServiceProfile(FeatureMember featureMember){
		if (featureMember != null) {
			return featureMember.getPropertyValue("CORE_SESM_SP");
		}
		return "";
	}
	
	/**
	 * to find the WMC Principal Sevice Package of WMC Group.
	 * @param featureMember
	 * @return
	 */
	private String getPrincipalWMCCoreSESMServiceProfile(FeatureMember featureMember){
		if(featureMember != null && featureMember.getGroup() != null)
		{
			// 1. Get the Group of WMC
			Group gm = featureMember.getGroup();
			Log.info("Get the Core SESM's Principal of WMC Group: "+gm.getName());
			// 2. Set the Group Members
			Collection mems = gm.getMembers();
			Object[] gmAry = mems.toArray();
			// 3. Find the Principal Person
			GroupMember member = null;
			// Returns the CORE_SESM_SP of the first principal whose station loads. A failed load
			// is logged and the loop moves on to the next member. It returns "" when there is no
			// group or no principal could be read.
			for(Object mem: gmAry){
				member = (GroupMember) mem;
				if(isPrincipal(member)){
					try{
						// 4. Get the Station of Principal Pesonal
						Station station = StationAdminManager.getService().getStationBySID(member.getStationSID());
						// 5. Find USER FeatureMember of Principal Pesonal
						FeatureMember fm = station.findFeatureMember(USER.FEATURE);
						// 6.get the Core SESM Service Package of Principal Pesonal
						return fm.getPropertyValue("CORE_SESM_SP");
					}catch(Exception e){
						Log.error("Can not get the staton: "+member.getOECode()+", Station ID: "+member.getSID());
					}
				}
			}
		}
		return "";
	}
	
	/**
	 * A group member is the principal when its OE code equals its PRINCIPALNAME. A null member
	 * never is.
	 */
	private boolean isPrincipal(GroupMember gm){
		if(gm != null){
			return gm.getOECode().equals(gm.getPropertyValue("PRINCIPALNAME"));
		}
		return false;
	}
	
	/**
	 * A feature member is the principal when PRINCIPALNAME equals its URI from getURI, the same
	 * URI used to change the user's password.
	 */
	private boolean isPrincipal(FeatureMember instance){
		return instance.getPropertyValue("PRINCIPALNAME").equals(getURI(instance));
	}

}
