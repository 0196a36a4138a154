// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cd2;

public class CDDomainDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.data.routing.NumberQualifierNKDO numberQualifierName;

    protected com.nortelnetworks.ws.cd2.SvcDNNaturalKeyDO serviceDN;

    public CDDomainDO() {
    }

    public com.nortelnetworks.ws.data.routing.NumberQualifierNKDO getNumberQualifierName() {
        return numberQualifierName;
    }

    public com.nortelnetworks.ws.cd2.SvcDNNaturalKeyDO getServiceDN() {
        return serviceDN;
    }

    public void setNumberQualifierName(com.nortelnetworks.ws.data.routing.NumberQualifierNKDO arg0) {
        this.numberQualifierName = arg0;
    }

    public void setServiceDN(com.nortelnetworks.ws.cd2.SvcDNNaturalKeyDO arg0) {
        this.serviceDN = arg0;
    }
}
