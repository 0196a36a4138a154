// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.slrldap;

public class SLRLDAPConfigDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected int readResponseTimeout;

    protected int writeResponseTimeout;

    public SLRLDAPConfigDO() {
    }

    public int getReadResponseTimeout() {
        return readResponseTimeout;
    }

    public int getWriteResponseTimeout() {
        return writeResponseTimeout;
    }

    public void setReadResponseTimeout(int arg0) {
        this.readResponseTimeout = arg0;
    }

    public void setWriteResponseTimeout(int arg0) {
        this.writeResponseTimeout = arg0;
    }
}
