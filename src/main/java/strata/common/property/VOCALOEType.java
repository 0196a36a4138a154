/*
 * Treats any value as valid and formats it unchanged, since formatOE returns its input as is.
 */
package strata.common.property;

import strata.util.PropertyTypeException;

public class VOCALOEType extends BaseOE implements OE
{  
   static final long serialVersionUID = -8343139696647430821L;
   
   public void validateValue(String value, Object context)
   throws PropertyTypeException
   {
      formatOE(value);
   }
   
   public String formatValue(String value, Object context)
   throws PropertyTypeException
   {
      return formatOE(value);
   }

   private String formatOE(String value)
   throws PropertyTypeException
   {
      return value;
   }
}
