// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucd;

public class PilotDNRouteDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.ucd.PilotDNConditionDO condition;

    protected java.lang.String name;

    public PilotDNRouteDO() {
    }

    public com.nortelnetworks.ws.ucd.PilotDNConditionDO getCondition() {
        return condition;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }
}
