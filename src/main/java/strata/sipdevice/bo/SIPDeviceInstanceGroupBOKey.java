/*
 * Identifies an instance group by its group SID alone. The no-arg constructor leaves the SID null.
 */
package strata.sipdevice.bo;

import strata.common.bo.BOKey;

public class SIPDeviceInstanceGroupBOKey extends BOKey {
    public Integer groupSID;
    
    public SIPDeviceInstanceGroupBOKey () {
    }
    public SIPDeviceInstanceGroupBOKey (Integer groupSID) {
        this.groupSID = groupSID;
    }
    
    public Integer getGroupSID () {
        return groupSID;
    }
}
