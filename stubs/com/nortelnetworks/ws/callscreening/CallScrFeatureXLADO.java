// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callscreening;

/**
 * Unlike an Axis-generated bean, this class defines no equals, hashCode or type description, so
 * its equality is whatever ProvisioningDataObject provides.
 */
public class CallScrFeatureXLADO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.callscreening.CallTypeNaturalKeyDO callType;

    protected java.lang.String fromDigits;

    protected int maxDigits;

    protected int minDigits;

    protected java.lang.String name;

    protected java.lang.String toDigits;

    public CallScrFeatureXLADO() {
    }

    public com.nortelnetworks.ws.callscreening.CallTypeNaturalKeyDO getCallType() {
        return callType;
    }

    public java.lang.String getFromDigits() {
        return fromDigits;
    }

    public int getMaxDigits() {
        return maxDigits;
    }

    public int getMinDigits() {
        return minDigits;
    }

    public java.lang.String getName() {
        return name;
    }

    public java.lang.String getToDigits() {
        return toDigits;
    }

    public void setCallType(com.nortelnetworks.ws.callscreening.CallTypeNaturalKeyDO arg0) {
        this.callType = arg0;
    }

    public void setFromDigits(java.lang.String arg0) {
        this.fromDigits = arg0;
    }

    public void setMaxDigits(int arg0) {
        this.maxDigits = arg0;
    }

    public void setMinDigits(int arg0) {
        this.minDigits = arg0;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public void setToDigits(java.lang.String arg0) {
        this.toDigits = arg0;
    }
}
