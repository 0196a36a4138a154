// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.distinctivealerting;

public class DistinctiveAlertingUPDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.ringtone.RingToneDO externalRingtone;

    protected com.nortelnetworks.ws.ringtone.RingToneDO internalRingtone;

    public DistinctiveAlertingUPDO() {
    }

    public com.nortelnetworks.ws.ringtone.RingToneDO getExternalRingtone() {
        return externalRingtone;
    }

    public com.nortelnetworks.ws.ringtone.RingToneDO getInternalRingtone() {
        return internalRingtone;
    }

    public void setExternalRingtone(com.nortelnetworks.ws.ringtone.RingToneDO arg0) {
        this.externalRingtone = arg0;
    }

    public void setInternalRingtone(com.nortelnetworks.ws.ringtone.RingToneDO arg0) {
        this.internalRingtone = arg0;
    }
}
