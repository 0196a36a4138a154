// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

public class SIPVoicemailServerDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO appSvrAddress;

    protected java.lang.String clientContact;

    protected com.nortelnetworks.ws.common.DomainNaturalKeyDO[] domains;

    protected com.nortelnetworks.ws.vm.HostNaturalKeyDO host;

    protected java.lang.String name;

    protected boolean overwriteHIData;

    public SIPVoicemailServerDO() {
    }

    public com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO getAppSvrAddress() {
        return appSvrAddress;
    }

    public java.lang.String getClientContact() {
        return clientContact;
    }

    public com.nortelnetworks.ws.common.DomainNaturalKeyDO[] getDomains() {
        return domains;
    }

    public com.nortelnetworks.ws.vm.HostNaturalKeyDO getHost() {
        return host;
    }

    public java.lang.String getName() {
        return name;
    }

    public boolean isOverwriteHIData() {
        return overwriteHIData;
    }

    public void setAppSvrAddress(com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO arg0) {
        this.appSvrAddress = arg0;
    }

    public void setClientContact(java.lang.String arg0) {
        this.clientContact = arg0;
    }

    public void setDomains(com.nortelnetworks.ws.common.DomainNaturalKeyDO[] arg0) {
        this.domains = arg0;
    }

    public void setHost(com.nortelnetworks.ws.vm.HostNaturalKeyDO arg0) {
        this.host = arg0;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public void setOverwriteHIData(boolean arg0) {
        this.overwriteHIData = arg0;
    }
}
