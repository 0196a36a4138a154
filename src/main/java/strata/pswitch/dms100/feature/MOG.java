/*
 * Builds the ado and deo command prefixes for this feature from the directory number, the station
 * terminal when MLH is present, the key number on multi-button stations, and the feature code.
 * Both delete-prefix overloads give the same text, and a modify is sent as the delete message
 * followed by a fresh activation.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;

public class MOG extends InternationalFeature
{
    static final long serialVersionUID = -1735451225014390780L;

    
    
    protected String getActivateMessagePrefix(FeatureMember instance)
    {
        StringBuffer prefix = new StringBuffer(100);
        prefix.append("ado $ ");

        // the terminal is added when MLH is present
        prefix.append(instance.getDirectoryNumber());
        // For example, with MLH present on a multi-button station at key 3 the prefix reads "ado $
        // <dn> <terminal> 3 <code> ".
        if (instance.featurePresent("MLH"))
            prefix.append(" ").append(instance.getStation().getTerminal());

        prefix.append(" ");

        if (instance.getStation().isMultiButton())
        {                  
            prefix.append(instance.getKeyNumber()).append(" ");
        }

        prefix.append(getCode()).append(" ");

        return prefix.toString();
    }
 
    protected String getDeleteMessagePrefix(FeatureMember instance, String switchFeatureCode)
    {
        // The switch feature code argument is ignored, so this overload produces the same prefix
        // as the one below.
        return getDeleteMessagePrefix(instance);
    }
    
    
    protected String getDeleteMessagePrefix(FeatureMember instance)
    {
        StringBuffer prefix = new StringBuffer(100);
        prefix.append("deo $ ");

        // the terminal is added when MLH is present
        prefix.append(instance.getDirectoryNumber());
        if (instance.featurePresent("MLH"))
            prefix.append(" ").append(instance.getStation().getTerminal());

        prefix.append(" ");

        if (instance.getStation().isMultiButton())
        {                  
            prefix.append(instance.getKeyNumber()).append(" ");
        }

        prefix.append(getCode()).append(" ");

        return prefix.toString();
    }
    
    
    protected SwitchMessage getModifyMessage(FeatureMember instance)
    {
        StringBuffer command = new StringBuffer(100);

        // The delete message is appended through its string form, with a newline before the new
        // activation so that the two are separate commands.
        command.append(getDeleteMessage(instance));
        command.append("\n");        
        
        command.append(getActivateMessagePrefix(instance));
        appendFeaturePropertyMembers(command, instance);
        command.append(getActivateMessageSuffix(instance));    

        return new StringSwitchMessage(command.toString());
    }
}
