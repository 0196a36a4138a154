// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cug;

/**
 * Axis-generated beans override equals and hashCode over their fields and carry static type
 * metadata and serializer hooks, but this stub defines none of these.
 */
public class CUGGroupDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String name;

    protected com.nortelnetworks.ws.common.UserNaturalKeyDO[] users;

    protected boolean incomingCallBarringAllowed;

    protected boolean incomingGroupCommAllowed;

    protected boolean outgoingCallBarringAllowed;

    protected boolean outgoingGroupCommAllowed;

    public CUGGroupDO() {
    }

    public java.lang.String getName() {
        return name;
    }

    public com.nortelnetworks.ws.common.UserNaturalKeyDO[] getUsers() {
        return users;
    }

    public boolean isIncomingCallBarringAllowed() {
        return incomingCallBarringAllowed;
    }

    public boolean isIncomingGroupCommAllowed() {
        return incomingGroupCommAllowed;
    }

    public boolean isOutgoingCallBarringAllowed() {
        return outgoingCallBarringAllowed;
    }

    public boolean isOutgoingGroupCommAllowed() {
        return outgoingGroupCommAllowed;
    }

    public void setIncomingCallBarringAllowed(java.lang.Boolean arg0) {
        this.incomingCallBarringAllowed = arg0;
    }

    public void setIncomingGroupCommAllowed(java.lang.Boolean arg0) {
        this.incomingGroupCommAllowed = arg0;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public void setOutgoingCallBarringAllowed(java.lang.Boolean arg0) {
        this.outgoingCallBarringAllowed = arg0;
    }

    public void setOutgoingGroupCommAllowed(java.lang.Boolean arg0) {
        this.outgoingGroupCommAllowed = arg0;
    }

    public void setUsers(com.nortelnetworks.ws.common.UserNaturalKeyDO[] arg0) {
        this.users = arg0;
    }
}
