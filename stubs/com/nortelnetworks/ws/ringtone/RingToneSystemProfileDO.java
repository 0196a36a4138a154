// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ringtone;

public class RingToneSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO[] ringTones;

    public RingToneSystemProfileDO() {
    }

    public RingToneSystemProfileDO(java.lang.String arg0, com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO[] arg1) {
        this.name = arg0;
        this.ringTones = arg1;
    }

    public com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO[] getRingTones() {
        return ringTones;
    }

    public void setRingTones(com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO[] arg0) {
        this.ringTones = arg0;
    }
}
