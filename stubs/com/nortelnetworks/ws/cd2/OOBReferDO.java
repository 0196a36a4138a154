// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cd2;

public class OOBReferDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String privateAC;

    protected java.lang.String publicAC;

    public OOBReferDO() {
    }

    public java.lang.String getPrivateAC() {
        return privateAC;
    }

    public java.lang.String getPublicAC() {
        return publicAC;
    }

    public void setPrivateAC(java.lang.String arg0) {
        this.privateAC = arg0;
    }

    public void setPublicAC(java.lang.String arg0) {
        this.publicAC = arg0;
    }
}
