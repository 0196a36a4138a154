/*
 * Builds the switch command text for this Centrex feature and checks an order before it is sent.
 * getSwitchMessage picks activate, modify or delete by action type. Activate and modify both emit
 * MOD CXSUB keyed by the ten-digit DN with every property appended, and delete emits CAN CXSFEA
 * naming the feature code. validate runs the feature rules, then the required-property check.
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

public class FRL
  extends strata.pswitch.ewsd.feature.SimpleCentrexFeature
{
  static final long serialVersionUID = 1957281470542883310L;
  
	/**
	 * Same text as the modify prefix; unlike MOD, no CT term follows the DN.
	 */
	protected String getActivateMessagePrefix(FeatureMember instance)
	{
      StringBuffer prefix = new StringBuffer(100);
      prefix.append("MOD CXSUB:");
      prefix.append("DN=");
      prefix.append(get10DigitDN(instance));

	  return prefix.toString();
	}

	protected String getModifyMessagePrefix(FeatureMember instance)
	{
      StringBuffer prefix = new StringBuffer(100);
      prefix.append("MOD CXSUB:");
      prefix.append("DN=");
      prefix.append(get10DigitDN(instance));

	  return prefix.toString();
	}

	protected String getActivateMessageSuffix(FeatureMember instance)
	{
	  return " ; ";
	}

	protected String getModifyMessageSuffix(FeatureMember instance)
	{
	  return " ; ";
	}

	/**
	 * With properties X=1 and Y=2 this yields MOD CXSUB:DN=<ten-digit DN>,X=1,Y=2 ; which is also
	 * what the modify message produces.
	 */
	protected SwitchMessage getActivateMessage(FeatureMember instance)
	{
  	  StringBuffer command = new StringBuffer(100);
  	  command.append(getActivateMessagePrefix(instance));
  	  appendFeaturePropertyMembers(command, instance);
  	  command.append(getActivateMessageSuffix(instance));
	  return new StringSwitchMessage(command.toString());
	}

	protected SwitchMessage getModifyMessage(FeatureMember instance)
	{
      StringBuffer command = new StringBuffer(100);
      command.append(getModifyMessagePrefix(instance));
      appendFeaturePropertyMembers(command, instance);
      command.append(getModifyMessageSuffix(instance));
      return new StringSwitchMessage(command.toString());
	}

	/**
	 * Elements of getProperties() are cast to FeaturePropertyMember, so the collection must hold
	 * only that type; each value is appended as-is, in iteration order.
	 */
	protected void appendFeaturePropertyMembers(StringBuffer buffer,
												FeatureMember fm)
	{
	  Iterator i = fm.getProperties().iterator();
	  while(i.hasNext())
	  {
	    FeaturePropertyMember p = (FeaturePropertyMember)i.next();
	    buffer.append("," + p.getFeaturePropertyCode() + "=");
	    buffer.append(p.getValue());
	  }
	}

	/**
	 * No properties are sent on a cancel; once the suffix is added the text is CAN
	 * CXSFEA:DN=<ten-digit DN>,CXSCOS=<feature code> ; .
	 */
	protected String getDeleteMessagePrefix(FeatureMember instance)
	{
		StringBuffer deleteMessagePrefix = new StringBuffer(40);

		deleteMessagePrefix.append("CAN CXSFEA:"); // variant delineator either a : or !
		deleteMessagePrefix.append("DN="); // DN is first

        // need 10 digit key
        deleteMessagePrefix.append(get10DigitDN(instance));
		deleteMessagePrefix.append(","); // followed by delimiter
		deleteMessagePrefix.append("CXSCOS="); // CXSCOS is next layer in the heirarchy
		deleteMessagePrefix.append(instance.getFeatureCode()); // first sub-level is the feature code

		return deleteMessagePrefix.toString();
	}

	protected String getDeleteMessageSuffix(FeatureMember instance)
	{
		return " ; ";
	}

	protected SwitchMessage getDeleteMessage(FeatureMember fm)
	{
		StringBuffer command = new StringBuffer(50);
		command.append(getDeleteMessagePrefix(fm));
		command.append(getDeleteMessageSuffix(fm));
		return new StringSwitchMessage(command.toString());
	}

	public SwitchMessage getSwitchMessage(FeatureMember instance, 
										  int actionType)
	{
		// Codes other than 0, 1 and 2, including the 3 used for a missing action, return the null
		// message rather than throwing.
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
	  // Every property counts as mandatory, whatever its definition.
	  return true;
	}

	public void validate(FeatureMember instance) throws RuleViolationException
	{
		// Rules run in order, and the first to throw ends validation before required properties
		// are checked. The template test below dereferences the action and its station action
		// directly, so both must be set.
		Iterator i = getFeatureRules().iterator();
		while (i.hasNext())
		{
			Rule rule = (Rule)i.next();
			rule.execute(instance);
		}

		// required properties are not checked for template station actions
		if (!instance.getAction().getStationAction().isTemplate())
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
			// A missing action raises NullPointerException and becomes 3, which the check below
			// skips just like a delete.
			actionType = instance.getAction().getActionTypeCode();
		}
		catch (NullPointerException npe)
		{
			actionType = 3;
		}

		// nothing to check on a delete or without an action
		if (actionType == 2 || actionType == 3)
		{
			return;
		}

		Iterator i = instance.getProperties().iterator();
		while (i.hasNext())
		{
			Property p = (Property)i.next();

			// Throws on the first empty value, so one call reports at most one missing property.
			if (p.valueEquals(""))
			{
				throw createPropRequiredException(p.getName(),
												  instance.getFeatureCode());
			}
		}
	}

	public String getDirectoryNumber(FeatureMember instance)
	{
		// Returns null, not an empty string, when no DN property exists.
		Property dnProperty = instance.getProperty("DN");
		if (dnProperty != null)
		{
			return dnProperty.getValue();
		}
		return null;
	}

	protected RuleViolationException createPropRequiredException(String propName,
												   String featureCode)
	{
		// The message arguments are the property name, then the feature code.
		FeatureActionMsg msg =
			new FeatureActionMsg("VLD_REQPRP", new String[]{propName, featureCode});

		return new RuleViolationException(msg);
	}

}
