// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cd2;

public class CDUserDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.cd2.NetworkINNodeDO netINNode;

    protected com.nortelnetworks.ws.cd2.CDUserDNDO userAlias;

    protected java.lang.String userPAD;

    protected java.lang.String userPublicPAD;

    protected java.lang.Boolean click2Dial;

    public CDUserDO() {
    }

    public com.nortelnetworks.ws.cd2.NetworkINNodeDO getNetINNode() {
        return netINNode;
    }

    public com.nortelnetworks.ws.cd2.CDUserDNDO getUserAlias() {
        return userAlias;
    }

    public java.lang.String getUserPAD() {
        return userPAD;
    }

    public java.lang.String getUserPublicPAD() {
        return userPublicPAD;
    }

    public java.lang.Boolean isClick2Dial() {
        return click2Dial;
    }

    public void setClick2Dial(java.lang.Boolean arg0) {
        this.click2Dial = arg0;
    }

    public void setNetINNode(com.nortelnetworks.ws.cd2.NetworkINNodeDO arg0) {
        this.netINNode = arg0;
    }

    public void setUserAlias(com.nortelnetworks.ws.cd2.CDUserDNDO arg0) {
        this.userAlias = arg0;
    }

    public void setUserPAD(java.lang.String arg0) {
        this.userPAD = arg0;
    }

    public void setUserPublicPAD(java.lang.String arg0) {
        this.userPublicPAD = arg0;
    }
}
