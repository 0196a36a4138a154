// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.domainsoap;

public class DomainSOAPServerDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected int httpPort;

    protected int httpsPort;

    protected java.lang.String serverHostName;

    public DomainSOAPServerDO() {
    }

    public int getHttpPort() {
        return httpPort;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public java.lang.String getServerHostName() {
        return serverHostName;
    }

    public void setHttpPort(int arg0) {
        this.httpPort = arg0;
    }

    public void setHttpsPort(int arg0) {
        this.httpsPort = arg0;
    }

    public void setServerHostName(java.lang.String arg0) {
        this.serverHostName = arg0;
    }
}
