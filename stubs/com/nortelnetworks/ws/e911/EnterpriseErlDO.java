// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.e911;

public class EnterpriseErlDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String serviceNode;

    protected java.lang.String profile;

    protected java.util.List aniList;

    protected int aniRegTime;

    protected java.lang.String osnIMSipAddr;

    public EnterpriseErlDO() {
    }

    public java.lang.String getServiceNode() {
        return serviceNode;
    }

    public void setServiceNode(java.lang.String arg0) {
        this.serviceNode = arg0;
    }

    public java.lang.String getProfile() {
        return profile;
    }

    public void setProfile(java.lang.String arg0) {
        this.profile = arg0;
    }

    public java.util.List getAniList() {
        return aniList;
    }

    public void setAniList(java.util.List arg0) {
        this.aniList = arg0;
    }

    public int getAniRegTime() {
        return aniRegTime;
    }

    public void setAniRegTime(int arg0) {
        this.aniRegTime = arg0;
    }

    public java.lang.String getOsnIMSipAddr() {
        return osnIMSipAddr;
    }

    public void setOsnIMSipAddr(java.lang.String arg0) {
        this.osnIMSipAddr = arg0;
    }
}
