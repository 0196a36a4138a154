// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.chargeinfo;

public class UserChargeInfoDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String privateChargeId;

    protected java.lang.String publicChargeId;

    public UserChargeInfoDO() {
    }

    public java.lang.String getPrivateChargeId() {
        return privateChargeId;
    }

    public java.lang.String getPublicChargeId() {
        return publicChargeId;
    }

    public void setPrivateChargeId(java.lang.String arg0) {
        this.privateChargeId = arg0;
    }

    public void setPublicChargeId(java.lang.String arg0) {
        this.publicChargeId = arg0;
    }
}
