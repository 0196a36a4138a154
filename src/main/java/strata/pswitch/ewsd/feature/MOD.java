/*
 * Builds the switch command text for a Centrex subscriber feature and validates an order before
 * sending. The activate and modify prefixes are identical MOD CXSUB lines carrying the ten-digit
 * DN and the CT value read from the station's DN feature member. Delete emits CAN CXSFEA with the
 * same DN and CT plus the feature code. getSwitchMessage dispatches on action type, and validate
 * runs the feature rules before the required-property check.
 */
package strata.pswitch.ewsd.feature;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.Rule;
import strata.util.RuleViolationException;

public class MOD
    extends strata.pswitch.ewsd.feature.SimpleCentrexFeature
{
  static final long serialVersionUID = 115223524746142702L;
  
    /**
     * CT comes from the station's DN feature member, not from this one, so the station needs a DN
     * member that holds CT.
     */
    protected String getActivateMessagePrefix(FeatureMember instance)
    {
        StringBuffer prefix = new StringBuffer(100);

        prefix.append("MOD CXSUB:");
        prefix.append("DN=");
        prefix.append(get10DigitDN(instance));
        prefix.append(",");
        // should be the same as the station ACT
        prefix.append("CT=");
        prefix.append(instance.getStation()
                      .findFeatureMember("DN").getPropertyValue("CT"));
        return prefix.toString();
    }

    /**
     * Produces the same text as the activate prefix, for example MOD CXSUB:DN=<ten-digit
     * DN>,CT=<station CT>.
     */
    protected String getModifyMessagePrefix(FeatureMember instance)
    {
        StringBuffer prefix = new StringBuffer(100);

        prefix.append("MOD CXSUB:");
        prefix.append("DN=");
        prefix.append(get10DigitDN(instance));
        prefix.append(",");
        // should be the same as the station ACT
        prefix.append("CT=");
        prefix.append(instance.getStation()
                      .findFeatureMember("DN").getPropertyValue("CT"));
        return prefix.toString();
    }

    /**
     * Each pair is keyed by the element's getFeatureCode(), giving ,<code>=<value> per property in
     * iteration order. Elements must be FeaturePropertyMember or the cast fails.
     */
    protected void appendFeaturePropertyMembers(StringBuffer buffer,
                                                FeatureMember fm)
    {
        Iterator i = fm.getProperties().iterator();
        while(i.hasNext())
        {
            FeaturePropertyMember p = (FeaturePropertyMember)i.next();
            buffer.append("," + p.getFeatureCode() + "=");
            buffer.append(p.getValue());
        }
    }
    /**
     * The result looks like CAN CXSFEA:DN=<ten-digit DN>,CT=<station CT>,CXSCOS=<feature code>; no
     * property values are sent on a cancel.
     */
    protected String getDeleteMessagePrefix(FeatureMember instance)
    {
        StringBuffer deleteMessagePrefix = new StringBuffer(40);
        deleteMessagePrefix.append("CAN CXSFEA:"); // variant delineator either a : or !
        deleteMessagePrefix.append("DN="); // DN is first
        deleteMessagePrefix.append(get10DigitDN(instance));
        deleteMessagePrefix.append(",");
        // should be the same as the station ACT
        deleteMessagePrefix.append("CT=");
        deleteMessagePrefix.append(instance.getStation()
                      .findFeatureMember("DN").getPropertyValue("CT"));
        deleteMessagePrefix.append(",");
        deleteMessagePrefix.append("CXSCOS="); // CXSCOS is next layer in the heirarchy
        deleteMessagePrefix.append(instance.getFeatureCode()); // first sub-level is the feature code
        return deleteMessagePrefix.toString();
    }
    protected SwitchMessage getDeleteMessage(FeatureMember fm)
    {
        // Only the prefix and the inherited delete suffix are used; no property pairs are
        // appended.
        StringBuffer command = new StringBuffer(50);
        command.append(getDeleteMessagePrefix(fm));
        command.append(getDeleteMessageSuffix(fm));
        return new StringSwitchMessage(command.toString());
    }
    public SwitchMessage getSwitchMessage(FeatureMember instance,
                                          int actionType)
    {
        // 0, 1 and 2 select activate, modify and delete; any other code yields the null message,
        // not an exception.
        switch(actionType)
        {
            case 0:
            {
                return getActivateMessage(instance);
            }
            case 1:
            {
                return getModifyMessage(instance);
            }
            case 2:
            {
                return getDeleteMessage(instance);
            }
            default:
            {
                return StringSwitchMessage.getNullStringSwitchMessage();
            }
        }
    }

    public boolean propertyIsRequired(PropertyDef propertyDef,
                                      FeatureMember instance)
    {
        // Every property is mandatory regardless of definition.
        return true;
    }

    public void validate(FeatureMember instance) throws RuleViolationException
    {
        // Rules run in order and the first to throw stops validation. The template test below
        // reads the action and its station action without a null check, so both must be present.
        Iterator i = getFeatureRules().iterator();
        while(i.hasNext())
        {
            Rule rule = (Rule)i.next();
            rule.execute(instance);
        }

        // required properties are not checked for template station actions
        if(!instance.getAction().getStationAction().isTemplate())
        {
            checkRequiredProperties(instance);
        }
    }

    public void checkRequiredProperties(FeatureMember instance)
        throws RuleViolationException
    {
        int actionType;
        try
        {
            // With no action, the NullPointerException is caught and 3 stands for that case, which
            // is then skipped just like a delete (2).
            actionType = instance.getAction().getActionTypeCode();
        }
        catch(NullPointerException npe)
        {
            actionType = 3;
        }
        // nothing to check on a delete or without an action
        if(actionType == 2 || 
                actionType == 3)
        {
            return;
        }
        Iterator i = instance.getProperties().iterator();
        while(i.hasNext())
        {
            Property p = (Property)i.next();
            // The first empty value throws, so each call reports at most one missing property.
            if(p.valueEquals(""))
            {
                throw createPropRequiredException(p.getName(),
                                                  instance.getFeatureCode());
            }
        }
    }

    public String getDirectoryNumber(FeatureMember instance)
    {
        // Null, not an empty string, signals that the member has no DN property.
        Property dnProperty = instance.getProperty("DN");
        if(dnProperty != null)
        {
            return dnProperty.getValue();
        }
        return null;
    }

    protected RuleViolationException createPropRequiredException(String
                                                                 propName,
            String featureCode)
    {
        // VLD_REQPRP takes the property name and then the feature code as its arguments.
        FeatureActionMsg msg =
            new FeatureActionMsg("VLD_REQPRP", new String[] {propName,
                                 featureCode});

        return new RuleViolationException(msg);
    }

}
