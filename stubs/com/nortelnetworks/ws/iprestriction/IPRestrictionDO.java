// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.iprestriction;

public class IPRestrictionDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String ipAddress;

    protected java.lang.String subnetMask;

    public IPRestrictionDO() {
    }

    public java.lang.String getIpAddress() {
        return ipAddress;
    }

    public java.lang.String getSubnetMask() {
        return subnetMask;
    }

    public void setIpAddress(java.lang.String arg0) {
        this.ipAddress = arg0;
    }

    public void setSubnetMask(java.lang.String arg0) {
        this.subnetMask = arg0;
    }
}
