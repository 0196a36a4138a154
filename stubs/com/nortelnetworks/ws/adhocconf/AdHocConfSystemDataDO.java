// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.adhocconf;

public class AdHocConfSystemDataDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String displayMode;

    protected java.lang.String maxNumOfParticipants;

    protected boolean entryExitTones;

    protected boolean originatorReleaseEndsConf;

    protected boolean sendAccountingInfo;

    public AdHocConfSystemDataDO() {
    }

    public AdHocConfSystemDataDO(java.lang.String arg0, boolean arg1, java.lang.String arg2, boolean arg3, boolean arg4) {
        this.displayMode = arg0;
        this.entryExitTones = arg1;
        this.maxNumOfParticipants = arg2;
        this.originatorReleaseEndsConf = arg3;
        this.sendAccountingInfo = arg4;
    }

    public java.lang.String getDisplayMode() {
        return displayMode;
    }

    public java.lang.String getMaxNumOfParticipants() {
        return maxNumOfParticipants;
    }

    public boolean isEntryExitTones() {
        return entryExitTones;
    }

    public boolean isOriginatorReleaseEndsConf() {
        return originatorReleaseEndsConf;
    }

    public boolean isSendAccountingInfo() {
        return sendAccountingInfo;
    }
}
