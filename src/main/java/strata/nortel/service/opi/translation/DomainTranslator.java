/*
 * Reduces an array of domain natural keys to a String array of their names. It keeps input order
 * and skips names that StringUtil.isNotEmpty rejects; a null array gives an empty result.
 */
package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;

import java.util.ArrayList;
import java.util.List;

import strata.util.StringUtil;

public class DomainTranslator
{

   public DomainTranslator()
   {
   }
   public static String[] fromASClassType(DomainNaturalKeyDO[] domainNaturalKeyDOs)
   {
      List<String> tempList = new ArrayList<String>();
      
      if (domainNaturalKeyDOs != null)
      {
         for (DomainNaturalKeyDO domainNaturalKeyDO : domainNaturalKeyDOs)
         {
            if (StringUtil.isNotEmpty(domainNaturalKeyDO.getName()))
            {
               tempList.add(domainNaturalKeyDO.getName());
            }
         }
      }
      
      // Passing a presized array lets toArray fill it in place and return it.
      String[] translatedArr = new String[tempList.size()];
      translatedArr = tempList.toArray(translatedArr);
        
      return translatedArr;
   }

}
