// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.agcf;

public class AgcfSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected java.lang.Integer cwtTimer;

    protected com.nortelnetworks.ws.agcf.AgcfCwtToneCadenceDO cwtToneCadence;

    protected java.lang.Integer cwtToneFreq;

    protected com.nortelnetworks.ws.agcf.AgcfSupportedStandardDO svcStandard;

    public AgcfSystemProfileDO() {
    }

    /**
     * arg3 is never stored, so cwtToneFreq stays null after this constructor. A generated bean's
     * full constructor assigns every value it takes.
     */
    public AgcfSystemProfileDO(java.lang.String arg0, java.lang.Integer arg1, com.nortelnetworks.ws.agcf.AgcfCwtToneCadenceDO arg2, java.lang.Integer arg3, com.nortelnetworks.ws.agcf.AgcfSupportedStandardDO arg4) {
        this.name = arg0;
        this.cwtTimer = arg1;
        this.cwtToneCadence = arg2;
        this.svcStandard = arg4;
    }

    public java.lang.Integer getCwtTimer() {
        return cwtTimer;
    }

    public com.nortelnetworks.ws.agcf.AgcfCwtToneCadenceDO getCwtToneCadence() {
        return cwtToneCadence;
    }

    public java.lang.Integer getCwtToneFreq() {
        return cwtToneFreq;
    }

    public com.nortelnetworks.ws.agcf.AgcfSupportedStandardDO getSvcStandard() {
        return svcStandard;
    }

    public void setCwtTimer(java.lang.Integer arg0) {
        this.cwtTimer = arg0;
    }

    public void setCwtToneCadence(com.nortelnetworks.ws.agcf.AgcfCwtToneCadenceDO arg0) {
        this.cwtToneCadence = arg0;
    }

    public void setCwtToneFreq(java.lang.Integer arg0) {
        this.cwtToneFreq = arg0;
    }

    public void setSvcStandard(com.nortelnetworks.ws.agcf.AgcfSupportedStandardDO arg0) {
        this.svcStandard = arg0;
    }
}
