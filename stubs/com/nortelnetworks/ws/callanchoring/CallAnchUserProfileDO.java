// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callanchoring;

public class CallAnchUserProfileDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.callanchoring.CallAnchDNNKDO callAnchDn;

    public CallAnchUserProfileDO() {
    }

    public com.nortelnetworks.ws.callanchoring.CallAnchDNNKDO getCallAnchDn() {
        return callAnchDn;
    }

    public void setCallAnchDn(com.nortelnetworks.ws.callanchoring.CallAnchDNNKDO arg0) {
        this.callAnchDn = arg0;
    }
}
