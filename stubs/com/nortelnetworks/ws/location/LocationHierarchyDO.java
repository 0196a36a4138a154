// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.location;

public class LocationHierarchyDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.data.core.LocationNaturalKeyDO current;

    protected com.nortelnetworks.ws.data.core.LocationNaturalKeyDO parent;

    public LocationHierarchyDO() {
    }

    public com.nortelnetworks.ws.data.core.LocationNaturalKeyDO getCurrent() {
        return current;
    }

    public com.nortelnetworks.ws.data.core.LocationNaturalKeyDO getParent() {
        return parent;
    }
}
