// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cos;

public class UserCosDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.data.routing.CosNaturalKeyDO cos;

    protected com.nortelnetworks.ws.data.routing.CosNaturalKeyDO redirectCos;

    public UserCosDO() {
    }

    public com.nortelnetworks.ws.data.routing.CosNaturalKeyDO getCos() {
        return cos;
    }

    public com.nortelnetworks.ws.data.routing.CosNaturalKeyDO getRedirectCos() {
        return redirectCos;
    }

    public void setCos(com.nortelnetworks.ws.data.routing.CosNaturalKeyDO arg0) {
        this.cos = arg0;
    }

    public void setRedirectCos(com.nortelnetworks.ws.data.routing.CosNaturalKeyDO arg0) {
        this.redirectCos = arg0;
    }
}
