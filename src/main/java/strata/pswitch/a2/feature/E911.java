/*
 * Provisions the e911 feature for a SIP user on an A2 switch. Activation or modification first
 * makes sure the user has the service, then assigns the E911 system profile through a separate
 * profile service reached by the switch's primary key; deactivation only removes the service. The
 * e911 code is mapped to e911options for every service check, add and remove. Validation also
 * rejects an empty property unless the action is type 2 or absent.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.nortel.service.opi.vo.E911UserServiceProfile;
import strata.util.Property;
import strata.util.RuleViolationException;

public class E911 extends SIPSimpleFeature {

    static final long serialVersionUID = 4493143499869764322L;

    private static final String E911 = "e911";
    private static final String E911OPTIONS = "e911options";

    @Override
    public void processSpecific(FeatureAction featureAction)
	    throws RemoteException {

	String sipURI = getURI(featureAction);
	String featureCode = featureAction.getFeatureCode().toLowerCase();

	SwitchSummary a2Summary = lookupA2Summary(featureAction);
	// With no A2 switch summary there is nothing to provision, so the action ends quietly without
	// an error.
	if (a2Summary == null) {
	    return;
	}

	UserServiceAdminIF userService = null;
	userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

	if (featureAction.isActivate() || featureAction.isModify()) {

	    // Check if this service is enabled for the user. If yes, don't do anything.
	    // Else add the service.
	    if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), getASFeatureCode(featureCode))) {

		// The service is added only when missing, so a modify on a user who already has it goes
		// straight to the profile update.
		SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
		ssido.setService(new ServiceNaturalKeyDO(getASFeatureCode(featureCode)));
		ssido.setVendor(new VendorNaturalKeyDO("nortel"));
		userService.addServicesForUser(new UserNaturalKeyDO(sipURI),
			new SystemServiceIdentifierDO[] { ssido });

	    }

	    // The profile object carries the system profile name from the SP property and the user's
	    // SIP URI, and it is applied even when the service was already enabled.
	    E911UserServiceProfile e911UserServiceProfile = new E911UserServiceProfile();
	    e911UserServiceProfile
		    .setName(featureAction.getProperty("SP").getValue());

	    e911UserServiceProfile.setSipURI(sipURI);

	    OPIManager
		    .getE911ServiceProfileAdminService(a2Summary.getPkSwitch())
		    .setSystemProfileForUser(e911UserServiceProfile);

	} else if (featureAction.isDeactivate()) {

	    // Remove the service from the user

	    SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
	    // The same mapped name is used here as on activation, so e911 is removed as e911options.
	    ssido.setService(new ServiceNaturalKeyDO(getASFeatureCode(featureCode)));
	    ssido.setVendor(new VendorNaturalKeyDO("nortel"));
	    userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI),
		    new SystemServiceIdentifierDO[] { ssido });

	}
    }

    /*
     * The e911 feature is provisioned as the e911options service;
     * other feature codes are used as they are.
     */
    private String getASFeatureCode(String featureCode) {
	// Example: "e911" returns "e911options"; any other code, such as "e911options" itself, is
	// returned unchanged.
	if (E911.equalsIgnoreCase(featureCode)) {
	    return E911OPTIONS;
	}
	return featureCode;
    }

    @Override
    public void validate(FeatureMember instance) throws RuleViolationException {

	super.validate(instance);

	// Perform specific check
	FeatureAction featureAction = instance.getAction();
	// A member with no action skips this check, as does type 2; for any other type the first empty
	// property stops validation with VLD_REQPRP naming its abbreviation and the feature code.
	if ((featureAction != null)
		&& (2 != featureAction.getActionTypeCode())) {
	    for (Object propertyType : instance.getProperties()) {
		Property p = (Property) propertyType;
		if (p.valueEquals("")) {
		    FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
			    new String[] { p.getPropertyDef().getAbbreviation(),
				    instance.getFeatureCode() });
		    throw new RuleViolationException(msg);
		}

	    }
	}
    }
}
