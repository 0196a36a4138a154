// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cug;

public class CUGUserDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.cug.CUGUserPropertyDO cugUserProperty;

    protected java.lang.String name;

    public CUGUserDO() {
    }

    public java.lang.String getName() {
        return name;
    }

    public void setCugUserProperty(com.nortelnetworks.ws.cug.CUGUserPropertyDO arg0) {
        this.cugUserProperty = arg0;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }
}
