/*
 * Builds MOD CXSUB: commands for this feature. The line is addressed by the 10-digit DN rather
 * than by the 7-digit form plus optional NPA used in the EDIT SUB features. getSwitchMessage
 * routes code 0 to activate, 1 to modify, 2 to delete and anything else to the null string
 * message. Activate and modify place each property as ,CODE=value between prefix and suffix.
 * Delete writes fixed CT=VI and CPUGRP=0 values with no properties. validate runs every feature
 * rule and then, for non-template actions, rejects empty properties.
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

public class CPU extends SimpleCentrexFeature
{
  static final long serialVersionUID = -1761859903182146577L;

    /**
     * Activation takes CT from the station's DN feature member, giving MOD CXSUB:DN=<10-digit
     * DN>,CT=<ct>.
     */
    protected String getActivateMessagePrefix( FeatureMember instance )
  {

    StringBuffer prefix = new StringBuffer(100);

    prefix.append( "MOD CXSUB:" );

    prefix.append("DN=" + get10DigitDN(instance) );

    prefix.append(","   );

    prefix.append("CT=");

         prefix.append(instance.getStation().findFeatureMember("DN").getPropertyValue("CT"));

    return prefix.toString();
  }

  protected String getModifyMessagePrefix( FeatureMember instance )
  {

    StringBuffer prefix = new StringBuffer(100);

    prefix.append( "MOD CXSUB:" );

    prefix.append("DN=" + get10DigitDN(instance) );

    prefix.append(","   );

    prefix.append("CT=");

         // Modify sends the literal CT value VI rather than the station's DN CT property.
         prefix.append("VI");
         
         System.out.println(instance.getStation().findFeatureMember("DN").getPropertyValue("CT"));

    return prefix.toString();
  }	
    
  /**
   * The order is prefix, then properties, then suffix; a property with code X and value 3 adds
   * ,X=3 right after the CT value.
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


  protected void appendFeaturePropertyMembers (StringBuffer buffer, FeatureMember fm) {

    Iterator i = fm.getProperties().iterator();
    while ( i.hasNext() ) {
        FeaturePropertyMember p = (FeaturePropertyMember) i.next();
		// Each property brings its own leading comma, which is why the prefixes end without one.
		// Properties must be FeaturePropertyMember instances or the cast throws.
		buffer.append(  "," + p.getFeaturePropertyCode() + "=" );
		buffer.append( p.getValue() );
    }
  }

  protected String getDeleteMessagePrefix( FeatureMember instance )
  {
    StringBuffer deleteMessagePrefix = new StringBuffer(40);

    deleteMessagePrefix.append("MOD CXSUB:");
    deleteMessagePrefix.append( "DN="  + get10DigitDN(instance) );

    deleteMessagePrefix.append( ","     );

    // CT and CPUGRP are fixed here, so the text is MOD CXSUB:DN=<dn>,CT=VI, CPUGRP=0 with a space
    // after the comma and a trailing space before the delete suffix.
    deleteMessagePrefix.append("CT=VI, ");
    deleteMessagePrefix.append("CPUGRP=0 ");

    return deleteMessagePrefix.toString();
  }
    
  /**
   * No properties are appended on delete: only the prefix and the delete suffix.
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
        return StringSwitchMessage.getNullStringSwitchMessage();
    }
  }

  /**
   * Every property definition is reported as required.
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

    // Codes 2 and 3 skip the check, and so does a member whose action lookup hits a null. For any
    // other code, the first property equal to the empty string raises VLD_REQPRP.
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
   * Returns the member's own DN property value, or null when there is none.
   */
  public String getDirectoryNumber( FeatureMember instance )
  {
    Property dnProperty = instance.getProperty("DN");
    return (dnProperty != null )? dnProperty.getValue() : null;
  }

  protected RuleViolationException createPropRequiredException(String propName, String featureCode)
  {
    // The arguments go in the order property name, then feature code.
    FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] { propName, featureCode });
    return new RuleViolationException(msg);
  }

}
