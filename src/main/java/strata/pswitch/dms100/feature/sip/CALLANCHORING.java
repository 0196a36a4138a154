package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.callanchoring.CallAnchDNNKDO;
import com.nortelnetworks.ws.callanchoring.CallAnchServiceProfileAdminIF;
import com.nortelnetworks.ws.callanchoring.CallAnchUserProfileDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;
import strata.util.Property;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * This is the Nortel implementation of the CALLANCHORING feature.  The
 * service name used on the network is the lower-cased feature code.
 * 
 */
public class CALLANCHORING extends SIPSimpleFeature implements Serializable {
    /**
	 * Java Class Version Number, increment if changing class.
	 */
	static final long serialVersionUID = 2448829380640760589L;

    /**
     * The network service name comes from the feature code rather than a fixed string. Both the
     * add and remove paths use that name.
     */
    public void processSpecific(final FeatureAction featureAction)
	throws ProvisioningException, RemoteException
    {
        String sipURI = lookupSIPURI(featureAction);
        // Lower-cased so that, for example, feature code "CALLANCHORING" becomes service name
        // "callanchoring".
        String featureCode = featureAction.getFeatureCode().toLowerCase();

        SwitchSummary a2Summary = lookupA2Summary(featureAction);

	// If lookup fails return
	if(a2Summary == null)
	    return;

	// SOAP Implementation
	UserServiceAdminIF userService = null;
	userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

        if(featureAction.isActivate() || featureAction.isModify())
        {

            CallAnchServiceProfileAdminIF profileService = OPIServiceManager.getCallAnchServiceProfileAdminIF(a2Summary);

            // The service is added only if it is not already enabled, so a modify does not add it
            // a second time.
            if(!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode)) {
                // add the service named by the feature code to user
                SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                ssido.setService(new ServiceNaturalKeyDO(featureCode));
                ssido.setVendor(new VendorNaturalKeyDO("nortel"));
                userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
            }

            String serviceProfile = featureAction.getProperty("SP").getValue();

            // With no SP value, neither the system profile nor the DN is sent, even if
            // CALL_ANCH_DN is filled in.
            if(!StringUtil.isEmpty(serviceProfile)) {
                profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI), new SystemSPNaturalKeyDO(
                        serviceProfile));

                String dn = featureAction.getProperty("CALL_ANCH_DN").getValue();

                // The user profile is built fresh with only the anchoring DN set, rather than read
                // back and updated.
                if(!StringUtil.isEmpty(dn)) {
                    CallAnchDNNKDO dnDo = new CallAnchDNNKDO(dn);
                    CallAnchUserProfileDO userDO = new CallAnchUserProfileDO();
                    userDO.setCallAnchDn(dnDo);

                    profileService.setUserProfile(new UserNaturalKeyDO(sipURI),userDO);
                }
            }
        }
        else if (featureAction.isDeactivate())
        {
            // The service is removed under the same lower-cased name it was added under.
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO(featureCode));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
        }
    }

    /**
     * All of the properties are required except for the CALL_ANCH_DN.
     *
     * @param instance the Feature Instance to be validated
     * @throws RuleViolationException if a required parameter has not been specified
	 */
	public void checkRequiredProperties(FeatureMember instance)
	    throws RuleViolationException {

        // Action types 2 and 3 skip the required-property check.
        int actionType;
		try {
			actionType = instance.getAction().getActionTypeCode();
		} catch (NullPointerException npe) {
			// the feature action object may not be hooked up; fall back to a
			// default action type
			actionType = 3;
		}

        if(actionType == 2 ||
            actionType == 3)
        {
            return; // Return without validating the rest of this method
        }

	    // perform standard required property validation...
	    Iterator i = instance.getProperties().iterator();
	    while(i.hasNext()) {
	        Property p = (Property) i.next();

            // CALL_ANCH_DN is the one optional property, so a blank value is allowed.
            if(p.getName().equals("CALL_ANCH_DN"))
                continue;

	        // Only an empty string counts as blank here. The first blank property found throws, so
	        // later blanks are not reported.
	        if(p.valueEquals("")) {
	            // a required property has been left blank, generate message
	            FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[]{
	                p.getPropertyDef().getAbbreviation(),
	                instance.getFeatureCode()});
	            throw new RuleViolationException(msg);
	        }
	    }
	}

    /**
     * Additional validation for CALLANCHORING.
     *
     * @param instance the Feature Instance to be validated
     * @throws RuleViolationException pre-conditions were not met
     */
    public void validate(FeatureMember instance)
            throws RuleViolationException {

        // call parent
        super.validate(instance);
    }
}
