// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ncwd;

public class NcwdUserProfileDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected boolean ncwdEnabled;

    public NcwdUserProfileDO() {
    }

    public NcwdUserProfileDO(boolean arg0) {
        this.ncwdEnabled = arg0;
    }

    public boolean isNcwdEnabled() {
        return ncwdEnabled;
    }
}
