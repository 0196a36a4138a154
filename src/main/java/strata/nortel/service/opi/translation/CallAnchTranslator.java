/*
 * Converts the call anchoring system profile between its local form and its DO, in both
 * directions, by passing the name and the anchoring-enabled flag to each type's constructor. Null
 * input returns null.
 */
package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.callanchoring.CallAnchSystemProfileDO;

import strata.nortel.service.opi.vo.serviceprofile.CallAnchSystemProfile;

public class CallAnchTranslator
{
   public static CallAnchSystemProfileDO toA2CallAnchProfile(CallAnchSystemProfile cap)
   {
      if(null == cap)
         return null;
      CallAnchSystemProfileDO sp = new CallAnchSystemProfileDO(cap.getName(), cap.isCallAnchEnabled());
      return sp;
   }

   public static CallAnchSystemProfile fromA2CallAnchProfile(CallAnchSystemProfileDO cap)
   {
      if (null == cap)
         return null;
      CallAnchSystemProfile sp = new CallAnchSystemProfile(cap.getName(), cap.isCallAnchEnabled());
      return sp;
   }
}
