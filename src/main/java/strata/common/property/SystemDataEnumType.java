/*
 * For a SwitchSummary context, drops MEET_ME_CONFERENCING from the parent enum's values unless the
 * switch is A2 at version 18.0.0 or later.
 */
package strata.common.property;

import java.util.HashMap;
import java.util.Map;

import strata.common.bo.SwitchSummary;
import strata.pswitch.a2.A2SwitchType;

public class SystemDataEnumType extends EnumType
{
  static final long serialVersionUID = 4728388479936228047L;
  
  
  @Override
  @SuppressWarnings( "unchecked" )
  public Map getValues( Object context )
  {
    // This is a copy, so the removal below leaves the parent's map untouched.
    Map map = new HashMap(super.getValues( context ));
    if (context instanceof SwitchSummary)
    {
      SwitchSummary swSum = (SwitchSummary)context;
      if (!A2SwitchType.isVersion18_0_0OrLater( swSum ) 
          || !"A2".equals(swSum.getSwitchTypeCode()))
      {
        map.remove( "MEET_ME_CONFERENCING" );
      }
    }
    return map;
  }
  
  
}
