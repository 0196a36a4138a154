/*
 * Builds the switch command text for the MEMDISP feature and decides which of its NETNAME
 * properties must carry a value. Activation writes the activate prefix, the property members, a
 * trailing $ field when NETNAME2 is empty, then the suffix. Modify sends one message holding two
 * commands: a deo of the existing instance, then the same activation text. Validation requires
 * NETNAME1 and every other non-NETNAME property, makes NETNAME2 depend on NETNAME1, and leaves
 * NETNAME3 and NETNAME4 optional.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class MEMDISP extends SimpleFeature
{
    static final long serialVersionUID = -6545378589152177520L;
    
    protected SwitchMessage getActivateMessage(FeatureMember instance)
    {
        StringBuffer command = new StringBuffer(80);
        command.append(getActivateMessagePrefix(instance));

        appendFeaturePropertyMembers(command, instance);
        String nn2 = instance.getPropertyValue("NETNAME2");
        // NETNAME2 counts as absent when it is null or empty, and a $ is then written in its field
        // position.
        if (nn2 == null || nn2.equals(""))
        {
            command.append(" $");   // trailing $ field
        }
            
        command.append(getActivateMessageSuffix(instance));
        return new StringSwitchMessage(command.toString());
    }

    /**
     * A modify is sent as a deo of the existing MEMDISP instance followed
     * by a new activation.
     */
    protected SwitchMessage getModifyMessage(FeatureMember instance)
    {
        StringBuffer command = new StringBuffer(100);
        
        // deactivate the existing instance
        command.append("deo $ ");
        
        // add terminal
        command.append(instance.getStation().getTerminal() + " ");
        
        // add keynumber
        if (instance.isMultiButton())
        {
            // Key numbers are written only for multi-button stations, so the deo line for a
            // single-line station carries just the terminal.
            command.append(instance.getKeyNumber() + " ");
        }
    
        command.append(" MEMDISP $ Y ");
        
        // The newline splits the deo and the new activation into two commands within one
        // StringSwitchMessage; the deo comes first so the old instance is removed before the new
        // one is added.
        command.append("\n");    
        command.append(getActivateMessagePrefix(instance));

        appendFeaturePropertyMembers(command, instance);
        String nn2 = instance.getPropertyValue("NETNAME2");
        if (nn2 == null || nn2.equals(""))
        {
            // Unlike activation, a space follows the $ here, ahead of the suffix.
            command.append(" $ ");  // trailing $ field
        }
            
        command.append(getActivateMessageSuffix(instance));
        return new StringSwitchMessage(command.toString());
    }
    
    public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance)
    {
        if (propertyDef.getName().equals("NETNAME1"))
        {
            return true;
        }
        else if (propertyDef.getName().equals("NETNAME2"))
        {
            String nn1 = instance.getPropertyValue("NETNAME1");
            // NETNAME2 is required only when NETNAME1 holds a real value; for example, NETNAME1 =
            // "$" leaves NETNAME2 optional.
            if (nn1 != null && !nn1.equals("$") && !nn1.equals(""))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else if (propertyDef.getName().equals("NETNAME3"))
        {
            return false;
        }
        else if (propertyDef.getName().equals("NETNAME4"))
        {
            return false;
        }
        else
        {
            // Any property not named above is required.
            return true;
        }
    }
    
    public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException
    {
        int actionType = instance.getAction().getActionTypeCode();
        // Action codes 2 and 3 skip the check entirely, so empty values pass for them.
        if (actionType == 2 || actionType == 3)
        {
            return;  // deactivations don't have to have values.
        }
        
        Iterator i = instance.getProperties().iterator();
        while (i.hasNext())
        {
            Property p = (Property) i.next();
            
            // if nn2, nn3 or nn4 is set to be "", it is ok, otherwise do a normal check
            if (!((p.getName().equals("NETNAME2") || p.getName().equals("NETNAME3")
                    || p.getName().equals("NETNAME4")) && p.valueEquals("")))
            {
                // The first empty property outside that exception throws VLD_REQPRP, naming the
                // property and the feature code; later properties are not checked.
                if (p.valueEquals(""))
                {
                    FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {p.getName(),
                                                                           instance.getFeatureCode()});
                    throw new RuleViolationException(msg);
                }
            }
        }
    }
    
    public void validate(FeatureMember instance) throws RuleViolationException
    {
        // The MDN rule is waived for switch synch orders.
        super.validate(instance);
        // MEMDISP can't be added to existing station without MDN
        assertFalse(instance.isBeingActivated() && (!instance.featurePresent("MDN"))
                    && !instance.getOrder().isSwitchSynchOrder(), "MEMDISP_ADD");
    }
}
