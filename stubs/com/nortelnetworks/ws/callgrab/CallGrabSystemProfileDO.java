// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callgrab;

public class CallGrabSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected boolean fromRegisteredClients;

    protected boolean fromTrustedNodes;

    public CallGrabSystemProfileDO() {
    }

    public boolean isFromRegisteredClients() {
        return fromRegisteredClients;
    }

    public boolean isFromTrustedNodes() {
        return fromTrustedNodes;
    }

    public void setFromRegisteredClients(boolean arg0) {
        this.fromRegisteredClients = arg0;
    }

    public void setFromTrustedNodes(boolean arg0) {
        this.fromTrustedNodes = arg0;
    }
}
