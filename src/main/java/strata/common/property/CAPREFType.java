package strata.common.property;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.FeatureMember;
import strata.common.bo.PropertyTypeEnum;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * Enumerated property type whose values come from valueMap.
 */
public class CAPREFType extends SimplePropertyType {
    static final long serialVersionUID = 4306593995551262386L;

  /**
   * Validates the Value against parameters set on the property.
   * Throws if the value is not one of the known values.
   *
   * @throws PropertyTypeException
   */
  public void validateValue(String value, Object context) throws PropertyTypeException{
    // With no known values, any value is accepted.
    if(valueMap.size() <= 0)
      return;

    // The value is upper-cased before lookup, so lower-case input matches an upper-case key.
    // formatValue returns that upper-cased form.
    if(!valueMap.containsKey(value.toUpperCase()))
      throw new PropertyTypeException("Invalid Value", value);
  }

  /**
   * Validates the provided value and converts it to upper case.
   *
   * @param value  The string value to format.
   *
   * @return  The formatted value.
   */
  public String formatValue(String value, Object context) throws PropertyTypeException {

    validateValue(value, context);

      // Convert to Caps and store in bo
      return (value.toUpperCase());
  } // End formatValue

  /**
   * Checks for Enumerated. Enumeration indicates the relationship that a property type has to an enumerated property type.
   *
   * @return boolean
   */
  public boolean isEnumerated(){
    return true;
  }

  /**
    * Get's a set of <Key, Value> values to be displayed for this property.
    * For TYPEA and TYPEC term types only the "I" value is offered.
    *
    * @return The values.
    */
   public Map getValues( Object context ){

       if(context instanceof FeatureMember){
           FeatureMember fm = (FeatureMember) context;

           if(fm==null)
               return valueMap;
           String tt = fm.getPropertyValue("TERM TYPE");
           if((tt!=null) && (!tt.equals(""))){
               // TYPEA and TYPEC term types offer only the entry with code "I". Other or empty
               // term types, and non-FeatureMember contexts, get the full map.
               if(tt.equals("TYPEA") || tt.equals("TYPEC")){
                   TreeMap limited = new TreeMap();
                   Map m = valueMap;
                   Iterator iter = m.values().iterator();
                   if(iter!=null){
                       while(iter.hasNext()){
                           PropertyTypeEnum pte = (PropertyTypeEnum)iter.next();
                           String code = pte.getCode();
                           if(code.equals("I"))
                               limited.put(pte.getCode(),pte);
                       }
                   }
                   return limited;
               }

           }
       }

       return valueMap;
   }


}
