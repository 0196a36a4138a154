/*
 * Converts ad hoc conference system profiles and system data between the local value objects and
 * their DO types, in both directions. Each of the four static methods returns null for null input.
 * Otherwise it builds the target with one constructor call fed by the source's getters, so the
 * argument order must match each constructor's parameter order.
 */
package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.adhocconf.AdHocConfSystemDataDO;
import com.nortelnetworks.ws.adhocconf.AdhocConfSystemProfileDO;

import strata.nortel.service.opi.vo.AdHocConfSystemData;
import strata.nortel.service.opi.vo.serviceprofile.AdhocConfSystemProfile;

public class AdHocConfTranslator
{
   /**
    * Name, VSC flag and ports go to the DO constructor by position, and
    * fromA2AdhocConfSystemProfile reads them back in the same order.
    */
   public static AdhocConfSystemProfileDO toA2AdhocConfSystemProfile(
         AdhocConfSystemProfile sp)
   {
      if (null == sp)
         return null;
      AdhocConfSystemProfileDO spDO = new AdhocConfSystemProfileDO(
            sp.getName(), sp.isAdhocConfVSCEnabled(), sp.getPorts());
      return spDO;
   }

   public static AdhocConfSystemProfile fromA2AdhocConfSystemProfile(
         AdhocConfSystemProfileDO spDO)
   {
      if (null == spDO)
         return null;
      AdhocConfSystemProfile sp = new AdhocConfSystemProfile(spDO.getName(), spDO.isAdhocConfVSCEnabled(), spDO.getPorts());
      return sp;
   }

   public static AdHocConfSystemDataDO toA2AdHocConfSystemData(
         AdHocConfSystemData sp)
   {
      if (null == sp)
         return null;
      AdHocConfSystemDataDO spDO = new AdHocConfSystemDataDO(sp.getDisplayMode(),
            sp.isEntryExitTones(), sp.getMaxNumOfParticipants(),
            sp.isOriginatorReleaseEndsConf(), sp.isSendAccountingInfo());
      return spDO;
   }

   /**
    * This is the inverse of toA2AdHocConfSystemData. The three is-flags are passed by position, so
    * their order must match the AdHocConfSystemData constructor.
    */
   public static AdHocConfSystemData fromA2AdHocConfSystemData(
         AdHocConfSystemDataDO spDO)
   {
      if (null == spDO)
         return null;
      AdHocConfSystemData sp = new AdHocConfSystemData(spDO.getDisplayMode(),
            spDO.isEntryExitTones(), spDO.getMaxNumOfParticipants(),
            spDO.isOriginatorReleaseEndsConf(), spDO.isSendAccountingInfo());
      return sp;
   }

}
