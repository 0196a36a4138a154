/*
 * Checks a time zone code against this enum type's values and accepts a key, a description or an
 * abbreviation.
 */
package strata.common.property;

import strata.common.bo.PropertyTypeEnum;
import strata.util.PropertyTypeException;

public class VMTimeZoneIanaCode extends EnumType
{
   static final long serialVersionUID = -514359317285631623L;
   
   public void validateValue(String value, Object context)
   throws PropertyTypeException
   {
      getValues(context); //make sure the valueMap is populated
      
      // With no values loaded, or with a null or empty value, every input is accepted.
      if (valueMap.size() <= 0)
      {
         return;
      }
      if (value != null && !value.equals(""))
      {   
         if (!valueMap.containsKey(value))
         {
            // Scans every entry and returns at the first description or abbreviation match; when
            // nothing matches, it throws.
            for(Object key : valueMap.keySet())
            {
               PropertyTypeEnum pte = (PropertyTypeEnum) valueMap.get(key);
               if (pte.getDescription().equals(value) )
               {
                  return;
               }
               else if (pte.getAbbreviation().equals(value) )
               {
                  return;
               }
            }
            throw new PropertyTypeException("Invalid Value", value);
         }
      }
   }
}
