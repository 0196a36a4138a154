// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cug;

/**
 * This stub lacks the equals, hashCode, type metadata and serializer hooks that an Axis-generated
 * bean defines.
 */
public class CUGUserPropertyDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String allowIncomingCallBarring;

    protected java.lang.String allowIncomingGroupComm;

    protected java.lang.String allowOutgoingCallBarring;

    protected java.lang.String allowOutgoingGroupComm;

    public CUGUserPropertyDO() {
    }

    public java.lang.String getAllowIncomingCallBarring() {
        return allowIncomingCallBarring;
    }

    public java.lang.String getAllowIncomingGroupComm() {
        return allowIncomingGroupComm;
    }

    public java.lang.String getAllowOutgoingCallBarring() {
        return allowOutgoingCallBarring;
    }

    public java.lang.String getAllowOutgoingGroupComm() {
        return allowOutgoingGroupComm;
    }

    public void setAllowIncomingCallBarring(java.lang.String arg0) {
        this.allowIncomingCallBarring = arg0;
    }

    public void setAllowIncomingGroupComm(java.lang.String arg0) {
        this.allowIncomingGroupComm = arg0;
    }

    public void setAllowOutgoingCallBarring(java.lang.String arg0) {
        this.allowOutgoingCallBarring = arg0;
    }

    public void setAllowOutgoingGroupComm(java.lang.String arg0) {
        this.allowOutgoingGroupComm = arg0;
    }
}
