// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callreturn;

public class CallReturnUserProfileDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected boolean callReturnEnabled;

    public CallReturnUserProfileDO() {
    }

    public boolean isCallReturnEnabled() {
        return callReturnEnabled;
    }

    public void setCallReturnEnabled(boolean arg0) {
        this.callReturnEnabled = arg0;
    }
}
