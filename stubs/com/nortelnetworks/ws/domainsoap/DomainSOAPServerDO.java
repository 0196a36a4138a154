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

    public boolean equals(Object obj) {
        if (!(obj instanceof DomainSOAPServerDO)) {
            return false;
        }
        DomainSOAPServerDO other = (DomainSOAPServerDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, httpPort, httpsPort, serverHostName}, new Object[] {other.matchCriteriaNumber, other.httpPort, other.httpsPort, other.serverHostName});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, httpPort, httpsPort, serverHostName});
    }
}
