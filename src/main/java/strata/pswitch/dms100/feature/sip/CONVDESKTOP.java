/*
 * Provisions the converged desktop service for a SIP user and validates its alias, its required
 * properties and conflicting features. processSpecific uses the lowercased feature code as the
 * service key. It adds the service only on activate, writes five local user-data entries through
 * ServicesService on activate or modify, and removes the service on deactivate. validate runs the
 * inherited checks, then an alias lookup through StationAdminService that rejects an alias held by
 * another DN or by any group, then the incompatible-service set, then a comparison of the
 * privateAccessCode property with the directory number. checkRequiredProperties rejects empty
 * properties unless the action type is 2 or 3.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminService;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.nortel.service.opi.ServicesService;
import strata.pswitch.dms100.feature.SIPSimpleFeature;
import strata.util.Property;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class CONVDESKTOP extends SIPSimpleFeature {

	/**
	 * Holds feature codes that cannot coexist with this one on a member; it is filled once in the
	 * static block and only read by validate.
	 */
	private static HashSet<String> incompatibleServices;

	static {
		incompatibleServices = new HashSet<String>(1);
		/**
		 * Cannot have Converged Desktop and TEENSERVICE
		 */
		incompatibleServices.add("TEENSERVICE");

	}

	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException{
		String sipURI = lookupSIPURI(featureAction);
		// The service key comes from the feature code rather than a literal; for example a code
		// "CONVDESKTOP" becomes "convdesktop", and both the add and the remove calls use it.
		String featureCode = featureAction.getFeatureCode().toLowerCase();
		SwitchSummary a2SwitchSummary = lookupA2Summary(featureAction);
		if (a2SwitchSummary == null) return;

		ServicesService servicesService = OPIManager.getServicesService();


		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2SwitchSummary);

		// The service is added only on activate, while the user data below is also rewritten on
		// modify, so a modify updates the data without adding the service again.
		if (featureAction.isActivate()){
			// add service
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO(featureCode));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.addServicesForUser(
					new UserNaturalKeyDO(sipURI),
					new SystemServiceIdentifierDO[] {ssido});
		}
		if (featureAction.isActivate() || featureAction.isModify()){

			/* set converged desktop user data */
			String convergedDesktopUserAlias = featureAction.getProperty("convergedDesktopAlias").getValue();
			// The properties are looked up by these exact names, including "privatePerferredAudio"
			// and "publicPerferredAudio" as spelled here.
			String convergedDesktopUserPrivatePreferredAudioDevice = featureAction.getProperty("privatePerferredAudio").getValue();
			String convergedDesktopUserPublicPreferredAudioDevice = featureAction.getProperty("publicPerferredAudio").getValue();
			String convergedDesktopUserType = featureAction.getProperty("convergedDesktopUserType").getValue();
			String convergedDesktopUserIsClickToDial = featureAction.getProperty("clickToDialEnabled").getValue();			

			// The map values are the raw property strings; the public preferred audio entry may be
			// empty, because checkRequiredProperties lets that property through blank.
			Map<String, String> convergedDesktopUserLocalData = new HashMap<String, String>();
			convergedDesktopUserLocalData.put("CDUserAlias", convergedDesktopUserAlias);
			convergedDesktopUserLocalData.put("CDUserPrivatePreferredAudioDevice", convergedDesktopUserPrivatePreferredAudioDevice);
			convergedDesktopUserLocalData.put("CDUserPublicPreferredAudioDevice", convergedDesktopUserPublicPreferredAudioDevice);
			convergedDesktopUserLocalData.put("CDUserDesktopType", convergedDesktopUserType);
			convergedDesktopUserLocalData.put("CDUserClickToDialEnabled", convergedDesktopUserIsClickToDial);

			
			// The data is stored against the SIP URI together with the summary's pkSwitch.
			servicesService.setConvergedDesktopUserData(sipURI, a2SwitchSummary.getPkSwitch(), convergedDesktopUserLocalData);			
		} else if (featureAction.isDeactivate()){
			// remove service
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO(featureCode));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.removeServicesFromUser(
					new UserNaturalKeyDO(sipURI),
					new SystemServiceIdentifierDO[] {ssido});
		}

	}

	/* 
	 * Every property except publicPerferredAudio is required. The check is skipped
	 * for action type codes 2 and 3, and when the action cannot be read.
	 */
	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
		// if action type is remove or deactivate then bypass
		int actionType;
		try{
			actionType = instance.getAction().getActionTypeCode();
		}catch(NullPointerException npe){
			// no action available, treat it as a bypassed action
			actionType = 3;
		}
		// Codes 2 and 3, including the mapped no-action case, return before any property is
		// inspected; every other code runs the loop.
		if(actionType == 2 || 
				actionType == 3) return;

		/* iterate through list of plugin feature instance properties */
		for(Iterator<Property> i=instance.getProperties().iterator(); i.hasNext();){
			Property p = (Property)i.next();
			// The name comparison ignores case, so "PUBLICPERFERREDAUDIO" is exempt too.
			if(!p.getName().equalsIgnoreCase("publicPerferredAudio") ){
				// Only a value equal to the empty string fails; the first such property in
				// iteration order is reported under VLD_REQPRP with its abbreviation and the
				// feature code.
				if(p.valueEquals("")){
					FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", 
							new String[] {p.getPropertyDef().getAbbreviation(), instance.getFeatureCode()});
					throw new RuleViolationException(msg);
				}
			}
		}
	}

	/**
	 * Overrides validate, validates the DNs and checks for incompatible services
	 */
	public void validate(FeatureMember instance) throws RuleViolationException{
		// The checks run in order (inherited rules, alias conflicts, incompatible services, access
		// code), and the first failure throws and skips the rest.
		super.validate(instance);
		validateDNs(instance);
	
		/* make sure instance doesn't have incompatible features */
		Iterator<String> iter = incompatibleServices.iterator();
		while (iter.hasNext()){
			String service = iter.next();
			// With only "TEENSERVICE" in the set, the loop runs once and rejects a member that
			// also has TEENSERVICE with VLD_OPTOPT.
			if (instance.findFeatureMember(service) != null){ 
				FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT",new String[]{instance.getFeatureCode(), service});
				throw new RuleViolationException(msg);
			}
		}
		/*
		 * Make sure the privateAccessCode value is not the same as the directory number
		 */
		String privatePerferredAudioDevice = instance.getPropertyValue("privateAccessCode");
		String testString= instance.getDirectoryNumber();
		// The privateAccessCode property is compared with the directory number ignoring case; a
		// match raises RuleViolationException.
		if (privatePerferredAudioDevice.equalsIgnoreCase(testString)){
			throw new RuleViolationException("Morgan");
		}
	}

	/**
	 * Validates the DNs
	 * @param instance
	 * @throws RuleViolationException
	 */
	@SuppressWarnings("unchecked")
	private void validateDNs(FeatureMember instance) throws RuleViolationException
	{
		// The alias is checked for conflicts on the member's switch, within the domain that
		// StringUtil.getDomain derives from the directory number.
		String dnToValidateValue = instance.getPropertyValue("convergedDesktopAlias");

		Integer pkSwitch;
		try {
			pkSwitch = instance.getPkSwitch();
			String completeDomain = StringUtil.getDomain(instance.getDirectoryNumber());
			Hashtable<String,String[]> valuesForDuplicateAliases = getSaService().getA2NamingConflict(pkSwitch, completeDomain, dnToValidateValue);
			// The returned table maps a key to the values holding this alias: the "DN" entry lists
			// directory numbers, and any other key is reported as "<key> Group".
			for(Iterator<Map.Entry<String, String[]>> it = valuesForDuplicateAliases.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry<String, String[]> entry = it.next();
				String key = entry.getKey();
				if("DN".equals(key)) {
					String[] DNs = entry.getValue();
					for(String dn : DNs) {
						// Blank DNs and the member's own directory number are skipped, so a member
						// whose alias already belongs to its own DN passes; a list {"", own DN,
						// other DN} fails on the other DN.
						if(StringUtils.isNotBlank(dn) && !dn.equals(instance.directoryNumber)) {
							FeatureActionMsg msg = new FeatureActionMsg("VLD_A2_NAME_CONFLICT", 
									new String[] { instance.getProperty("convergedDesktopAlias").getPropertyDef().getDescription(), "User", dn });
							throw new RuleViolationException(msg);
						}
					}
				} else {
					String[] groupNames = entry.getValue();
					// Under a non-DN key, the first element throws whatever its value, even blank,
					// so only an empty array passes.
					for(String groupName : groupNames) {
						FeatureActionMsg msg = new FeatureActionMsg("VLD_A2_NAME_CONFLICT", 
								new String[] { instance.getProperty("convergedDesktopAlias").getPropertyDef().getDescription(), key + " Group", groupName });
						throw new RuleViolationException(msg);
					}
				}
			}			
		} catch (RemoteException e) {
			// A RemoteException is logged and swallowed, so validation goes on as though no
			// conflict had been found.
			Log.error(e, "C3CE00162 - A2.DN.validateAlias ERROR");
		}
	}
	/**
	 * Looks up the "StationAdmin" service on each call; on any exception it shows NO_SVR_COM, logs
	 * the error and returns null.
	 */
	private StationAdminService getSaService()
	{
		//lazy way of doing things
		StationAdminService saService = null;
		try {
			saService = (StationAdminService)StrataClient.getService("StationAdmin");
		} catch (Exception e) {
			Display.message(new SystemMessage("NO_SVR_COM"));
			Log.error(e, "C3CE00161-Error getting StationAdminService from StrataClient");
		}
		return saService;
	} 
}
