/*
 * Reads a PropertyType parameter by name as an int, float, long or String.
 */
package strata.util;

public class PropertyTypeUtil {

   public static int getIntParameter( PropertyType pt, String parmName ) {

      // For example "12" gives 12, while "12.5" or "" fails to parse and is rethrown as
      // InvalidParameterException naming the type and parameter.
      try {
         return Integer.parseInt( pt.getParameterValue( parmName ) );
      } catch( NumberFormatException e ) {
         throw new InvalidParameterException( pt, parmName );
      }
   }
   
   public static float getFloatParameter( PropertyType pt, String parmName ) {
      try {
         return Float.parseFloat( pt.getParameterValue( parmName ) );
      } catch( NumberFormatException e ) {
         throw new InvalidParameterException( pt, parmName );
      }
   }

   public static long getLongParameter( PropertyType pt, String parmName ) {
      try {
         return Long.parseLong( pt.getParameterValue( parmName ) );
      } catch( NumberFormatException e ) {
         throw new InvalidParameterException( pt, parmName );
      }
   }

   /**
    * Returns the raw text with no conversion, so nothing is thrown here.
    */
   public static String getStringParameter( PropertyType pt, String parmName ) {
      return pt.getParameterValue( parmName ) ;
   }
}
