/*
 * Holds the identity of a device instance as a pair of device SID and device version. The no-arg
 * constructor leaves both values null so that they can be set later through the setters.
 */
package strata.sipdevice.bo;

import strata.common.bo.BOKey;

public class SIPDeviceInstanceBOKey extends BOKey {
    public Integer sipDeviceSID;
    public Integer sipDeviceVersion;
    
    public SIPDeviceInstanceBOKey () {
    }
    public SIPDeviceInstanceBOKey (Integer deviceSID, Integer deviceVersion) {
        sipDeviceSID = deviceSID;
        sipDeviceVersion = deviceVersion;
    }
    public Integer getSIPDeviceSID () {
        return sipDeviceSID;
    }
    public void setSIPDeviceSID (Integer sipDeviceSID) {
        this.sipDeviceSID = sipDeviceSID;
    }
    public Integer getSIPDeviceVersion () {
        return sipDeviceVersion;
    }
    public void setSIPDeviceVersion (Integer sipDeviceVersion) {
        this.sipDeviceVersion = sipDeviceVersion;
    }
}
