package strata.common.property;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * Property Type to validate DMS 100 usernames
 *
 */
public class DMS100Username extends SimplePropertyType {
   static final long serialVersionUID = -7413835260702627580L;
    
   /**
    * Maximum allowed username length
    */
   protected static final int MAX_LEN = 15;
   /**
    * Minimum allowed username length
    */
   protected static final int MIN_LEN = 4;

   /* (non-Javadoc)
    * @see strata.util.PropertyType
    * #validateValue(java.lang.String, java.lang.Object)
    */
   public void validateValue(String value, Object context) throws PropertyTypeException                             
   {
      // Null and empty usernames are accepted without any checks.
      if(value == null || value.equals("")) {return; }
      // The length must be 4 to 15 characters. Both this check and the digit check below report
      // the same OUT_BOUNDS_INT_LENGTH message.
      if(value.length() < MIN_LEN || value.length() > MAX_LEN){
              
	 throwException(value);
      }
      // Only the ASCII digits 0-9 are allowed.
      for(int i = 0; i < value.length(); i++) {
         if(value.charAt(i) < '0' || value.charAt(i) > '9')
                   
	    throwException(value);
                 
      }
   }

   /* (non-Javadoc)
    * @see strata.util.PropertyType
    * #formatValue(java.lang.String, java.lang.Object)
    */
   public String formatValue(String value, Object context) 
   throws PropertyTypeException {
      // we don't want to override what the user enters
      validateValue(value, context);
      // The value is returned unchanged, null included.
      return value;
   }

   /**
    * Helper method to throw PropertyTypeException
    *
    * @param value String - value that caused validation error
    * @throws PropertyTypeException - thrown with specific msg, value and 
    * SystemMessage
    */
   protected void throwException(String value) throws PropertyTypeException {
      throw new PropertyTypeException("Value out of bounds[ " + MIN_LEN + "," 
                                     + MAX_LEN + " ]", value, 
                                     buildSystemMessage(value, 
                                                          String.valueOf(MIN_LEN), 
                                                          String.valueOf(MAX_LEN), 
                                                          "OUT_BOUNDS_INT_LENGTH"));

   }

   /**
    * Helper method to build a specific SystemMessage
    *
    * @param value String - value that caused validation error
    * @param lowOrLimit String - lowest allowed value
    * @param highValue String - highest allowed value
    * @param code - SystemMessage code
    * @return SystemMessage object
    */
   protected SystemMessage buildSystemMessage(String value, String lowOrLimit,
                                              String highValue, String code) {
      
      BOCollection boc = new BOCollection();
      // Parameter "0" is always added, even when value is null. The bounds are added only when
      // present.
      SystemMessageParameter smp = new SystemMessageParameter("0", value);
      boc.add(smp);
      if(lowOrLimit != null) {
         SystemMessageParameter smp2 = new SystemMessageParameter("1", lowOrLimit);
         boc.add(smp2);
      }
      if(highValue != null) {
         SystemMessageParameter smp3 = new SystemMessageParameter("2", highValue);
         boc.add(smp3);
      }
             
      return new SystemMessage(null, code, boc);
         
   }
}
