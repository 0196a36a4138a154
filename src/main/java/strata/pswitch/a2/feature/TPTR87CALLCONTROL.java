package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87CallControlSPAdminIF;
import com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87CallControlUPDO;
import com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87IdentifierNKDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.RuleViolationException;

/**
 * This service class is derived from SIP Simple feature. It is used for implementing
 * the third party TR87 Call Control service.
 * 
 * @see SIPSimpleFeature 
 */

public class TPTR87CALLCONTROL extends SIPSimpleFeature
{
	
	static final long serialVersionUID = -4484305837214653148L;

	public static final String  PROPERTY_SERVICE_PROFILE = "3rdPartyUserId";
    
	/**
	 * This method will be used to execute the business logic required to provision TR87CALLCONTROL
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
			// The lowercased feature code is the service name used in the enabled check and in the
			// add and remove calls.
			String featureCode = featureAction.getFeatureCode().toLowerCase();
			
			SwitchSummary a2Summary = lookupA2Summary(featureAction);
			// Without a switch summary the action ends with no error, and nothing is provisioned.
			if( a2Summary == null)
				return;
							
			UserServiceAdminIF userService = OPIServiceManager.getUserServiceAdminService(a2Summary);			
			ThirdPartyTR87CallControlSPAdminIF thirdPartyTR87CallControlSPAdminService = null;
			
			thirdPartyTR87CallControlSPAdminService = OPIServiceManager.getTPTR87CallControlService(a2Summary);
		
			if(featureAction.isActivate() || featureAction.isModify()){
				// The service is added only when it is not yet enabled, so a modify does not add
				// it a second time.
				if(!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode)){
					SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
					ssido.setService(new ServiceNaturalKeyDO(featureCode));
					ssido.setVendor(new VendorNaturalKeyDO("nortel"));		
					userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });
				}
				
				ThirdPartyTR87IdentifierNKDO identifierName = new ThirdPartyTR87IdentifierNKDO();
				// The 3rdPartyUserId property names the TR87 identifier set on the user's profile.
				// Activate and modify both overwrite it.
				identifierName.setName(featureAction.getProperty(PROPERTY_SERVICE_PROFILE).getValue());
				ThirdPartyTR87CallControlUPDO tptr87ccUPDO = new ThirdPartyTR87CallControlUPDO();
				tptr87ccUPDO.setIdentifierName(identifierName);
			
				UserNaturalKeyDO unkDO = new UserNaturalKeyDO(sipURI);
			    thirdPartyTR87CallControlSPAdminService.setUserProfile(unkDO, tptr87ccUPDO);
			}
			else if (featureAction.isDeactivate()){
				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));		
				// Deactivation only removes the service; the user profile is not cleared here.
				userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });
			    
			}
			}

	/**
	 * This method is used in driving business rules defined with the feature member.
	 * 
	 * @param instance the feature member to be validated
	 * @throws RuleViolationException thrown by rules
	 */
	public void validate(FeatureMember instance) throws RuleViolationException
	{
		super.validate(instance);
		
		// This feature and TR87CLIENTCONTROL exclude each other on a member. Finding the other one
		// raises VLD_OPTOPT after the base validation has passed.
		if (instance.findFeatureMember("TR87CLIENTCONTROL") != null)
		{
			FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT",new String[]
			{ instance.getFeatureCode(), "TR87CLIENTCONTROL" });
			throw new RuleViolationException(msg);
		}
	}

}
