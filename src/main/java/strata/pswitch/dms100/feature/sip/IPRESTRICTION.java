/*
 * Sets or clears the IP address restriction of a SIP user through the IP restriction admin service
 * for the switch's A2 summary. Activate and modify send the "ipAddress" and "subnetMask" property
 * values together as one restriction. Deactivate removes the user's restriction, and any other
 * action or a missing A2 summary does nothing.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.iprestriction.IPRestrictionAdminIF;
import com.nortelnetworks.ws.iprestriction.IPRestrictionDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;

public class IPRESTRICTION extends SIPSimpleFeature {


    //================================================
    // Constructors
    //================================================

    public IPRESTRICTION() {
      super();
    }


    //================================================
    // Overridden Methods
    //================================================

	public void processSpecific( FeatureAction featureAction ) 
		throws ProvisioningException, RemoteException
	{
		String sipURI = lookupSIPURI( featureAction );
		SwitchSummary a2Summary = lookupA2Summary( featureAction );

        if (a2Summary == null)
            return;
			

		// Get the IP restriction service.
		IPRestrictionAdminIF ipRestrictionAdminService =
		  OPIServiceManager.getIPRestictionAdminService( a2Summary );	



			// Both properties are read as raw strings and passed on unchanged, because no format
			// check of the address or mask happens in this method.
			if ( featureAction.isActivate() || featureAction.isModify() )
			{
                IPRestrictionDO ipRestriction = new IPRestrictionDO();

                ipRestriction.setIpAddress(featureAction.getProperty("ipAddress").getValue());
                ipRestriction.setSubnetMask(featureAction.getProperty("subnetMask").getValue());

                ipRestrictionAdminService.setUserIPRestriction(
                    new UserNaturalKeyDO(sipURI), ipRestriction);
			}
			else if ( featureAction.isDeactivate() )
            {
                // Removal needs only the user key; the address and mask properties are not read on
                // this path.
                ipRestrictionAdminService.removeUserIPRestriction(
                    new UserNaturalKeyDO(sipURI));
			}
    }

}
