// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callgrab;

public class CallGrabSystemDataDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected boolean enhancedIPDRRecordEnabled;

    public CallGrabSystemDataDO() {
    }

    public CallGrabSystemDataDO(boolean arg0) {
        this.enhancedIPDRRecordEnabled = arg0;
    }

    public boolean isEnhancedIPDRRecordEnabled() {
        return enhancedIPDRRecordEnabled;
    }

    public void setEnhancedIPDRRecordEnabled(boolean arg0) {
        this.enhancedIPDRRecordEnabled = arg0;
    }
}
