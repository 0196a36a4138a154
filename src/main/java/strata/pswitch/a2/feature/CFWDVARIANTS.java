/*
 * Provisions call forward variants for a SIP user, and for the SIP PBX node as well when that user
 * is one of its extensions. Activate and modify add the user service if needed and bind the system
 * profile named by the SP property. For a PBX extension they also make sure the node lists the
 * service and bind the same profile to the node. Deactivate removes the user service and, for a
 * PBX extension, the node service. Errors from the PBX service calls are logged rather than
 * thrown, so the user-level changes still stand.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.callfwd.CallFwdServiceProfileAdminIF;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.data.pool.SipPbxNaturalKeyDO;

import java.rmi.RemoteException;

import org.apache.commons.lang.ArrayUtils;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIServiceManager;

public class CFWDVARIANTS extends SIPSimpleFeature {

    static final long serialVersionUID = -8891065628799483345L;
    
    @Override
    public void processSpecific(FeatureAction featureAction)
            throws ProvisioningException, RemoteException {
        String sipURI = getURI(featureAction);
        String featureCode = featureAction.getFeatureCode().toLowerCase();

        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        // With no switch summary there is nothing to provision, so the action returns quietly.
        if (a2Summary == null) {
            return;
        }
        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
        if (featureAction.isActivate() || featureAction.isModify()) {
            CallFwdServiceProfileAdminIF profileService = null;
            profileService = OPIServiceManager.getCallFwdServiceProfileAdminService(a2Summary);
            // Adding only when the service is absent keeps repeated activates and modifies from
            // adding it again. The key is the lowercased feature code paired with a fixed vendor
            // key.
            if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI),
                    featureCode)) {
                SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                ssido.setService(new ServiceNaturalKeyDO(featureCode));
                ssido.setVendor(new VendorNaturalKeyDO("nortel"));
                userService.addServicesForUser(new UserNaturalKeyDO(sipURI),
                        new SystemServiceIdentifierDO[] { ssido });
            }
            profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI),
                    new SystemSPNaturalKeyDO(featureAction
                            .getProperty("SP").getValue()));
            // The PBX branch applies only when the member tree holds a USER member whose USER_TYPE
            // is exactly sasippbxext. Any other user type, or no USER member at all, stops after
            // the user-level steps.
            FeatureMember userFeature = featureAction
                    .getFeatureMember().findFeatureMember("USER");
            if (userFeature != null
                    && "sasippbxext".equals(userFeature
                            .getPropertyValue("USER_TYPE"))) {

                String sipPbxName = userFeature
                        .getPropertyValue("SIPPBXNODE");
                try {
                    OPIManager.getInstance();
                    String[] services = OPIManager.getSipPbxServiceAdminService()
                            .getSipPbxServices(a2Summary.pkSwitch,
                                    sipPbxName);
                    // The node service name is the literal cfwdvariants, not the feature code.
                    // ArrayUtils.contains returns false for a null array, so a node that reports
                    // no services gets the add.
                    if (!ArrayUtils.contains(services, "cfwdvariants")) {
                        String[] servicesToAdd = new String[] { "cfwdvariants" };
                        OPIManager.getInstance();
                        OPIManager.getSipPbxServiceAdminService()
                                .addServicesForSipPbx(a2Summary.pkSwitch,
                                        sipPbxName, servicesToAdd);
                    }
                } catch (APIException e) {
                    // The failure is only logged, and the node profile binding below still runs.
                    Log.error("Error setting services to sippbx " + e);
                }

                // Reuses the SP value already bound to the user, so the user and the node share
                // one system profile.
                SystemSPNaturalKeyDO spDO = new SystemSPNaturalKeyDO(
                        featureAction.getProperty("SP").getValue());
                profileService.setSystemProfileForSipPbx(
                        new SipPbxNaturalKeyDO(sipPbxName), spDO);
            }
        } else if (featureAction.isDeactivate()) {
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO(featureCode));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI),
                    new SystemServiceIdentifierDO[] { ssido });

            FeatureMember userFeature = featureAction
                    .getFeatureMember().findFeatureMember("USER");
            if (userFeature != null
                    && "sasippbxext".equals(userFeature
                            .getPropertyValue("USER_TYPE"))) {
                String sipPbxName = userFeature
                        .getPropertyValue("SIPPBXNODE");
                try {
                    // Removal is requested without first reading the node's services, and a
                    // failure is logged without stopping the action.
                    String[] servicesToRemove = new String[] { "cfwdvariants" };
                    OPIManager.getInstance();
                    OPIManager.getSipPbxServiceAdminService()
                            .removeServicesFromSipPbx(a2Summary.pkSwitch,
                                    sipPbxName, servicesToRemove);
                } catch (APIException e) {
                    Log.error("Error on removed services from sippbx " + e);
                }
            }
        }
    }


}
