// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.coresvcs;

/**
 * This stub lacks the equals and hashCode that an Axis-generated bean has, so instances compare by
 * identity.
 */
public class SystemServiceIdentifierDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.common.ServiceNaturalKeyDO service;

    protected com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO vendor;

    public SystemServiceIdentifierDO() {
    }

    public com.nortelnetworks.ws.common.ServiceNaturalKeyDO getService() {
        return service;
    }

    public com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO getVendor() {
        return vendor;
    }

    public void setService(com.nortelnetworks.ws.common.ServiceNaturalKeyDO arg0) {
        this.service = arg0;
    }

    public void setVendor(com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO arg0) {
        this.vendor = arg0;
    }
}
