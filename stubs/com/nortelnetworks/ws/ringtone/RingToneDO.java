// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ringtone;

public class RingToneDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String name;

    protected java.lang.String url;

    public RingToneDO() {
    }

    public RingToneDO(java.lang.String arg0, java.lang.String arg1) {
        this.name = arg0;
        this.url = arg1;
    }

    public java.lang.String getName() {
        return name;
    }

    public java.lang.String getUrl() {
        return url;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public void setUrl(java.lang.String arg0) {
        this.url = arg0;
    }
}
