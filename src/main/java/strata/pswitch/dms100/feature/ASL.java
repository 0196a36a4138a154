/*
 * Builds DMS-100 switch commands and validation for the ASL feature. Activation appends AGT_LEN,
 * MSBOVRD and ASLSDN (or $ when blank) to the shared prefix, and a modify is sent as the delete
 * command followed by the activate command. Required-property checks exempt only ASLSDN.
 * Validation rejects an AGT_LEN equal to the station's OE code and, when the station has a
 * Customer Resource Profile, one outside its endpoints.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.service.log.Log;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.Property;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class ASL extends SimpleFeature {

	static final long serialVersionUID = 1359203333701930786L;

	protected SwitchMessage getActivateMessage(FeatureMember instance) {
		StringBuffer command = new StringBuffer(80);
		command.append(getActivateMessagePrefix(instance));
		command.append(instance.getPropertyValue("AGT_LEN") + " ");
		command.append(instance.getPropertyValue("MSBOVRD") + " ");
		// A null or empty ASLSDN is sent as $; e.g. AGT_LEN A, MSBOVRD M and no ASLSDN give the
		// prefix followed by "A M $ $ ".
		if ((instance.getPropertyValue("ASLSDN") != null) && !instance.getPropertyValue("ASLSDN").equals(""))
			command.append(instance.getPropertyValue("ASLSDN") + " ");
		else
			command.append("$ ");
		command.append("$ ");
		return new StringSwitchMessage(command.toString());
	}

	protected SwitchMessage getModifyMessage(FeatureMember instance) {
		StringBuffer command = new StringBuffer(100);
		// Both casts assume the delete and activate messages are StringSwitchMessage instances; a
		// newline separates the two commands.
		command.append(((StringSwitchMessage)getDeleteMessage(instance)).getMessageString());
		command.append("\n");
		command.append(((StringSwitchMessage)getActivateMessage(instance)).getMessageString());
		return new StringSwitchMessage(command.toString());
	}

	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
		int actionType = instance.getAction().getActionTypeCode();
		// Action types 2 and 3 skip this check entirely; for any other type, every property must
		// be non-empty.
		if (!((actionType == 2) || (actionType == 3))) {
			for (Iterator i = instance.getProperties().iterator(); i.hasNext();) {
				Property p = (Property)i.next();
				// ASLSDN may stay blank; any other empty property throws VLD_REQPRP naming the
				// first one found in iteration order.
				if ((p.getName().equals("ASLSDN")) && p.valueEquals("")) {
					continue;
				}
				if (p.valueEquals("")) {
					FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] { p.getName(), instance.getFeatureCode() });
					throw new RuleViolationException(msg);
				}
			}
		}
	}

	public void validate(FeatureMember instance) throws RuleViolationException {
		
		for (Iterator i = instance.getProperties().iterator(); i.hasNext();) {
			Property p = (Property)i.next();
			// This OE check runs before the superclass validation, so an AGT_LEN equal to the
			// station action's OE code throws VLD_ASLOE first.
			if(p.getName().equals("AGT_LEN") &&
					instance.getAction().getStationAction().getOE() != null &&
					instance.getAction().getStationAction().getOE().getCode().equals(p.getValue())) {
				FeatureActionMsg msg = new FeatureActionMsg("VLD_ASLOE", 
						new String[] {instance.getAction().getStationAction().getOE().getCode(), p.getValue()});
				throw new RuleViolationException(msg);
			}
				
		}
		
        super.validate(instance);
        
        CustomerResourceProfile crp = instance.getStationCustomerResourceProfile();
        if (crp != null){
			validateFeaturesFromCRP(instance, crp);
		}         
     
		
	}
	
	/*
	 ** Validation based on Customer Resource Profile 
	 */
	private void validateFeaturesFromCRP(FeatureMember instance, CustomerResourceProfile crp) throws RuleViolationException {     
	           
		  // AGT_LEN Validation
		  String agtLen = instance.getPropertyValue("AGT_LEN"); 
		  // With an endpoints map, AGT_LEN must be one of its keys, even when AGT_LEN is empty;
		  // without a map, only an empty AGT_LEN passes.
		  if ((crp.getEndpointsMap() != null && !crp.getEndpointsMap().containsKey(agtLen)) || 
			  (crp.getEndpointsMap() == null && StringUtil.isNotEmpty(agtLen) ) ){
			  Log.error("AGT_LEN is not assigned to Customer Resource Profile '" + crp.getResourceProfileName() +"'.");
			  throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE", new String[] { "AGT_LEN", agtLen, crp.getResourceProfileName()});
		  }         
		
	}
	
}
