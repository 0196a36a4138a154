package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.RuleViolationException;

/**
 * This class represents the DND feature in the DMS100.
 *
 */
public class DND extends SimpleFeature

{

    /**
     * Returns a StringSwitchMessage which contains the command necessary
     * to modify the feature
     *
     * @param instance The instance we are returning the message for
     */
    protected SwitchMessage getModifyMessage(FeatureMember instance)
    {
	// A modify is sent as a delete followed by a new activate that carries the current DNDGRP.
	StringBuffer command = new StringBuffer(200);

	command.append(getDeleteMessagePrefix(instance));
	
	command.append(getDeleteMessageSuffix(instance));
	
	command.append("\n");
	
	command.append(getActivateMessagePrefix(instance));

        command.append( " " + instance.getPropertyValue("DNDGRP") + " " );

        command.append(getActivateMessageSuffix(instance));
	
	System.out.println(command.toString());

	return new StringSwitchMessage(command.toString());
    }

    public void executeCommonRules(FeatureMember fm) throws RuleViolationException
    {
	// The CEPT check runs before the common rules, so its violation is reported first.
	checkSpecialIncompatibility(fm);
	super.executeCommonRules(fm);
    }

    public void checkSpecialIncompatibility(FeatureMember instance) throws RuleViolationException
    {
	FeatureMember cept = instance.getStation().findFeatureMember("CEPT");
	
        // DND is not allowed on a station that has CEPT.
        assertTrue(cept == null, "VLD_OPTOPT_ALT",
                   new String[] {"DND","CEPT","CDND"
                   });
    }

}
