// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.user;

public class UserSecurityDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String password;

    public UserSecurityDO() {
    }

    public void setPassword(java.lang.String arg0) {
        this.password = arg0;
    }
}
