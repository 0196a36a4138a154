// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callanchoring;

public class CallAnchSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected boolean callAnchEnabled;

    public CallAnchSystemProfileDO() {
    }

    public CallAnchSystemProfileDO(java.lang.String arg0, boolean arg1) {
        this.name = arg0;
        this.callAnchEnabled = arg1;
    }

    public boolean isCallAnchEnabled() {
        return callAnchEnabled;
    }
}
