/*
 * Overrides the required-property check inherited through DIV. For any action code other than 2,
 * every property of the feature member must have a non-empty value. A member whose action lookup
 * hits a null is treated as code 3 and is therefore still checked.
 */
package strata.pswitch.ewsd.feature;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.util.Property;
import strata.util.RuleViolationException;

public class ACTCF extends DIV
{
  static final long serialVersionUID = 8295466644096604805L;

  public void checkRequiredProperties( FeatureMember featureMember ) throws RuleViolationException
  {
    int actionType;
    try
    {
      actionType = featureMember.getAction().getActionTypeCode();

    }
    catch ( NullPointerException npe )
    {
      // it's not an exception
      actionType = 3;
    }

    // Only code 2 skips the check; unlike CLASSDAT and CPU, code 3 is not skipped here, so the
    // null-action case falls through to the property scan.
    if ( actionType == 2 )
    {
      return;

    }
    else
    {
      Iterator i = featureMember.getProperties().iterator();
      while ( i.hasNext() )
      {
        Property p = (Property) i.next();
        if ( p.valueEquals("") )
        {
          throw createPropRequiredException(p.getName(), featureMember.getFeatureCode() );
        }
      }
    }
  }

}
