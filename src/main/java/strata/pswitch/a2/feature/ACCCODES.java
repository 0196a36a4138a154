/*
 * Provisions the account-codes service for one SIP user on an A2 switch through the OPI
 * user-service and account-code profile admin interfaces. processSpecific resolves the user's SIP
 * URI and switch summary, then on activate or modify enables the service if needed and assigns the
 * system profile named in the SP property, and on deactivate removes the service; validate applies
 * the inherited checks.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.accountcodes.AccountCodesServiceProfileAdminIF;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.RuleViolationException;

public class ACCCODES extends SIPSimpleFeature
//-----------------------------------------------------------------------------------------------------
{
    static final long serialVersionUID = -3502386082054712453L;

    @Override
    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException
    //---------------------------------------------------------------------------
    {
        String sipURI = getURI(featureAction);

        // The lowercased code, for example "acccodes" from "ACCCODES", is the service key used for
        // the enabled check, the add and the remove.
        String featureCode = featureAction.getFeatureCode().toLowerCase();
        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        // Without a switch summary no OPI service can be obtained, so nothing is provisioned.
        if (a2Summary == null) {
            return;
        }


        UserServiceAdminIF userService = null;

        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

        // Actions that are none of activate, modify or deactivate make no change beyond fetching
        // the user service.
        if(featureAction.isActivate() || featureAction.isModify()){
            AccountCodesServiceProfileAdminIF accountCodeService = null;
            //OPI service call
            accountCodeService = OPIServiceManager.getAccCodeServiceProfileAdminService(a2Summary);
            // The service is added only when not already enabled, so a modify on an enabled user
            // goes straight to the profile assignment.
            if(!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode)){

                SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                ssido.setService(new ServiceNaturalKeyDO(featureCode));
                ssido.setVendor(new VendorNaturalKeyDO("nortel"));

                userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });
            }
            // Runs for both activate and modify, so each modify reassigns the profile from the
            // action's current SP value.
            accountCodeService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI),new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
        }else if(featureAction.isDeactivate()){
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO(featureCode));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));

            userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });
        }

    }

    @Override
    public void validate(FeatureMember instance) throws RuleViolationException
    //---------------------------------------------------------------------------
    {
        super.validate(instance);

        SwitchSummary swSum = SwitchManager.getSwitchManager().getSwitchSummary(instance.getPkSwitch());
        if (swSum != null && "A2".equals(swSum.getSwitchTypeCode()))
        {
            return;
        }
    }
}
