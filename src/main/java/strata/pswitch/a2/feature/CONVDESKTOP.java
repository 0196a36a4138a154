package strata.pswitch.a2.feature;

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
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminManager;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.nortel.service.opi.ServicesService;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Converged desktop feature for an A2 switch. It adds or removes the user's service and stores the
 * desktop settings, and it cannot share a station with the codes in incompatibleServices.
 */
public class CONVDESKTOP extends SIPSimpleFeature {

	static final long serialVersionUID = -1486099389655677801L;
	/**
	 * Feature codes that validate rejects on the same station. CONVMOBILITY lists CONVDESKTOP in
	 * turn, so the clash is caught from either side.
	 */
	private static HashSet<String> incompatibleServices;
	static {
		incompatibleServices = new HashSet<String>(2);
		incompatibleServices.add("TEENSERVICE");
		incompatibleServices.add("CONVMOBILITY");
	}//end static

	/**
	 * Process the given feature in the provisioning system. Throws an exception
	 * if there is a problem processing the feature.
	 * 
	 * @param featureAction
	 *            the feature to processSpecific
	 * @throws ProvisioningException
	 *             if the command was not successful.
	 * @throws RemoteException
	 */
	@Override
	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
		String sipURI = getURI(featureAction);
		// The lower-cased code is the service key for both the add and the remove requests, so
		// both must build it the same way.
		String featureCode = featureAction.getFeatureCode().toLowerCase();
		SwitchSummary a2SwitchSummary = lookupA2Summary(featureAction);
		// With no A2 summary the method returns quietly: nothing is provisioned and no error is
		// raised.
		if (a2SwitchSummary == null) {
			return;
		}
		//get services
		ServicesService servicesService = OPIManager.getServicesService();
		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2SwitchSummary);
		// The service is added only when it is not already enabled, so repeating an activate does
		// not add it twice.
		if (featureAction.isActivate() && !isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode)) {
			// build the SystemServiceIdentifierDO
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO(featureCode));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });
		}
		if ((featureAction.isActivate() || featureAction.isModify())) {
			// grab the data from the FeatureAction
			// properties in FeatureAction for a converged-desktop user.
			String convergedDesktopUserAlias = ((FeatureAction) featureAction).getProperty("convergedDesktopAlias")
					.getValue();
			String convergedDesktopUserPrivatePreferredAudioDevice = ((FeatureAction) featureAction).getProperty(
					"privatePerferredAudio").getValue();
			String convergedDesktopUserPublicPreferredAudioDevice = ((FeatureAction) featureAction).getProperty(
					"publicPerferredAudio").getValue();
			String convergedDesktopUserType = ((FeatureAction) featureAction).getProperty("convergedDesktopUserType")
					.getValue();
			String convergedDesktopUserIsClickToDial = ((FeatureAction) featureAction).getProperty(
					"clickToDialEnabled").getValue();
			// These "CD..." keys are what setConvergedDesktopUserData stores. Activate and modify
			// both write all five values, so every property must be readable on each call.
			Map<String, String> convergedDesktopUserLocalData = new HashMap();
			convergedDesktopUserLocalData.put("CDUserAlias", convergedDesktopUserAlias);
			convergedDesktopUserLocalData.put("CDUserPrivatePreferredAudioDevice",
					convergedDesktopUserPrivatePreferredAudioDevice);
			convergedDesktopUserLocalData.put("CDUserPublicPreferredAudioDevice",
					convergedDesktopUserPublicPreferredAudioDevice);
			convergedDesktopUserLocalData.put("CDUserDesktopType", convergedDesktopUserType);
			convergedDesktopUserLocalData.put("CDUserClickToDialEnabled", convergedDesktopUserIsClickToDial);
			// store the converged desktop user data
			servicesService.setConvergedDesktopUserData(sipURI, a2SwitchSummary.getPkSwitch(),
					convergedDesktopUserLocalData);
		}
		// Removal runs only for a plain deactivate. An action that is also flagged activate or
		// modify never removes the service.
		if (!(featureAction.isActivate() || featureAction.isModify()) && featureAction.isDeactivate()) {
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO(featureCode));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });
		}
	}
	
	@Override
	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
		// For action types other than 2 and 3, every property except publicPerferredAudio must be
		// non-empty. A member with no action is treated as type 3 and skipped.
		Iterator<Property> i;
		// Grab the action type code from the instance
		int actionTypeCode;
		try {
			actionTypeCode = instance.getAction().getActionTypeCode();
		} catch (NullPointerException npe) {
			// If the action is not set, fall back to action type 3
			actionTypeCode = 3;
		}
		// Required properties are not checked for action types 2 and 3.
		if (actionTypeCode == 2 || actionTypeCode == 3)
			return;
		for (i = instance.getProperties().iterator(); i.hasNext();) {
			Property p = i.next();
			//The public preferred audio device is optional
			if(p.getName().equalsIgnoreCase("publicPerferredAudio")){
				continue;
			}//end if
			// The first empty value fails with VLD_REQPRP, naming the property abbreviation and
			// the feature code.
			if (p.valueEquals("")) {
				FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {
						p.getPropertyDef().getAbbreviation(), instance.getFeatureCode() });
				throw new RuleViolationException(msg);
			}// end if
		}// end for
	}
	
	@Override
	public void validate(FeatureMember instance) throws RuleViolationException {
		// validate super stuff.
		super.validate(instance);
		// strictly-A2 DN naming requirements
		this.validateDNs(instance);
		// Validate incompatible services.
		Iterator<String> iter = incompatibleServices.iterator();
		while (iter.hasNext()) {
			String service = iter.next();
			if (instance.findFeatureMember(service) != null) {
				FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT", new String[] {
						instance.getFeatureCode(), service });
				throw new RuleViolationException(msg);
			}// end if
		}// end while
		//validate the private audio device
		String privateAudioDeviceToValidate = instance.getPropertyValue("privatePerferredAudio");
		String userDirectoryNumber = instance.getDirectoryNumber();
		String userDomain = StringUtil.getDomain(userDirectoryNumber);
		try {
			// Values that already contain "@", and empty values, are left unchanged.
			if (StringUtil.isNotEmpty(privateAudioDeviceToValidate) && !privateAudioDeviceToValidate.contains("@")) {
				instance.setPropertyValue("privatePerferredAudio", privateAudioDeviceToValidate + "@" + userDomain);
			}// end if
		} catch (PropertyTypeException e) {
			// If the value cannot be set, the error is logged and validation continues with the
			// unqualified value.
			Log.error(e);
		}// end catch
			//Make sure (privatePerferredAudio)DN does not equal private URI. Needs the @domain too
		if (instance.getPropertyValue("privatePerferredAudio").equalsIgnoreCase(userDirectoryNumber)) {
			FeatureActionMsg msg = new FeatureActionMsg("VLD_A2_NAME_CONFLICT", new String[] {
					// Property Name,Group Type,Public DN portion:
					instance.getProperty("privatePerferredAudio").getPropertyDef().getDescription(), "User",
					instance.getDirectoryNumber() });
			throw new RuleViolationException(msg);
		}//end if
		// Validate the public Perferred Audio and force @domain
		String publicAudioDeviceToValidate = instance.getPropertyValue("publicPerferredAudio");
		// The public device is only qualified with the domain. It is not checked against the DN.
		try {
			if (StringUtil.isNotEmpty(publicAudioDeviceToValidate) && !publicAudioDeviceToValidate.contains("@")) {
				instance.setPropertyValue("publicPerferredAudio", publicAudioDeviceToValidate + "@" + userDomain);
			}// end if
		} catch (PropertyTypeException e) {
			Log.error(e);
		}// end catch
	}// end validate
	
	// Checks the alias against the strict A2 naming requirements
	private void validateDNs(FeatureMember instance) throws RuleViolationException {
		// Gather the recently coming in DN alias
		String dnToValidateValue = instance.getPropertyValue("convergedDesktopAlias");
		// get station admin session, check uri
		try {
			// A RemoteException from the conflict lookup is only logged, so the alias then passes
			// unchecked.
			Integer pkSwitch = instance.getPkSwitch();
			String completeDomain = StringUtil.getDomain(instance.getDirectoryNumber());
			// gather all of the conflict, will return and empty hashtable if no problems were found.
			Hashtable<String, String[]> valuesForDuplicateAliases = StationAdminManager.getService()
					.getA2NamingConflict(pkSwitch, completeDomain, dnToValidateValue);
			// Iterate through all of the multi-type conflicts, if any exist.
			for (Iterator<Map.Entry<String, String[]>> it = valuesForDuplicateAliases.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String[]> entry = it.next();
				String key = entry.getKey();
				// DN key signifies all user DNs
				if ("DN".equals(key)) {
					String[] DNs = entry.getValue();
					for (String dn : DNs) {
						// Blank entries and this member's own DN are not conflicts. Any other DN
						// fails at once.
						if (StringUtils.isNotBlank(dn) && !dn.equals(instance.directoryNumber)) {
							FeatureActionMsg msg = new FeatureActionMsg("VLD_A2_NAME_CONFLICT",
									new String[] {
											instance.getProperty("convergedDesktopAlias").getPropertyDef()
													.getDescription(), "User", dn });
							throw new RuleViolationException(msg);
						}// end if
					}// end for
				} else {// Otherwise, the key will be a Group Name
					String[] groupNames = entry.getValue();
					// Every name under a group key is a conflict. The message reports it as "<key>
					// Group", and the first name found fails.
					for (String groupName : groupNames) {
						FeatureActionMsg msg = new FeatureActionMsg("VLD_A2_NAME_CONFLICT", new String[] {
								// Property Name,Group Type,Public DN portion:
								instance.getProperty("convergedDesktopAlias").getPropertyDef().getDescription(),
								key + " Group", groupName });
						throw new RuleViolationException(msg);
					}//end for
				}//end else 
			}//end for
		} catch (RemoteException e) {
			// log the remote failure and continue
			Log.error(e, "C3CE00162 - A2.DN.validateAlias ERROR");
		}//end catch
	}//end validateDNs

	/**
	 * Update the property set of the recently copied stationAction with required values or default values.
	 */
	@Override
	public void determinePropertiesOnStnCopy(FeatureMember copiedMember) {
		// Reset the alias to its default value for the new station.
		try {
			// The copy gets the default alias so it does not carry the source station's alias.
			copiedMember.setToDefaultValue("convergedDesktopAlias");
		} catch (PropertyTypeException pExp) {
			// The method declares no checked exceptions, so the failure is rethrown unchecked.
			throw new IllegalStateException("Exception setting default:" + pExp.getMessage());
		}//end catch
	}//end determinePropertiesOnStnCopy

}// end class CONVDESKTOP
