/*
 * Sets a SIP user's star-code PIN on the switch from the STARCODEPIN_PIN property on activate or
 * modify; deactivate sends nothing. Validation requires at least one of four companion features on
 * the same member and a PIN that matches its confirmation, then runs the superclass checks. When
 * no switch summary is found, processing returns without calling the switch.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.vsc.StarcodeDataAdminIF;
import com.nortelnetworks.ws.vsc.StarcodePINDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.RuleViolationException;

public class STARCODEPIN extends SIPSimpleFeature {

	static final long serialVersionUID = 4686293529998196992L;

	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException 
	{
	        String sipURI = getURI(featureAction);

	        SwitchSummary a2Summary = lookupA2Summary(featureAction);

	        if (a2Summary == null)
	           return;

		    if (featureAction.isActivate() || (featureAction.isModify())) 
		    {
		    	StarcodeDataAdminIF starCodeAdminService = null;
		    	starCodeAdminService = OPIServiceManager.getStarCodeDataServiceAdminService(a2Summary);
		    	
		    	// The PIN is sent on modify as well as on activate, so changing the property sends
		    	// the new PIN.
		    	StarcodePINDO pin = new StarcodePINDO(featureAction.getProperty("STARCODEPIN_PIN").getValue());
		    	starCodeAdminService.changeUserStarcodePIN(new UserNaturalKeyDO(sipURI),pin);
		    } 
		    else if (featureAction.isDeactivate()) 
		    {
		    	
		    }
		    
	};

	
	public void validate(FeatureMember instance) throws RuleViolationException 
	{
		boolean requiredFeaturePresent = false;

		// Any one of the four features is enough: a member that has only DENYALLCALLS passes.
		if (instance.findFeatureMember("CALLRETURN") != null)
			requiredFeaturePresent = true;

		if (instance.findFeatureMember("SELREJECT") != null)
			requiredFeaturePresent = true;

		if (instance.findFeatureMember("CALLTYPEBASED") != null)
			requiredFeaturePresent = true;

		if (instance.findFeatureMember("DENYALLCALLS") != null)
			requiredFeaturePresent = true;

		if (!requiredFeaturePresent) {

			// The message carries this feature's code and the list of accepted companion features.
			FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA",
					new String[] {
						instance.getFeatureCode(),
						"CALLRETURN, SELREJECT, CALLTYPEBASED, DENYALLCALLS" });
			throw new RuleViolationException(msg);
		}

		String pin = instance.getPropertyValue("STARCODEPIN_PIN");		
		String confirm_pin = instance.getPropertyValue("STARCODE_CONF_PIN");		

		// A mismatch is reported only when both values are non-empty: "1234" with an empty
		// confirmation passes, while "1234" with "4321" throws VLD_PIN_MATCH.
		if ((pin.isEmpty()==false) && (confirm_pin.isEmpty()==false) &&
				(pin.equals(confirm_pin)==false)) {
			FeatureActionMsg msg = new FeatureActionMsg("VLD_PIN_MATCH");
			throw new RuleViolationException(msg);
		}
		
		// The superclass checks run only after these, so a missing companion feature or a PIN
		// mismatch is reported first.
		super.validate(instance);
	}

}
