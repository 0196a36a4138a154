/*
 * Copies the advanced screening system profile field by field between the local value object and
 * its DO, in both directions. Both methods set the same nine properties: the name, three ring list
 * and route limits, and five routing-enabled flags. Neither method checks for null, so a null
 * argument throws NullPointerException when its first getter runs.
 */
package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.advscr.AdvScrSystemProfileDO;

import strata.nortel.service.opi.vo.serviceprofile.AdvancedScreeningSystemProfile;

public class AdvancedScreeningServiceTranslator
{
   /**
    * A property added to the profile must be copied here and in fromA2SystemProfile alike.
    * Otherwise it is dropped when a profile goes to the DO and back.
    */
   public static AdvScrSystemProfileDO toA2SystemProfile(
         AdvancedScreeningSystemProfile fromScreeningVO)
   {
      AdvScrSystemProfileDO toA2ScreeningDO = new AdvScrSystemProfileDO();

      toA2ScreeningDO.setName(fromScreeningVO.getName());
      toA2ScreeningDO.setBusyRoutingEnabled(fromScreeningVO.isBusyRoutingEnabled());
      toA2ScreeningDO.setMaxRinglists(fromScreeningVO.getMaxRinglists());
      toA2ScreeningDO.setMaxTelNumPerRinglist(fromScreeningVO.getMaxTelNumPerRinglist());
      toA2ScreeningDO.setMaxRoutesPerUser(fromScreeningVO.getMaxRoutesPerUser());
      toA2ScreeningDO.setNoAnswerRoutingEnabled(fromScreeningVO.isNoAnswerRoutingEnabled());
      toA2ScreeningDO.setPresenceRoutingEnabled(fromScreeningVO.isPresenceRoutingEnabled());
      toA2ScreeningDO.setUnreachableRoutingEnabled(fromScreeningVO.isUnreachableRoutingEnabled());
      toA2ScreeningDO.setNotLoggedInRoutingEnabled(fromScreeningVO.isNotLoggedInRoutingEnabled());

      return toA2ScreeningDO;
   }

   /**
    * This is the reverse of toA2SystemProfile. Keep the copied properties in the two methods
    * identical, so a profile that is read, edited and written back keeps every setting.
    */
   public static AdvancedScreeningSystemProfile fromA2SystemProfile(
         AdvScrSystemProfileDO fromA2ScreeningDO)
   {
      AdvancedScreeningSystemProfile toScreeningVO = new AdvancedScreeningSystemProfile();

      toScreeningVO.setName(fromA2ScreeningDO.getName());
      toScreeningVO.setBusyRoutingEnabled(fromA2ScreeningDO.isBusyRoutingEnabled());
      toScreeningVO.setMaxRinglists(fromA2ScreeningDO.getMaxRinglists());
      toScreeningVO.setMaxTelNumPerRinglist(fromA2ScreeningDO.getMaxTelNumPerRinglist());
      toScreeningVO.setMaxRoutesPerUser(fromA2ScreeningDO.getMaxRoutesPerUser());
      toScreeningVO.setNoAnswerRoutingEnabled(fromA2ScreeningDO.isNoAnswerRoutingEnabled());
      toScreeningVO.setPresenceRoutingEnabled(fromA2ScreeningDO.isPresenceRoutingEnabled());
      toScreeningVO.setUnreachableRoutingEnabled(fromA2ScreeningDO.isUnreachableRoutingEnabled());
      toScreeningVO.setNotLoggedInRoutingEnabled(fromA2ScreeningDO.isNotLoggedInRoutingEnabled());

      return toScreeningVO;
   }
}
