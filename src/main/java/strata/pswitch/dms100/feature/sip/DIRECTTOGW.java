/*
 * Provisions the direct-to-gateway service for a SIP user on the session server linked to the
 * feature's switch. Validation also requires the instance to carry a MOBEXTN feature. Activate or
 * modify adds the service. Then, when isActivatingService agrees, it reads the user's stored
 * prefix record, overwrites six prefix fields from properties with matching names, and writes the
 * record back. Deactivate removes the prefix record before removing the service assignment.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.dtg.DTGAdminIF;
import com.nortelnetworks.ws.dtg.DirectToGatewayDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;
import strata.util.RuleViolationException;

public class DIRECTTOGW extends SIPSimpleFeature {

    @Override
    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
        String sipURI = lookupSIPURI(featureAction);

        // A null summary means no session server was found, so nothing is provisioned and no error
        // is raised.
        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        if (a2Summary == null)
            return;

        DTGAdminIF dtgAdminService = null;
        dtgAdminService = OPIServiceManager.getDTGAdminService(a2Summary);

        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
        // If activating or modifying
        if (featureAction.isActivate() || featureAction.isModify()) {
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO("directtogw"));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });

            if (isActivatingService(featureAction)) {
                // Starting from the stored record keeps any fields of DirectToGatewayDO that these
                // properties do not set. A new object is used only when the user has no record
                // yet.
                DirectToGatewayDO dtgDO = dtgAdminService.getUserDTGWPrefixData(new UserNaturalKeyDO(sipURI));
                if (dtgDO == null) {
                    dtgDO = new DirectToGatewayDO();
                }
                // Each prefix is copied straight from its property value with no checks here. A
                // blank property therefore becomes the prefix that is sent.
                dtgDO.setDestinationPrefix(featureAction.getProperty("destinationPrefix").getValue());
                dtgDO.setForwardPrefix(featureAction.getProperty("forwardPrefix").getValue());
                dtgDO.setTransferPrefix(featureAction.getProperty("transferPrefix").getValue());
                dtgDO.setVoipDestPrefix(featureAction.getProperty("voipDestPrefix").getValue());
                dtgDO.setVoipForwPrefix(featureAction.getProperty("voipForwPrefix").getValue());
                dtgDO.setVoipTrnsPrefix(featureAction.getProperty("voipTrnsPrefix").getValue());
                dtgAdminService.setUserDTGWPrefixData(new UserNaturalKeyDO(sipURI), dtgDO);
            }
        } else if (featureAction.isDeactivate()) {
            // Prefix data is cleared first, while the service is still assigned, and only then is
            // the service removed from the user.
            dtgAdminService.removeUserDTGWPrefixData(new UserNaturalKeyDO(sipURI));

            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO("directtogw"));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });
        }

    }

    protected String activationPropertyKey = "destinationPrefix";

    /**
     * Runs the inherited checks first. It then rejects the instance with VLD_RQ_FEA, naming this
     * feature code and MOBEXTN, when findFeatureMember finds no MOBEXTN member on it.
     */
    @Override
    public void validate(FeatureMember instance) throws RuleViolationException {
        // validation from the superclass
        super.validate(instance);
        // added validation
        FeatureMember fm = instance.findFeatureMember("MOBEXTN");
        if (fm == null) {
            FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA", new String[] { instance.getFeatureCode(),
                    "MOBEXTN" });
            throw new RuleViolationException(msg);
        }
    }

    /**
     * Reports destinationPrefix, the first of the six prefixes written on activation, as this
     * feature's activation key.
     */
    @Override
    protected String getActivationKey() {
        return "destinationPrefix";
    }
}
