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

    public boolean equals(Object obj) {
        if (!(obj instanceof AdHocConfSystemDataDO)) {
            return false;
        }
        AdHocConfSystemDataDO other = (AdHocConfSystemDataDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, displayMode, maxNumOfParticipants, entryExitTones, originatorReleaseEndsConf, sendAccountingInfo}, new Object[] {other.matchCriteriaNumber, other.displayMode, other.maxNumOfParticipants, other.entryExitTones, other.originatorReleaseEndsConf, other.sendAccountingInfo});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, displayMode, maxNumOfParticipants, entryExitTones, originatorReleaseEndsConf, sendAccountingInfo});
    }
}
