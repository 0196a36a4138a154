// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.config.endpoint;

/**
 * In this stub the TypeDesc holds no field descriptions, and the class has no equals, hashCode or
 * serializer methods; an Axis WSDL2Java-generated bean registers a field description for each
 * element and gives every field both a getter and a setter.
 */
public class EndpointType implements java.io.Serializable {

    protected java.lang.String deviceName;

    protected com.nextone.www.ivms.schema.config.endpoint.DeviceType deviceType;

    protected java.lang.String iPAddress;

    protected java.lang.String partition;

    protected java.lang.String realmDomain;

    protected java.lang.String realmName;

    protected java.lang.String srtpProfile;

    protected java.lang.Integer uPort;

    protected java.lang.String zone;

    protected boolean inheritSrtpProfileFromRealm;

    protected Object defaultepServerPort;

    protected Object destEgressTg;

    protected Object destTrunkGroup;

    protected Object diversionCPName;

    protected Object dynamicBlaclistingPolicy;

    protected Object extCapability5;

    protected Object netserverGrpname;

    protected Object trunkGroup;

    public EndpointType() {
    }

    public java.lang.String getDeviceName() {
        return deviceName;
    }

    public com.nextone.www.ivms.schema.config.endpoint.DeviceType getDeviceType() {
        return deviceType;
    }

    public java.lang.String getIPAddress() {
        return iPAddress;
    }

    public java.lang.String getPartition() {
        return partition;
    }

    public java.lang.String getRealmDomain() {
        return realmDomain;
    }

    public java.lang.String getRealmName() {
        return realmName;
    }

    public java.lang.String getSrtpProfile() {
        return srtpProfile;
    }

    private static final org.apache.axis.description.TypeDesc typeDesc = new org.apache.axis.description.TypeDesc(EndpointType.class, true);

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    public java.lang.Integer getUPort() {
        return uPort;
    }

    public java.lang.String getZone() {
        return zone;
    }

    public boolean isInheritSrtpProfileFromRealm() {
        return inheritSrtpProfileFromRealm;
    }

    public void setDefaultepServerPort(Object arg0) {
        this.defaultepServerPort = arg0;
    }

    public void setDestEgressTg(Object arg0) {
        this.destEgressTg = arg0;
    }

    public void setDestTrunkGroup(Object arg0) {
        this.destTrunkGroup = arg0;
    }

    public void setDeviceName(java.lang.String arg0) {
        this.deviceName = arg0;
    }

    public void setDiversionCPName(Object arg0) {
        this.diversionCPName = arg0;
    }

    public void setDynamicBlaclistingPolicy(Object arg0) {
        this.dynamicBlaclistingPolicy = arg0;
    }

    public void setExtCapability5(Object arg0) {
        this.extCapability5 = arg0;
    }

    public void setNetserverGrpname(Object arg0) {
        this.netserverGrpname = arg0;
    }

    public void setSrtpProfile(java.lang.String arg0) {
        this.srtpProfile = arg0;
    }

    public void setTrunkGroup(Object arg0) {
        this.trunkGroup = arg0;
    }

    public void setZone(java.lang.String arg0) {
        this.zone = arg0;
    }
}
