// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callscreening;

public class CallTypeScrSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected boolean callTypeScrVSC;

    public CallTypeScrSystemProfileDO() {
    }

    public boolean isCallTypeScrVSC() {
        return callTypeScrVSC;
    }

    public void setCallTypeScrVSC(boolean arg0) {
        this.callTypeScrVSC = arg0;
    }
}
