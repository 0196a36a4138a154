/*
 * Provisions the direct-to-gateway feature for a SIP user. On activate or modify it assigns the
 * service if it is missing and writes the six prefix properties into the user's DTG prefix record;
 * a modify with all prefixes empty removes that record instead. On deactivate it removes the
 * record and then the service assignment. Validation requires a MOBEXTN feature member, forbids
 * CONVMOBILITY, and treats all prefixes as optional.
 */
package strata.pswitch.a2.feature;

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
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class DIRECTTOGW extends SIPSimpleFeature { 
	static final long serialVersionUID = -5268372797286414924L;

	public void processSpecific(FeatureAction featureAction) 
	throws ProvisioningException,
	RemoteException { 
	
		String sipURI = getURI(featureAction);

		String featureCode = featureAction.getFeatureCode().toLowerCase();

		SwitchSummary a2Summary = lookupA2Summary(featureAction);

		if(a2Summary == null) {
			return;
		}
		
		DTGAdminIF dtgAdminService = null;
		dtgAdminService = OPIServiceManager.getDTGAdminService(a2Summary);
		
		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

		if(featureAction.isActivate() || featureAction.isModify()) {
			
			// The lower-cased feature code is both the name checked against the user's services
			// and the key of the service added when it is missing.
			if(!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode))  //to check if DIRECTTOGW is asigned to the user 
			{
				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));
				userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
			}
			
			// Existing prefix data is fetched and overwritten field by field, starting from a new
			// object when the switch has none. A gatewayPrefix of 9 with all the others empty
			// still writes a record, storing the other five values as they are.
			if(this.hasPrefixData(featureAction.getFeatureMember())) {
				DirectToGatewayDO dtgDO = dtgAdminService.getUserDTGWPrefixData(new UserNaturalKeyDO(sipURI));
				if(dtgDO == null) {
					dtgDO = new DirectToGatewayDO();
				}
				dtgDO.setDestinationPrefix(featureAction.getProperty("gatewayPrefix").getValue());
				dtgDO.setForwardPrefix(featureAction.getProperty("forwardPrefix").getValue());
				dtgDO.setTransferPrefix(featureAction.getProperty("transferPrefix").getValue());
				dtgDO.setVoipDestPrefix(featureAction.getProperty("voipOrigPrefix").getValue());
				dtgDO.setVoipForwPrefix(featureAction.getProperty("voipFwdPrefix").getValue());
				dtgDO.setVoipTrnsPrefix(featureAction.getProperty("voipTransPrefix").getValue());
				dtgAdminService.setUserDTGWPrefixData(new UserNaturalKeyDO(sipURI), dtgDO);				
			} 
			else {
				// An activate without prefixes writes nothing, while a modify without prefixes
				// clears any record left from earlier settings.
				if(featureAction.isModify()) {
					dtgAdminService.removeUserDTGWPrefixData(new UserNaturalKeyDO(sipURI));	
				}
			}
		}
		
		else if(featureAction.isDeactivate()) {
			// The prefix record is removed before the service is unassigned.
			dtgAdminService.removeUserDTGWPrefixData(new UserNaturalKeyDO(sipURI));	
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO(featureCode));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
		}
	}

	/**
	 * Returns false only when all six prefix properties are empty per StringUtil.isEmpty; a single
	 * non-empty prefix is enough for true.
	 */
	private boolean hasPrefixData(FeatureMember fm) {
		if(StringUtil.isEmpty(fm.getPropertyValue("gatewayPrefix")) &&
			StringUtil.isEmpty(fm.getPropertyValue("forwardPrefix"))  &&
			StringUtil.isEmpty(fm.getPropertyValue("transferPrefix")) &&
			StringUtil.isEmpty(fm.getPropertyValue("voipOrigPrefix")) &&
			StringUtil.isEmpty(fm.getPropertyValue("voipFwdPrefix")) &&
			StringUtil.isEmpty(fm.getPropertyValue("voipTransPrefix"))) {
			return false;
		}
		
		return true;
	}

	/**
	 * The empty body means no required-property check runs at all for this feature, not only for
	 * the prefixes.
	 */
	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
     
        /* Do not produce error if any of the 6 prefix properties are empty
         * because user doesn't neccessarily has to specify them 
         */
			      	
	}	
	
	/**
	 * The feature-specific checks come first and throw on the first failure: a missing MOBEXTN
	 * gives VLD_RQ_FEA, and a present CONVMOBILITY gives VLD_OPTOPT, each naming this feature code
	 * and the other feature. The inherited checks run only if both pass.
	 */
	public void validate(FeatureMember instance) throws RuleViolationException {

		if (instance.findFeatureMember("MOBEXTN") == null) {
			FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA", new String[] {instance.getFeatureCode(), "MOBEXTN"});
			throw new RuleViolationException(msg);
		}
		if (instance.findFeatureMember("CONVMOBILITY") != null) {
			FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT", new String[] {instance.getFeatureCode(), "CONVMOBILITY"});
			throw new RuleViolationException(msg);
		}
		
		super.validate(instance);
	}
}
