// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mct;

public class MctSystemDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String[] outgoingScreenedUsers = new java.lang.String[0];

    public MctSystemDO() {
    }

    public java.lang.String[] getOutgoingScreenedUsers() {
        return outgoingScreenedUsers;
    }

    public void setOutgoingScreenedUsers(java.lang.String[] arg0) {
        this.outgoingScreenedUsers = arg0;
    }
}
