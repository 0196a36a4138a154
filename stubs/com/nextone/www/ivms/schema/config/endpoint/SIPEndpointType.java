// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.config.endpoint;

/**
 * setUPort in this stub keeps only intValue() of the NonNegativeInteger, as an Integer, where a
 * generated Axis bean stores the value it is given.
 */
public class SIPEndpointType extends com.nextone.www.ivms.schema.config.endpoint.EndpointType implements java.io.Serializable {

    protected java.lang.String comments;

    protected com.nextone.www.ivms.schema.config.endpoint.DefaultServerSelectionType defaultServerSelection;

    protected Object defaultepServerRegId;

    protected com.nextone.www.ivms.schema.common.endpoint.IPAddressType iPAddressType;

    protected java.lang.String lastName;

    protected java.lang.String serialNumber;

    protected int splitSipHdr;

    protected com.nextone.www.ivms.schema.config.endpoint.StateFlags[] stateFlags;

    protected java.lang.String[] uRI;

    public SIPEndpointType() {
    }

    public void setComments(java.lang.String arg0) {
        this.comments = arg0;
    }

    public void setDefaultServerSelection(com.nextone.www.ivms.schema.config.endpoint.DefaultServerSelectionType arg0) {
        this.defaultServerSelection = arg0;
    }

    public void setDefaultepServerRegId(Object arg0) {
        this.defaultepServerRegId = arg0;
    }

    public void setDeviceType(com.nextone.www.ivms.schema.config.endpoint.DeviceType arg0) {
        this.deviceType = arg0;
    }

    public void setIPAddress(java.lang.String arg0) {
        this.iPAddress = arg0;
    }

    public void setIPAddressType(com.nextone.www.ivms.schema.common.endpoint.IPAddressType arg0) {
        this.iPAddressType = arg0;
    }

    public void setLastName(java.lang.String arg0) {
        this.lastName = arg0;
    }

    public void setPartition(java.lang.String arg0) {
        this.partition = arg0;
    }

    public void setRealmName(java.lang.String arg0) {
        this.realmName = arg0;
    }

    public void setSerialNumber(java.lang.String arg0) {
        this.serialNumber = arg0;
    }

    public void setSplitSipHdr(int arg0) {
        this.splitSipHdr = arg0;
    }

    public void setStateFlags(com.nextone.www.ivms.schema.config.endpoint.StateFlags[] arg0) {
        this.stateFlags = arg0;
    }

    public void setUPort(org.apache.axis.types.NonNegativeInteger arg0) {
        this.uPort = arg0 == null ? null : Integer.valueOf(arg0.intValue());
    }

    public void setURI(java.lang.String[] arg0) {
        this.uRI = arg0;
    }
}
