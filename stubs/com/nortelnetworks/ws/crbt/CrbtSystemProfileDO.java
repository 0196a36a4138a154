// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.crbt;

public class CrbtSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected boolean crbtPAEnabled;

    public CrbtSystemProfileDO() {
    }

    public CrbtSystemProfileDO(java.lang.String arg0, boolean arg1) {
        this.name = arg0;
        this.crbtPAEnabled = arg1;
    }

    public boolean isCrbtPAEnabled() {
        return crbtPAEnabled;
    }

    public void setCrbtPAEnabled(boolean arg0) {
        this.crbtPAEnabled = arg0;
    }
}
