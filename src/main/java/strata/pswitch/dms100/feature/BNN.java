/*
 * Builds DMS-100 abnn and dbnn commands for the BNN feature and checks its DN against the
 * station's Customer Resource Profile. Activation finds the DNH, MLH or DLH member on the parent
 * key and shapes the command by that code, while deletion sends only the DN.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.service.log.Log;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class BNN extends SimpleFeature {

	static final long serialVersionUID = 3734366794504735128L;

	public SwitchMessage getSwitchMessage(FeatureMember instance, int actionType) {
		// Types 0, 1 and 2 map to activate, delete-then-activate and delete. For type 1, the
		// delete is built from the original member, so the old DN is removed, and the two commands
		// are joined with " y \n ". Any other type yields the null string message.
		switch (actionType) {
			case 0 :
		        return getActivateMessage(instance);
			case 1 :
		        return new StringSwitchMessage(((StringSwitchMessage)getDeleteMessage(instance.getAction().getOriginalFeatureMember())).getMessageString() + " y \n " + ((StringSwitchMessage)getActivateMessage(instance)).getMessageString());
			case 2 :
		  		return getDeleteMessage(instance);
			default :
				return StringSwitchMessage.getNullStringSwitchMessage();
		}
	}

	protected SwitchMessage getActivateMessage(FeatureMember instance) {

		// The parent key must carry a DNH, MLH or DLH member; otherwise the lookup returns null
		// and the next dereference throws NullPointerException.
		FeatureMember hgFtMbr = getHuntGroupFeatureMember(instance.getParentKey());

		StringBuffer command = new StringBuffer(80);
		command.append("abnn $ ");
		// DNH adds the hunt key's directory number before the BNN DN. DLH instead adds the station
		// terminal and the hunt key's number.
		if (hgFtMbr.getFeatureCode().startsWith("DNH")) {
			command.append(" dnh ");
			command.append(hgFtMbr.getParentKey().getDirectoryNumber());
			command.append(" ");
			command.append(instance.getPropertyValue("DN"));
		} else if (hgFtMbr.getFeatureCode().startsWith("DLH")) {
			command.append(" dlh ");
			command.append(instance.getStation().getTerminal());
			command.append(" ");
			command.append(hgFtMbr.getParentKey().keyNumber);
			command.append(" ");
			command.append(instance.getPropertyValue("DN"));
		} else {
			command.append(hgFtMbr.getFeatureCode().substring(0, 3));
			command.append(" ");
			command.append(instance.getStation().getTerminal());
			command.append(" ");
			if (instance.getStation().isMultiButton()) {
				command.append(instance.getKeyNumber());
				command.append(" ");
			}
			command.append(instance.getPropertyValue("DN"));
		}
		return new StringSwitchMessage(command.toString());
	}

	protected SwitchMessage getDeleteMessage(FeatureMember instance) {
		StringBuffer command = new StringBuffer(20);
		command.append("dbnn $ ");
		command.append(instance.getPropertyValue("DN"));
		return new  StringSwitchMessage(command.toString());
	}

	private FeatureMember getHuntGroupFeatureMember(Key k) {
		FeatureMember fm = null;
		// Returns the first DNH, MLH or DLH member in the key's iteration order, or null if there
		// is none.
		for (Iterator i = k.getFeatureMembers().iterator(); i.hasNext();) {
			fm = (FeatureMember)i.next();
			if (fm.getFeatureCode().equals("DNH") || fm.getFeatureCode().equals("MLH") || fm.getFeatureCode().equals("DLH")) {
				return fm;
			}
		}
		return null;
	}

	public void validate(FeatureMember instance) throws RuleViolationException {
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
	           
		  // DN Validation
		  String dN = instance.getPropertyValue("DN"); 
		  // A non-blank DN passes only when the profile's DN map values include it, so with no map
		  // any non-blank DN fails; a blank DN always passes.
		  if (StringUtil.isNotEmpty(dN) && ( (crp.getDnMap() != null && !crp.getDnMap().containsValue(dN)) || (crp.getDnMap() == null) ) ){
			  Log.error("BNN DN is not assigned to Customer Resource Profile '" + crp.getResourceProfileName() +"'.");
			  throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE", new String[] { "BNN DN", dN, crp.getResourceProfileName()});
		  }         
		
	}
}
