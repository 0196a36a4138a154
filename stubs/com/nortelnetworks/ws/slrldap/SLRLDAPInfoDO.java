// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.slrldap;

public class SLRLDAPInfoDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.common.ServiceNaturalKeyDO primaryServer;

    protected com.nortelnetworks.ws.common.ServiceNaturalKeyDO queryServer;

    protected com.nortelnetworks.ws.common.ServiceNaturalKeyDO routingServer;

    protected com.nortelnetworks.ws.common.ServiceNaturalKeyDO secondaryServer;

    public SLRLDAPInfoDO() {
    }

    public com.nortelnetworks.ws.common.ServiceNaturalKeyDO getPrimaryServer() {
        return primaryServer;
    }

    public com.nortelnetworks.ws.common.ServiceNaturalKeyDO getQueryServer() {
        return queryServer;
    }

    public com.nortelnetworks.ws.common.ServiceNaturalKeyDO getRoutingServer() {
        return routingServer;
    }

    public com.nortelnetworks.ws.common.ServiceNaturalKeyDO getSecondaryServer() {
        return secondaryServer;
    }

    public void setPrimaryServer(com.nortelnetworks.ws.common.ServiceNaturalKeyDO arg0) {
        this.primaryServer = arg0;
    }

    public void setQueryServer(com.nortelnetworks.ws.common.ServiceNaturalKeyDO arg0) {
        this.queryServer = arg0;
    }

    public void setRoutingServer(com.nortelnetworks.ws.common.ServiceNaturalKeyDO arg0) {
        this.routingServer = arg0;
    }

    public void setSecondaryServer(com.nortelnetworks.ws.common.ServiceNaturalKeyDO arg0) {
        this.secondaryServer = arg0;
    }
}
