/*
 * Provisions the deny-all-calls feature for a SIP user on the switch. processSpecific resolves the
 * user's URI and switch summary, and returns without doing anything if no summary is found. On
 * activate or modify it makes sure the service is assigned, sets the user's system profile from
 * SP, and sets or removes admin-provisioned incoming and outgoing barring from the TF and TF1
 * flags. On deactivate it only unassigns the service. validate adds a rule that the feature cannot
 * coexist with MOBEXTN.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.denyallcalls.DenyAllCallsAdminIF;
import com.nortelnetworks.ws.denyallcalls.DenyAllCallsServiceProfileAdminIF;

import java.rmi.RemoteException;

import org.apache.commons.lang.BooleanUtils;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.RuleViolationException;

public class DENYALLCALLS extends SIPSimpleFeature { 
	static final long serialVersionUID = -1647325317971772013L;

	public void processSpecific(FeatureAction featureAction) 
	throws ProvisioningException,
	RemoteException { 
	
		String sipURI = getURI(featureAction);

		// The lower-cased feature code serves as the service name for both the assignment check
		// and the service key.
		String featureCode = featureAction.getFeatureCode().toLowerCase();

		SwitchSummary a2Summary = lookupA2Summary(featureAction);

		if(a2Summary == null) {
			return;
		}
		DenyAllCallsServiceProfileAdminIF profileService = null;
		DenyAllCallsAdminIF adminService = null;
		profileService = OPIServiceManager.getDenyAllCallsSPAdminService(a2Summary);
		adminService = OPIServiceManager.getDenyAllCallsAdminService(a2Summary);
		
		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
		UserNaturalKeyDO user = new UserNaturalKeyDO(sipURI);
		
		if(featureAction.isActivate() || featureAction.isModify()) 
		{
			// Only a missing service is added, so repeated activates or modifies assign it at most
			// once.
			if(!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode))  //to check if DENYALLCALLS is asigned to the user 
			{
				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));
				userService.addServicesForUser(user, new SystemServiceIdentifierDO[]{ssido});
			}
			
			profileService.setSystemProfileForUser(user, new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
			
			// BooleanUtils.toBoolean treats values such as true, yes and on as true, and anything
			// else, including null, as false. Because each flag both sets and clears its data, a
			// modify that turns a flag off removes the earlier setting.
			if(BooleanUtils.toBoolean(featureAction.getProperty("TF").getValue())) 
			{
				adminService.setAdminProvisionedAllIncomingCallsData(user);
			} else {
				adminService.removeAdminProvisionedAllIncomingCallsData(user);
			}
		
			if(BooleanUtils.toBoolean(featureAction.getProperty("TF1").getValue())) {
				adminService.setAdminProvisionedAllOutgoingCallsData(user);
			} else {
				adminService.removeAdminProvisionedAllOutgoingCallsData(user);
			}
		}
		else if(featureAction.isDeactivate()) 
				{
					// Deactivation only unassigns the service; the profile and barring data are
					// not touched here.
					SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
					ssido.setService(new ServiceNaturalKeyDO(featureCode));
					ssido.setVendor(new VendorNaturalKeyDO("nortel"));
					userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
				}
		}
	
		public void validate(FeatureMember instance) throws RuleViolationException {
			// The common SIP simple feature checks run first, so their violations are reported
			// before the MOBEXTN conflict.
			super.validate(instance);
	
			/* Perform validations based on things in common with all SIP simple features */
			
			/* The denyallcalls feature is not allowed to work in conjunct with the 
			   mobile extension feature.
			 */
			if (instance.findFeatureMember("MOBEXTN") != null) {
				FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT", new String[] {instance.getFeatureCode(), "MOBEXTN"});
				throw new RuleViolationException(msg);
			}
		
		}	

}
