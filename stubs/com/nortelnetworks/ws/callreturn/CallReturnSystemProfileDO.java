// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callreturn;

public class CallReturnSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected boolean callReturnVSCEnabled;

    public CallReturnSystemProfileDO() {
    }

    public boolean isCallReturnVSCEnabled() {
        return callReturnVSCEnabled;
    }

    public void setCallReturnVSCEnabled(boolean arg0) {
        this.callReturnVSCEnabled = arg0;
    }
}
