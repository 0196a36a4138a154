// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.distinctivealerting;

public class DistinctiveAlertingSPDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected com.nortelnetworks.ws.domain.DomainDO domain;

    protected com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO ringtone;

    public DistinctiveAlertingSPDO() {
    }

    public DistinctiveAlertingSPDO(java.lang.Object arg0, com.nortelnetworks.ws.common.DomainNaturalKeyDO arg1, com.nortelnetworks.ws.ringtone.RingToneProfileNaturalKeyDO arg2) {
    }

    public com.nortelnetworks.ws.domain.DomainDO getDomain() {
        return domain;
    }

    public com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO getRingtone() {
        return ringtone;
    }
}
