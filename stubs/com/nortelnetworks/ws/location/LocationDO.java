// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.location;

public class LocationDO extends com.nortelnetworks.ws.data.core.LocationNaturalKeyDO implements java.io.Serializable {

    protected java.lang.String description;

    public LocationDO() {
    }

    public LocationDO(java.lang.String arg0, java.lang.String arg1) {
        this.name = arg0;
        this.description = arg1;
    }

    public java.lang.String getDescription() {
        return description;
    }
}
