// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.user;

public class UserAliasDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String alias;

    public UserAliasDO() {
    }

    public UserAliasDO(java.lang.String arg0) {
        this.alias = arg0;
    }

    public java.lang.String getAlias() {
        return alias;
    }
}
