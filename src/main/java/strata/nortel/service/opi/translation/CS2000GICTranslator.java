/*
 * Translates CS2000 GIC system profiles between the DO and the local profile, and reduces an array
 * of DOs to their names. The single-object methods return null unless both the input and its name
 * are non-null. Otherwise they copy the name and the paging flag.
 */
package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.cs2000gic.CS2000GICSystemProfileDO;

import java.util.ArrayList;
import java.util.List;

import strata.nortel.service.opi.vo.serviceprofile.CS2000GICSystemProfile;
import strata.util.StringUtil;

public class CS2000GICTranslator
{
   /**
    * A DO whose name is null yields null, not a profile without a name. Only a null name is
    * rejected here; an empty string passes.
    */
   public static CS2000GICSystemProfile fromASClassType(CS2000GICSystemProfileDO paramCS2000GICSystemProfileDO)
   {
      CS2000GICSystemProfile serviceProfile = null;
      
      if (paramCS2000GICSystemProfileDO != null && paramCS2000GICSystemProfileDO.getName() != null)
      {
         serviceProfile = new CS2000GICSystemProfile();
         serviceProfile.setName(paramCS2000GICSystemProfileDO.getName());
         serviceProfile.setPaging(paramCS2000GICSystemProfileDO.isPaging());
      }
      
      return serviceProfile;
   }

   public static CS2000GICSystemProfileDO toASClassType(CS2000GICSystemProfile paramSystemProfile)
   {
      CS2000GICSystemProfileDO serviceProfile = null;
      
      if (paramSystemProfile != null && paramSystemProfile.getName() != null)
      {
         serviceProfile = new CS2000GICSystemProfileDO();
         serviceProfile.setName(paramSystemProfile.getName());
         serviceProfile.setPaging(paramSystemProfile.isPaging());
      }
      
      return serviceProfile;
   }
   
   /**
    * A null array gives an empty array. Entries whose name StringUtil.isNotEmpty rejects are
    * skipped, so the result can be shorter than the input while keeping input order.
    */
   public static String[] fromASClassType(CS2000GICSystemProfileDO[] cs2000gicSystemProfileDOs)
   {
      List<String> tempList = new ArrayList<String>();
      
      if (cs2000gicSystemProfileDOs != null)
      {
         for (CS2000GICSystemProfileDO cs2000gicSystemProfileDO : cs2000gicSystemProfileDOs)
         {
            if (StringUtil.isNotEmpty(cs2000gicSystemProfileDO.getName()))
            {
               tempList.add(cs2000gicSystemProfileDO.getName());
            }
         }
      }
      
      // Because the array is sized to the list, toArray fills and returns it instead of allocating
      // another.
      String[] translatedList = new String[tempList.size()];
      translatedList = tempList.toArray(translatedList);
        
      return translatedList;
   }   
}
