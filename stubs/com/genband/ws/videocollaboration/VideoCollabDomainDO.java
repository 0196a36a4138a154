// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.videocollaboration;

public class VideoCollabDomainDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    public VideoCollabDomainDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof VideoCollabDomainDO)) {
            return false;
        }
        VideoCollabDomainDO other = (VideoCollabDomainDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber}, new Object[] {other.matchCriteriaNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber});
    }
}
