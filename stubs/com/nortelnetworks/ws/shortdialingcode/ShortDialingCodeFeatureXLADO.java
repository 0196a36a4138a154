// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.shortdialingcode;

public class ShortDialingCodeFeatureXLADO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String name;

    protected java.lang.String prefix;

    protected java.lang.String uri;

    public ShortDialingCodeFeatureXLADO() {
    }

    public ShortDialingCodeFeatureXLADO(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2) {
        this.name = arg0;
        this.prefix = arg1;
        this.uri = arg2;
    }

    public java.lang.String getName() {
        return name;
    }

    public java.lang.String getPrefix() {
        return prefix;
    }

    public java.lang.String getUri() {
        return uri;
    }
}
