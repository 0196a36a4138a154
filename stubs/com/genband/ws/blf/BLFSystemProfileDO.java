// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.blf;

public class BLFSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected boolean earlyStateEnabled;

    public BLFSystemProfileDO() {
    }

    public boolean isEarlyStateEnabled() {
        return earlyStateEnabled;
    }

    public void setEarlyStateEnabled(boolean arg0) {
        this.earlyStateEnabled = arg0;
    }
}
