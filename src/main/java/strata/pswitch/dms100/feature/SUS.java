/*
 * Builds the SUS and RES commands for this feature from two parts: the directory number of the
 * station's line feature and the station terminal. Modification yields no message.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.StationValidationUtil;

public class SUS extends SimpleFeature {

	static final long serialVersionUID = -185479752992537001L;

	//===========================================================================
	protected SwitchMessage getActivateMessage(FeatureMember instance) {
	    StringBuffer command = new StringBuffer();

	    // The command starts with a space, as in " SUS $ 5551234 " followed by the terminal.
	    command.append(" SUS $ ");
	    command.append(getDNValue(instance));
	    command.append(" ");
	    command.append(instance.getStation().getTerminal());

	    return new StringSwitchMessage(command.toString());
	}

	//===========================================================================
	protected SwitchMessage getModifyMessage(FeatureMember instance) {
		return null;	
	}

	//===========================================================================
	protected SwitchMessage getDeleteMessage(FeatureMember instance) {
		
//		if the DN was deleted on this key or on key one, don't issue the RES
		if (!StationValidationUtil.wasDNDeletedOnThisKey(instance) && !StationValidationUtil.wasDNDeletedOnKeyOne(instance)){
		    // RES is built only when the DN was deleted on neither this key nor key one; otherwise
		    // no message is returned.
		    StringBuffer command = new StringBuffer(50);
		    command.append(" RES $ ");
		    command.append(getDNValue(instance));
		    command.append(" ");
		    command.append(instance.getStation().getTerminal());

		    return new StringSwitchMessage(command.toString());
		}
		else{
			return null;
		}
		
	}
	
	/**
	 * Takes the DN from the line feature that StationValidationUtil finds, not from this member's
	 * own directory number.
	 */
	private String getDNValue(FeatureMember fm) {
		return StationValidationUtil.getLineFeature(fm).getDirectoryNumber();
	}

	
}
