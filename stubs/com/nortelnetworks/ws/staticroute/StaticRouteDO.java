// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.staticroute;

public class StaticRouteDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String route;

    public StaticRouteDO() {
    }

    public java.lang.String getRoute() {
        return route;
    }

    public void setRoute(java.lang.String arg0) {
        this.route = arg0;
    }
}
