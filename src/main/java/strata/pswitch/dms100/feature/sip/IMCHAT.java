/*
 * Provisions the IM chat service ("imchat", vendor "nortel") for a SIP user and requires that the
 * user also holds the IM feature. processSpecific goes through the user service admin for the
 * switch's A2 summary. It adds the service on activate or modify and removes it on deactivate,
 * while other actions and a missing A2 summary change nothing. validate runs the inherited checks
 * first and then rejects the instance when no IM feature member is found.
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
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;
import strata.util.RuleViolationException;

public class IMCHAT extends SIPSimpleFeature {


    //================================================
    // Constructors
    //================================================

    public IMCHAT() {
      super();
    }


    //================================================
    // Overridden Methods
    //================================================


	@Override
	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException
	{
		String sipURI = lookupSIPURI( featureAction );
		SwitchSummary a2Summary = lookupA2Summary( featureAction );
        // No A2 summary means there is no switch to contact, so the method returns without
        // provisioning anything.
        if (a2Summary == null)
            return;
			

		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService( a2Summary );

		// A modify sends the same add request as an activate.
		if ( featureAction.isActivate() || featureAction.isModify() )
		{
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService( new ServiceNaturalKeyDO("imchat") );
            ssido.setVendor( new VendorNaturalKeyDO("nortel") );

            userService.addServicesForUser( 
                new UserNaturalKeyDO(sipURI),
                new SystemServiceIdentifierDO[]{ ssido } );
        }
		else if ( featureAction.isDeactivate() )
        {
            SystemServiceIdentifierDO ssido =
                new SystemServiceIdentifierDO();
            ssido.setService( new ServiceNaturalKeyDO("imchat") );
            ssido.setVendor( new VendorNaturalKeyDO("nortel") );

            userService.removeServicesFromUser( 
                new UserNaturalKeyDO(sipURI),
                new SystemServiceIdentifierDO[]{ ssido } );
        }                                               
    }

    @Override
    public void validate (FeatureMember instance)
	throws RuleViolationException {
        // Inherited rule failures are thrown before the IM dependency is checked.
        super.validate(instance);
       
        // The dependency is looked up by feature code "IM". A missing member produces message
        // VLD_RQ_FEA, whose two parameters are this feature's code and "IM", e.g. IMCHAT and IM.
        FeatureMember fm = instance.findFeatureMember("IM");
        if (fm == null) {
             FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA", new String[]{ instance.getFeatureCode(), "IM"});
             throw new RuleViolationException(msg);
        }
        return;
    }


}
