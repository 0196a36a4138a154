/*
 * Checks a key list the parent type has already formatted. The space-separated result must contain
 * key 1, scanned token by token, or a value exception is raised; otherwise the formatted list is
 * returned unchanged.
 */
package strata.common.property;

import java.util.StringTokenizer;

import strata.util.PropertyTypeException;

public class AutoDispKeyList extends KeyList {

   static final long serialVersionUID = 8944707094391692482L;

   public String
   formatValue(String value, Object context)
      throws PropertyTypeException {
         boolean keylistedToKeyOne = false;
         String formattedKeyList = super.formatValue(value, context);

         StringTokenizer st = new StringTokenizer(formattedKeyList, " ") ;
         // An empty formatted list returns "" before the key-1 rule is applied.
         if (!st.hasMoreTokens()) return "" ;

         for (;st.hasMoreTokens();) {
            String token = st.nextToken();

            try {
               Integer number = new Integer(token);
               int intValue = number.intValue();
               if (intValue == 1) {
                  keylistedToKeyOne = true;
                  // Scanning stops at the first 1, so in "3 1 x" the token "x" is never parsed.
                  break;
               }
            }
            catch (NumberFormatException nfe) {
               throwValueException( "BAD_KEYLIST", value);
            }
         }

         if (!keylistedToKeyOne) {
            throwValueException( "AUTODISP_KEYLIST", "") ;
         }
         return formattedKeyList;
   }
}
