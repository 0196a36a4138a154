// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.authcodes;

public class AuthCodeDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.authcodes.AuthorizedCallTypesDO authorizedCallTypes;

    protected java.lang.String name;

    protected java.lang.String _value;

    public AuthCodeDO() {
    }

    public void setAuthorizedCallTypes(com.nortelnetworks.ws.authcodes.AuthorizedCallTypesDO arg0) {
        this.authorizedCallTypes = arg0;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    // the natural key the application server's stand-in keeps the code under
    public java.lang.String getName() {
        return name;
    }

    public void setValue(java.lang.String arg0) {
        this._value = arg0;
    }
}
