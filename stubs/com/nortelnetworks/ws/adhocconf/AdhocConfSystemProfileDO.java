// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.adhocconf;

public class AdhocConfSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected int ports;

    protected boolean adhocConfVSCEnabled;

    public AdhocConfSystemProfileDO() {
    }

    public AdhocConfSystemProfileDO(java.lang.String arg0, boolean arg1, int arg2) {
        this.name = arg0;
        this.adhocConfVSCEnabled = arg1;
        this.ports = arg2;
    }

    public int getPorts() {
        return ports;
    }

    public boolean isAdhocConfVSCEnabled() {
        return adhocConfVSCEnabled;
    }
}
