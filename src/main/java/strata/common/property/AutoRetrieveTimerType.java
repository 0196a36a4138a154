/*
 * Validates an auto retrieve timer as an integer between a low bound and 350. The low bound
 * defaults to 30 but is replaced by the timer of the feature's call park service profile (its "SP"
 * property). Without a station that timer is read from the switch service; with a station it comes
 * from the station domain's CallParkSPs config, and it is cached per switch and profile name.
 * formatValue and validateValue both lead to checkBounds, which reports failures as
 * PropertyTypeException carrying a SystemMessage built here.
 */
package strata.common.property;

import com.nortelnetworks.ws.callpark.CallParkSystemProfileDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.OPIManager;
import strata.util.ExpiringCacheMap;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;
import strata.util.StringUtil;

public class AutoRetrieveTimerType extends SimplePropertyType {

   static final long serialVersionUID = -1166297661991308721L;

   /**
    * Name of the child config under the A2 domain that holds one entry per call park service
    * profile.
    */
   private static final String CFG_ARR_NAME = "CallParkSPs";

   public void
   validateValue(String value, Object context)
         throws PropertyTypeException {
      // context is FeaturePropertyMember

      FeaturePropertyMember fpm = null;

      // No context means there is nothing to check against, so any value passes.
      if (context == null) {
         return;
      } else if (context instanceof FeaturePropertyMember) {
         fpm = (FeaturePropertyMember) context;
      }

      // Null or empty values are accepted without a bounds check.
      if (value != null && !value.equals("")) {
         try {
            checkBounds(value, fpm);
         } catch (NumberFormatException e) {
            displayNotANumberMessage(value);
         }
      }
   }

   public String
   formatValue(String value, Object context)
         throws PropertyTypeException {

      // Formatting adds nothing: the value is returned as given once it passes validation.
      validateValue(value, context);

      return value;
   }

   // caches switch and service profile name -> auto retrieve timer used as low bound
   private ExpiringCacheMap lowBoundsMap = new ExpiringCacheMap(600000);

   /**
    * Resolves the low bound for the feature's service profile, then parses value and rejects it
    * outside the inclusive range, clearing the property value before throwing. Example: value "40"
    * with a profile timer of 45 fails with parameters "40", "45", "350"; value "40" with no
    * profile and no cache entry passes against the default 30.
    */
   public void
   checkBounds(String value, FeaturePropertyMember fpm)
         throws PropertyTypeException {

      // Switch synch orders are not validated.
      if ((fpm != null) && (fpm.getFeatureMember().getOrder() != null)
            && fpm.getFeatureMember().getOrder().isSwitchSynchOrder())
         return;

      FeatureMember feature = fpm.getFeatureMember();
      FeaturePropertyMember serviceProfile = (FeaturePropertyMember) feature
            .getProperty("SP");

      try {
         int lowBound = 30;
         int highBound = 350;
         // The same profile name may hold another timer on another switch, so the cache is keyed
         // by the switch the bound is read from as well.
         String cacheKey = (fpm.getStation() == null ? feature.getPkSwitch() : fpm.getStation()
               .getPkSwitch()) + "/" + serviceProfile.getValue();
         // A cached bound skips both the switch call and the config walk for the same switch and
         // profile name.
         if (lowBoundsMap.get(cacheKey) != null) {
            lowBound = ((Integer) lowBoundsMap.get(cacheKey))
                  .intValue();
         } else if (StringUtil.isNotEmpty(serviceProfile.getValue())) {
            // Without a station the profile is read from the switch by the feature's switch key. A
            // RemoteException keeps the default bound and caches nothing, so the next call for
            // that key asks the switch again.
            if (fpm.getStation() == null) {
               try {
                  CallParkSystemProfileDO cpDO = OPIManager
                        .getCallParkSPAdminService().getCallParkServiceProfile(
                              feature.getPkSwitch(),
                              new SystemSPNaturalKeyDO(serviceProfile
                                    .getValue()));
                  lowBound = cpDO.getAutoRetrieveTimer();
                  lowBoundsMap.put(cacheKey, new Integer(
                        (int) lowBound));
               } catch (RemoteException e) {
                  // Trouble contacting switch. Keep the default low bound.
                  Log.error(e);
               }
            } else {
               // The domain is the part of the directory number after "@"; with no "@", indexOf
               // gives -1 and the whole number is used.
               String directoryNumber = fpm.getStation().getDirectoryNumber();
               String domainName = directoryNumber.substring(directoryNumber
                     .indexOf("@") + 1);

               // Get the switch summary for the station's switch.
               SwitchSummary a2Summary = SwitchManager
                     .getSwitchManager().getSwitchSummary(
                           fpm.getStation().getPkSwitch());
               A2Domain a2Domain = A2DomainUtils.getDomain(
                     domainName, a2Summary);

               if (a2Domain != null) {
                  Config featureConfig = a2Domain
                        .getChildConfig(CFG_ARR_NAME);
                  if (featureConfig != null) {
                     List featureConfiglist = featureConfig
                           .getChildConfigs();
                     if (featureConfiglist != null) {
                        Iterator iterator = featureConfiglist.iterator();
                        while (iterator.hasNext()) {
                           Config config = (Config) iterator.next();
                           // Only the first config entry whose name matches is used; an empty
                           // autoRetrieveTimer there keeps the default and is not cached.
                           if (serviceProfile.getValue().equals(
                                 config.getPropertyValue("name"))) {
                              if (StringUtil.isNotEmpty(config
                                    .getPropertyValue("autoRetrieveTimer"))) {
                                 // A non-numeric autoRetrieveTimer here raises
                                 // NumberFormatException, which the outer catch reports as
                                 // NOT_A_NUMBER against the entered value.
                                 lowBound = Integer
                                       .valueOf(
                                             config
                                                   .getPropertyValue("autoRetrieveTimer"))
                                       .intValue();
                                 lowBoundsMap.put(cacheKey,
                                       new Integer((int) lowBound));
                              }
                              break;
                           }
                        }
                     }
                  }
               }
            }
         }

         // Both bounds are inclusive: with bounds 30 and 350, both 30 and 350 pass and 351 fails.
         int intValue = (Integer.parseInt(value)) ;
         if ((intValue < lowBound) || (intValue > highBound)) {
            // Outside acceptable range.
            fpm.setValue("");
            throw new PropertyTypeException(
                  "Value out of bounds[" + lowBound + ", " + highBound + "]",
                  Integer.toString(intValue), buildSystemMessage(Integer
                        .toString(intValue), Integer.toString(lowBound),
                        Integer.toString(highBound), "OUT_BOUNDS_INT"));
         }
      } catch (NumberFormatException e) {
         displayNotANumberMessage(value);
      }

   }

   protected void
   displayNotANumberMessage(String value) throws PropertyTypeException {
      // Always throws, with the entered value as message parameter "0" under code NOT_A_NUMBER.
      throw new PropertyTypeException(
            "Value not a number[" + value + "]",
            value, buildSystemMessage(value, "NOT_A_NUMBER"));
   }

   /**
    * Parameters are keyed "0" for the value, "1" for the low bound and "2" for the high bound; a
    * null bound is left out rather than added as null.
    */
   protected SystemMessage
   buildSystemMessage(String value, String lowBound, String highBound,
         String code) {
      BOCollection boc = new BOCollection();

      SystemMessageParameter smp = new SystemMessageParameter("0", value);
      boc.add(smp);

      if (lowBound != null) {
         SystemMessageParameter smp2 = new SystemMessageParameter("1",
               lowBound);
         boc.add(smp2);
      }

      if (highBound != null) {
         SystemMessageParameter smp3 = new SystemMessageParameter("2",
               highBound);
         boc.add(smp3);
      }

      return (new SystemMessage(null, code, boc));
   }

   protected SystemMessage
   buildSystemMessage(String value, String code) {
      BOCollection boc = new BOCollection();

      SystemMessageParameter smp = new SystemMessageParameter("0", value);

      boc.add(smp);

      return (new SystemMessage(null, code, boc));
   }

}
