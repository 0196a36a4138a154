/*
 * Provisions a per-user service named after this action's feature code in lower case, e.g. feature
 * code LASTREDIAL becomes service "lastredial" from vendor "nortel". processSpecific uses the user
 * service admin for the switch's A2 summary. Activate and modify add the service only when
 * isServiceEnabled reports it absent, while deactivate removes it without checking. validate adds
 * no rules beyond the inherited ones.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;
import strata.util.RuleViolationException;

public class LASTREDIAL extends SIPSimpleFeature {


    //================================================
    // Constructors
    //================================================

    public LASTREDIAL() {
      super();
    }


    //================================================
    // Overridden Methods
    //================================================

	public void processSpecific(FeatureAction featureAction)
		throws ProvisioningException, RemoteException
	{
		String sipURI = lookupSIPURI( featureAction );
		// The feature code is lowered before the A2 summary check, and that lowered code names the
		// service in both the enabled check and the add or remove request.
		String featureCode = featureAction.getFeatureCode().toLowerCase();
		SwitchSummary a2Summary = lookupA2Summary( featureAction );
        if (a2Summary == null)
            return;

		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService( a2Summary );


		if ( featureAction.isActivate() || featureAction.isModify() )
		{
            // Checking first means an activate or modify of a service that is already enabled
            // makes no add call at all.
            if (!isServiceEnabled( userService, new UserNaturalKeyDO(sipURI), featureCode ))
            {
                SystemServiceIdentifierDO  ssido =
                    new SystemServiceIdentifierDO();
                ssido.setService( new ServiceNaturalKeyDO(featureCode) );
                ssido.setVendor( new VendorNaturalKeyDO("nortel") );

                userService.addServicesForUser( 
                    new UserNaturalKeyDO(sipURI),
                    new SystemServiceIdentifierDO[]{ ssido } );
            }
		}
		else if ( featureAction.isDeactivate() )
        {
            // Unlike activation, the removal request is sent whether or not the service is
            // currently enabled.
            SystemServiceIdentifierDO  ssido =
                new SystemServiceIdentifierDO();
            ssido.setService( new ServiceNaturalKeyDO( featureCode ) );
            ssido.setVendor( new VendorNaturalKeyDO("nortel") );

            userService.removeServicesFromUser( 
                new UserNaturalKeyDO(sipURI),
                new SystemServiceIdentifierDO[]{ ssido } );
        }                                               
    }

    /**
     * Overrides only to delegate, so an instance passes exactly when the inherited validation
     * passes.
     */
    public void validate (FeatureMember instance)
	throws RuleViolationException {
        super.validate(instance);

        return;
    }

}
