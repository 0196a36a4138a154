// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.whisper;

public class WhisperGroupDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    public WhisperGroupDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof WhisperGroupDO)) {
            return false;
        }
        WhisperGroupDO other = (WhisperGroupDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber}, new Object[] {other.matchCriteriaNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber});
    }
}
