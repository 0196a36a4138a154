// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.shortmessage;

public class ShortMessageUserProfileDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String smsSenderDN1;

    protected java.lang.String smsSenderDN2;

    protected int smsSenderDN1Type;

    protected int smsSenderDN2Type;

    public ShortMessageUserProfileDO() {
    }

    public java.lang.String getSmsSenderDN1() {
        return smsSenderDN1;
    }

    public java.lang.String getSmsSenderDN2() {
        return smsSenderDN2;
    }

    public void setSmsSenderDN1(java.lang.String arg0) {
        this.smsSenderDN1 = arg0;
    }

    public void setSmsSenderDN1Type(int arg0) {
        this.smsSenderDN1Type = arg0;
    }

    public void setSmsSenderDN2(java.lang.String arg0) {
        this.smsSenderDN2 = arg0;
    }

    public void setSmsSenderDN2Type(int arg0) {
        this.smsSenderDN2Type = arg0;
    }
}
