// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vsc;

public class VSCFeatureXLADO extends com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO implements java.io.Serializable {

    protected java.lang.String prefix;

    protected com.nortelnetworks.ws.vsc.StarcodeSvcNaturalKeyDO starcodeService;

    public VSCFeatureXLADO() {
    }

    public java.lang.String getPrefix() {
        return prefix;
    }

    public com.nortelnetworks.ws.vsc.StarcodeSvcNaturalKeyDO getStarcodeService() {
        return starcodeService;
    }

    public void setPrefix(java.lang.String arg0) {
        this.prefix = arg0;
    }

    public void setStarcodeService(com.nortelnetworks.ws.vsc.StarcodeSvcNaturalKeyDO arg0) {
        this.starcodeService = arg0;
    }
}
