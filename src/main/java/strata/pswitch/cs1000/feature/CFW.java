/*
 * Handles the CFW feature on a CS1000 switch. Its activate command has the same shape as ADL's:
 * the shared setup, then the feature code, LENGTH and DN. It extends AutoAddFeature, so on an IP
 * station being activated, a CFW at key 19 is made to depend on the station's SCR at key 0.
 * Outside action types 2 and 3, every property except DN must be filled.
 */
package strata.pswitch.cs1000.feature;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.Property;
import strata.util.RuleViolationException;

public class CFW extends AutoAddFeature {
	
	protected SwitchMessage getActivateMessage(FeatureMember instance) {
	    StringBuffer command = new StringBuffer(50);
	    command.append(getCommandSetup(instance));
		// Worked example: LENGTH "4" and DN "5000" give "CFW 4  5000", with two spaces before the
		// DN.
		command.append(instance.getFeatureCode()).append(" ").append(instance.getPropertyValue("LENGTH")).append("  ").append(instance.getPropertyValue("DN"));
		
	    return new StringSwitchMessage(command.toString());
	}

    public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
        // action types 2 and 3 don't require properties
        int actionType = instance.getAction().getActionTypeCode();
        if (actionType == 2 ||
            actionType == 3) return;
		
		Iterator i = instance.getProperties().iterator();
		while (i.hasNext()) {
			Property p = (Property) i.next();			
			// An empty DN is skipped; the first other empty property throws VLD_REQPRP with that
			// property's name and the feature code.
			if (p.getName().equals("DN") && p.valueEquals(""))
				continue;
			else if (p.valueEquals("")){
                	FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[]{p.getName(), instance.getFeatureCode()});
                	throw new RuleViolationException(msg);
            		}
			}
		}

    public void validate(FeatureMember instance) throws RuleViolationException {
        // base validate first
        super.validate(instance);
    }
}
