// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.config.endpoint;

public class EndpointFilterType implements java.io.Serializable {

    protected java.lang.String deviceName;

    protected java.lang.String deviceType;

    protected java.lang.String partition;

    protected java.lang.String realmName;

    protected java.lang.String serialNumber;

    protected java.lang.String[] uRI;

    protected java.lang.String source;

    public EndpointFilterType() {
    }

    public java.lang.String getDeviceName() {
        return deviceName;
    }

    public java.lang.String getDeviceType() {
        return deviceType;
    }

    public java.lang.String getPartition() {
        return partition;
    }

    public java.lang.String getRealmName() {
        return realmName;
    }

    public java.lang.String getSerialNumber() {
        return serialNumber;
    }

    public java.lang.String[] getURI() {
        return uRI;
    }

    public void setDeviceName(java.lang.String arg0) {
        this.deviceName = arg0;
    }

    public void setDeviceType(java.lang.String arg0) {
        this.deviceType = arg0;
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

    /**
     * Unlike the generated class, the stub has no getSource, so source cannot be read back.
     */
    public void setSource(java.lang.String arg0) {
        this.source = arg0;
    }

    public void setURI(java.lang.String[] arg0) {
        this.uRI = arg0;
    }
}
