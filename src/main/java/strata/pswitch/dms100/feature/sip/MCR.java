/*
 * Provisions the MCR service for a SIP user and requires that the user also holds the MOBEXTN
 * feature. processSpecific looks up the SIP URI and the A2 summary, then on activate or modify
 * adds service "mcr" from vendor "nortel" through the user service admin. Only when
 * isActivatingService holds does it also assign the system profile named by the "SP" property
 * through the MCR profile admin service. On deactivate it removes the service. validate runs the
 * inherited checks before the MOBEXTN dependency check.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.mcr.MCRServiceProfileAdminIF;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;
import strata.util.RuleViolationException;

public class MCR extends SIPSimpleFeature {


    //================================================
    // Constructors
    //================================================

    public MCR() {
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
        // Without an A2 summary neither admin service is fetched and nothing is provisioned.
        if (a2Summary == null)
            return;
			

		MCRServiceProfileAdminIF profileService = null;
		profileService = OPIServiceManager.getMCRSPAdminService( a2Summary );

		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService( a2Summary );

		// A modify repeats the add of the mcr service entry but skips the profile step unless
		// isActivatingService reports an activation.
		if ( featureAction.isActivate() || featureAction.isModify() )
		{
            SystemServiceIdentifierDO ssido =
                new SystemServiceIdentifierDO();
            ssido.setService( new ServiceNaturalKeyDO("mcr") );
            ssido.setVendor( new VendorNaturalKeyDO("nortel") );

            userService.addServicesForUser( 
                new UserNaturalKeyDO(sipURI),
                new SystemServiceIdentifierDO[]{ ssido } );

		    if ( isActivatingService( featureAction ) ) {
			    // The profile key is the raw "SP" property value, and it is assigned only after
			    // the service has been added to the user.
			    profileService.setSystemProfileForUser(
                        new UserNaturalKeyDO(sipURI),
                        new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
			}
		}
		else if ( featureAction.isDeactivate() )
        {
            // Deactivation removes the service entry only; the profile admin service is not called
            // on this path.
            SystemServiceIdentifierDO ssido =
                new SystemServiceIdentifierDO();
            ssido.setService( new ServiceNaturalKeyDO("mcr") );
            ssido.setVendor( new VendorNaturalKeyDO("nortel") );

            userService.removeServicesFromUser( 
                new UserNaturalKeyDO(sipURI),
                new SystemServiceIdentifierDO[]{ ssido } );
        }                                               
    }

	public void validate(FeatureMember instance)
	throws RuleViolationException {

		super.validate(instance);
		// A missing MOBEXTN member yields message VLD_RQ_FEA, whose two parameters are this
		// feature's code and "MOBEXTN".
		FeatureMember fm = instance.findFeatureMember("MOBEXTN");
        if (fm == null) {
            FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA", new String[]{ instance.getFeatureCode(), "MOBEXTN"});
            throw new RuleViolationException(msg);
        }
		return;
	}


}
