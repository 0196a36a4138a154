/*
 * Translates distinctive alerting system and user profiles between the service DOs and local value
 * objects. It also flattens arrays of profile DOs or user keys into name arrays. Domains and
 * ringtones are natural-key DOs on the service side but plain names locally, so each translation
 * wraps or unwraps them. The single-object methods here do not return null for null input. They
 * return an empty local object, or a DO whose fields are null.
 */
package strata.nortel.service.opi.translation;

import com.genband.ws.distinctivealerting.DistinctiveAlertingSPDO;
import com.genband.ws.distinctivealerting.DistinctiveAlertingUPDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.ringtone.RingToneProfileNaturalKeyDO;

import java.util.ArrayList;
import java.util.List;

import strata.nortel.service.opi.vo.DistinctiveAlertingUserProfile;
import strata.nortel.service.opi.vo.serviceprofile.DistinctiveAlertingSystemProfile;
import strata.util.StringUtil;

public class DistinctiveAlertingTranslator
{
   /**
    * Collects the non-empty names of the given profile DOs in input order. A null array yields an
    * empty array.
    */
   public static String[] fromASClassType(DistinctiveAlertingSPDO[] distinctiveAlertingSPDOs)
   {
      List<String> tempList = new ArrayList<String>();
      
      if (distinctiveAlertingSPDOs != null)
      {
         for (DistinctiveAlertingSPDO distinctiveAlertingSPDO : distinctiveAlertingSPDOs)
         {
            if (StringUtil.isNotEmpty(distinctiveAlertingSPDO.getName()))
            {
               tempList.add(distinctiveAlertingSPDO.getName());
            }
         }
      }
      
      String[] translatedList = new String[tempList.size()];
      translatedList = tempList.toArray(translatedList);
        
      return translatedList;
   }
   
   /**
    * Null input gives a profile with no fields set, not null.
    */
   public static DistinctiveAlertingSystemProfile fromASClassType(DistinctiveAlertingSPDO distinctiveAlertingSPDO)
   {
      DistinctiveAlertingSystemProfile distinctiveAlertingSystemProfile = new DistinctiveAlertingSystemProfile();
      
      if (distinctiveAlertingSPDO != null)
      {
         distinctiveAlertingSystemProfile.setName(distinctiveAlertingSPDO.getName());
         // A non-null DO must carry both a domain key and a ringtone key, since each is unwrapped
         // to its name without a check.
         distinctiveAlertingSystemProfile.setDomainName(distinctiveAlertingSPDO.getDomain().getName());
         distinctiveAlertingSystemProfile.setRingtoneName(distinctiveAlertingSPDO.getRingtone().getName());
      }
      
      return distinctiveAlertingSystemProfile;
   }

   /**
    * Wraps the local domain and ringtone names in natural-key DOs. For null input the keys stay
    * null, but the DO is still built, with a null name as well.
    */
   public static DistinctiveAlertingSPDO toASClassType(DistinctiveAlertingSystemProfile distinctiveAlertingSP)
   {
      DomainNaturalKeyDO domainNaturalKeyDO = null;
      RingToneProfileNaturalKeyDO ringToneProfileNaturalKeyDO = null;

      if (distinctiveAlertingSP != null)
      {
         domainNaturalKeyDO = new DomainNaturalKeyDO(distinctiveAlertingSP.getDomainName());
         ringToneProfileNaturalKeyDO = new RingToneProfileNaturalKeyDO(
               distinctiveAlertingSP.getRingtoneName());
      }
      
      DistinctiveAlertingSPDO distinctiveAlertingSPDO = new DistinctiveAlertingSPDO(
            distinctiveAlertingSP != null ? distinctiveAlertingSP.getName() : null, domainNaturalKeyDO,
            ringToneProfileNaturalKeyDO);

      return distinctiveAlertingSPDO;
   }

   /**
    * Each ringtone name is copied only when both the key DO and its name are present. A missing
    * external or internal ringtone leaves that field unset, and null input returns the empty
    * profile.
    */
   public static DistinctiveAlertingUserProfile fromASClassType(DistinctiveAlertingUPDO userProfileDO)
   {
      DistinctiveAlertingUserProfile userProfile = new DistinctiveAlertingUserProfile();
      
      if (userProfileDO != null)
      {
         if (userProfileDO.getExternalRingtone() != null && userProfileDO.getExternalRingtone().getName() != null)
         {
            userProfile.setExternalRingtone(userProfileDO.getExternalRingtone().getName());
         }
         if (userProfileDO.getInternalRingtone() != null && userProfileDO.getInternalRingtone().getName() != null)
         {
            userProfile.setInternalRingtone(userProfileDO.getInternalRingtone().getName());
         }
      }
      
      return userProfile;
   }

   /**
    * Applies the same filtering as the profile-array overload, but over user keys. It keeps
    * non-empty user names in order, and a null array gives an empty array.
    */
   public static String[] fromASClassType(UserNaturalKeyDO[] userNaturalKeyDOs)
   {
      List<String> tempList = new ArrayList<String>();
      
      if (userNaturalKeyDOs != null)
      {
         for (UserNaturalKeyDO userNaturalKeyDO : userNaturalKeyDOs)
         {
            if (StringUtil.isNotEmpty(userNaturalKeyDO.getName()))
            {
               tempList.add(userNaturalKeyDO.getName());
            }
         }
      }
      
      String[] translatedList = new String[tempList.size()];
      translatedList = tempList.toArray(translatedList);
        
      return translatedList;
   }
}
