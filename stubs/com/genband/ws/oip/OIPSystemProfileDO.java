// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.oip;

public class OIPSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected boolean origIdPresentationEnabled;

    public OIPSystemProfileDO() {
    }

    public OIPSystemProfileDO(java.lang.String arg0, boolean arg1) {
        this.name = arg0;
        this.origIdPresentationEnabled = arg1;
    }

    public boolean isOrigIdPresentationEnabled() {
        return origIdPresentationEnabled;
    }
}
