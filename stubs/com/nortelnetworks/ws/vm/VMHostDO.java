// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

public class VMHostDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String host;

    protected java.lang.String hostType;

    protected java.lang.String name;

    public VMHostDO() {
    }

    public VMHostDO(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2) {
        this.name = arg0;
        this.host = arg1;
        this.hostType = arg2;
    }

    public java.lang.String getHost() {
        return host;
    }

    public java.lang.String getHostType() {
        return hostType;
    }

    public java.lang.String getName() {
        return name;
    }
}
