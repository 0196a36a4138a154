// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.presence;

public class PresenceBannedSubscriberDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String description;

    protected java.lang.String name;

    public PresenceBannedSubscriberDO() {
    }

    public java.lang.String getDescription() {
        return description;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setDescription(java.lang.String arg0) {
        this.description = arg0;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }
}
