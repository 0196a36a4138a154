/*
 * Produces ENTR CLASSDAT: and CAN CLASSDAT: commands that enter or cancel a subscriber's CLACOS
 * value, and validates the member before that. getSwitchMessage routes action code 0 to the
 * activate message, 1 to modify and 2 to delete, and any other code to the null string message.
 * Each message is its prefix followed by the matching suffix. No property values are ever added,
 * because appendFeaturePropertyMembers is empty here. validate runs every feature rule first and
 * then, for non-template station actions, rejects empty properties.
 */
package strata.pswitch.ewsd.feature;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.Rule;
import strata.util.RuleViolationException;

public class CLASSDAT extends SimpleCentrexFeature
{
  static final long serialVersionUID = -5796103752654376648L;

  protected String getActivateMessagePrefix( FeatureMember instance )
  {

    StringBuffer prefix = new StringBuffer(100);

    prefix.append( "ENTR CLASSDAT:"  );

    // With NPA enabled the prefix reads ENTR CLASSDAT:NPA=<npa>,DN=<7-digit
    // DN>,CT=<ct>,CLACOS=<code>; without it the NPA part is simply absent.
    if (isDnPrMultEnabled(instance)) {
      prefix.append("NPA=" + getNpa(instance) + ",");
    }

    prefix.append("DN=");
    prefix.append (get7DigitDN(instance));
    prefix.append(",");

    prefix.append("CT=");
    prefix.append(instance.getStation().findFeatureMember("DN").getPropertyValue("CT"));
    prefix.append(",");

    prefix.append("CLACOS=");
    prefix.append(instance.getFeatureCode());

    return prefix.toString();
  }


  /**
   * Returns exactly the same text as the activation prefix, so activate and modify send the same
   * ENTR command and differ only in the suffix.
   */
  protected String getModifyMessagePrefix( FeatureMember instance )
  {

    StringBuffer prefix = new StringBuffer(100);

    prefix.append( "ENTR CLASSDAT:"  );

    if (isDnPrMultEnabled(instance)) {
      prefix.append("NPA=" + getNpa(instance) + ",");
    }

    prefix.append("DN=");
    prefix.append (get7DigitDN(instance));
    prefix.append(",");

    prefix.append("CT=");
    prefix.append(instance.getStation().findFeatureMember("DN").getPropertyValue("CT"));
    prefix.append(",");

    prefix.append("CLACOS=");
    prefix.append(instance.getFeatureCode());

    return prefix.toString();
  }

  /**
   * The order is prefix, then property members, then suffix. Because appendFeaturePropertyMembers
   * adds nothing here, the command is just prefix plus activate suffix.
   */
  protected SwitchMessage getActivateMessage( FeatureMember instance )
  {
    StringBuffer command = new StringBuffer(100);
    command.append(getActivateMessagePrefix(instance));
    appendFeaturePropertyMembers(command, instance);
    command.append(getActivateMessageSuffix(instance));
    return new StringSwitchMessage(command.toString());
  }

  protected SwitchMessage getModifyMessage( FeatureMember instance )
  {
    StringBuffer command = new StringBuffer(100);
    command.append(getModifyMessagePrefix(instance));
    appendFeaturePropertyMembers(command, instance);
    command.append(getModifyMessageSuffix(instance));
    return new StringSwitchMessage(command.toString());
  }


  /**
   * Left empty, so no property values reach CLASSDAT commands, whatever properties the member
   * holds.
   */
  protected void appendFeaturePropertyMembers (StringBuffer buffer, FeatureMember fm) {
  }

  protected String getDeleteMessagePrefix( FeatureMember instance )
  {
    StringBuffer deleteMessagePrefix = new StringBuffer(40);

    deleteMessagePrefix.append("CAN CLASSDAT:");

    if (isDnPrMultEnabled(instance)) {
      deleteMessagePrefix.append("NPA=" + getNpa(instance) + ",");
    }

    deleteMessagePrefix.append("DN=");
    deleteMessagePrefix.append (get7DigitDN(instance));
    deleteMessagePrefix.append(",");

    deleteMessagePrefix.append("CT=");

    deleteMessagePrefix.append(instance.getStation().findFeatureMember("DN").getPropertyValue("CT"));
    deleteMessagePrefix.append(",");

    deleteMessagePrefix.append("CLACOS=");
    deleteMessagePrefix.append(instance.getFeatureCode());

    return deleteMessagePrefix.toString();
  }

  /**
   * Delete skips appendFeaturePropertyMembers altogether and joins only the CAN prefix and the
   * delete suffix.
   */
  protected SwitchMessage getDeleteMessage(FeatureMember fm) {

    StringBuffer command = new StringBuffer(50);
    command.append(getDeleteMessagePrefix(fm));
    command.append(getDeleteMessageSuffix(fm));
    return new StringSwitchMessage(command.toString());
  }

  public SwitchMessage getSwitchMessage( FeatureMember instance, int actionType) {

    switch (actionType) {
      case 0:
        return  getActivateMessage(instance);
      case 1:
        return  getModifyMessage(instance);
      case 2:
        return  getDeleteMessage(instance);
      default:
        // Codes outside 0 to 2 produce StringSwitchMessage's null message instead of throwing.
        return StringSwitchMessage.getNullStringSwitchMessage();
    }
  }

  /**
   * Every property definition is reported as required, whatever the member.
   */
  public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance)
  {
    return true;
  }

  public void validate(FeatureMember instance) throws RuleViolationException
  {
    Iterator i = getFeatureRules().iterator();
    while (i.hasNext()) {
      Rule rule = (Rule) i.next();
      rule.execute(instance);
    }
    // Rules always run, but the empty-value check is skipped when the station action is a
    // template.
    if (!instance.getAction().getStationAction().isTemplate()) {
      checkRequiredProperties(instance);
    }
  }

  public void checkRequiredProperties( FeatureMember instance ) throws RuleViolationException
  {
    int actionType;
    try
    {
      actionType = instance.getAction().getActionTypeCode();

    }
    catch ( NullPointerException npe )
    {
      // it's not an exception
      actionType = 3;
    }

    // Code 2, which getSwitchMessage maps to deletion, and code 3, also used when the action
    // lookup hits a null, both skip the check. Otherwise the first property whose value equals the
    // empty string raises the VLD_REQPRP exception.
    if ( actionType == 2 || actionType == 3 )
    {
      return;

    }
    else
    {
      Iterator i = instance.getProperties().iterator();
      while ( i.hasNext() )
      {
        Property p = (Property) i.next();
        if ( p.valueEquals("") )
        {
          throw createPropRequiredException(p.getName(), instance.getFeatureCode() );
        }
      }
    }
  }


  /**
   * Reads the member's own DN property and returns null when it has none; the message builders use
   * get7DigitDN instead.
   */
  public String getDirectoryNumber( FeatureMember instance )
  {
    Property dnProperty = instance.getProperty("DN");
    return (dnProperty != null )? dnProperty.getValue() : null;
  }

  protected RuleViolationException createPropRequiredException(String propName, String featureCode)
  {
    // The VLD_REQPRP message carries two arguments in this order: the property name, then the
    // feature code.
    FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] { propName, featureCode });
    return new RuleViolationException(msg);
  }

}
