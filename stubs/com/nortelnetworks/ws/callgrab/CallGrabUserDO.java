// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callgrab;

public class CallGrabUserDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.callgrab.CallGrabAuthCallPartyIdNKDO authorizedCallingPartyID;

    public CallGrabUserDO() {
    }

    public com.nortelnetworks.ws.callgrab.CallGrabAuthCallPartyIdNKDO getAuthorizedCallingPartyID() {
        return authorizedCallingPartyID;
    }

    public void setAuthorizedCallingPartyID(com.nortelnetworks.ws.callgrab.CallGrabAuthCallPartyIdNKDO arg0) {
        this.authorizedCallingPartyID = arg0;
    }
}
