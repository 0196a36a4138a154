// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.presauth;

public class PresenceAuthorizationUserDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String name;

    public PresenceAuthorizationUserDO() {
    }

    public PresenceAuthorizationUserDO(java.lang.String arg0) {
        this.name = arg0;
    }

    public java.lang.String getName() {
        return name;
    }
}
