package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.tr87clientcontrol.TR87ClientControlServiceProfileAdminIF;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;

/**
 * This service class is derived from SIP Simple feature. It is used for implementing
 * the TR87 Client Control service.
 * 
 * @see SIPSimpleFeature 
 */
public class TR87CLIENTCONTROL extends SIPSimpleFeature
{
	
	static final long serialVersionUID = 8324981682431733108L;

	public static final String  FEATURE = "TR87CLIENTCONTROL";
	public static final String  PROPERTY_SERVICE_PROFILE = "SP";
	
	/**
	 * This method will be used to execute the business logic required to provision TR87CLIENTCONTROL
	 * Service at switch level.
	 * 
	 * @param featureAction the feature action to be processed
	 * @exception ProvisioningException thrown exception while provisioning the feature.
	 * @exception RemoteException thrown remote exception while provisioning the feature.
	 */
	public void processSpecific(FeatureAction featureAction)
			throws ProvisioningException, RemoteException
			{
			
			String sipURI = getURI(featureAction);
			
			SwitchSummary a2Summary = lookupA2Summary(featureAction);
			// Without a switch summary the action ends with no error, and nothing is provisioned.
			if( a2Summary == null)
				return;
			
			TR87ClientControlServiceProfileAdminIF profileService = OPIServiceManager.getTR87ClientControlService(a2Summary);
			UserServiceAdminIF userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
			
			if(featureAction.isActivate() || featureAction.isModify()){
				
				
				// On both activate and modify the service is added without first checking whether
				// the user already has it.
				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO("tr87clientcontrol"));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));
				userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });

				
				// The SP property value becomes the system service profile key assigned to the
				// user. It is set after the service has been added.
				profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI), new SystemSPNaturalKeyDO(featureAction.getProperty(PROPERTY_SERVICE_PROFILE).getValue()));
				
			}
			else if (featureAction.isDeactivate()){
					
					// Deactivation only removes the service; the assigned profile is not cleared
					// here.
					SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
					ssido.setService(new ServiceNaturalKeyDO("tr87clientcontrol"));
					ssido.setVendor(new VendorNaturalKeyDO("nortel"));
					userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });
				}

			}

}
