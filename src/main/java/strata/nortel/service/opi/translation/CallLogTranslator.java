/*
 * Converts the call log system profile between local and DO forms through constructors, returning
 * null for null input.
 */
package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.calllog.CallLogSystemProfileDO;

import strata.nortel.service.opi.vo.serviceprofile.CallLogSystemProfile;

public class CallLogTranslator
{
   public static CallLogSystemProfileDO toA2CallLogSystemProfile(CallLogSystemProfile clsp)
   {
      if (null == clsp)
         return null;
      CallLogSystemProfileDO callLog = new CallLogSystemProfileDO(clsp.getName(), clsp.getMaxInbox(), clsp.getMaxOutbox());
      return callLog;
   }
   public static CallLogSystemProfile fromA2CallLogSystemProfile(CallLogSystemProfileDO clsp)
   {
      if(null == clsp)
         return null;
      // The DO's getInbox and getOutbox fill the second and third constructor arguments. These are
      // the positions where toA2CallLogSystemProfile passed getMaxInbox and getMaxOutbox.
      CallLogSystemProfile clspKey = new CallLogSystemProfile(clsp.getName(), clsp.getInbox(), clsp.getOutbox());
      return clspKey;
   }
}
