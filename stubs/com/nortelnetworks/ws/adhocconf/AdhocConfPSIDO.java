// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.adhocconf;

public class AdhocConfPSIDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO distributingServer;

    protected java.lang.String distributionServers;

    protected java.lang.String name;

    protected com.nortelnetworks.ws.data.psi.PSIAliasDO[] psiAlias;

    public AdhocConfPSIDO() {
    }

    public com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO getDistributingServer() {
        return distributingServer;
    }

    public java.lang.String getDistributionServers() {
        return distributionServers;
    }

    public java.lang.String getName() {
        return name;
    }

    public com.nortelnetworks.ws.data.psi.PSIAliasDO[] getPsiAlias() {
        return psiAlias;
    }

    public void setDistributingServer(com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO arg0) {
        this.distributingServer = arg0;
    }

    public void setDistributionServers(java.lang.String arg0) {
        this.distributionServers = arg0;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public void setPsiAlias(com.nortelnetworks.ws.data.psi.PSIAliasDO[] arg0) {
        this.psiAlias = arg0;
    }
}
