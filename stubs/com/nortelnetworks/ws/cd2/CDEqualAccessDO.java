// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cd2;

public class CDEqualAccessDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String eaPrefix;

    public CDEqualAccessDO() {
    }

    public java.lang.String getEaPrefix() {
        return eaPrefix;
    }

    public void setEaPrefix(java.lang.String arg0) {
        this.eaPrefix = arg0;
    }
}
