// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.videocollaboration;

public class VideoCollabLocationNaturalKeyDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    public VideoCollabLocationNaturalKeyDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof VideoCollabLocationNaturalKeyDO)) {
            return false;
        }
        VideoCollabLocationNaturalKeyDO other = (VideoCollabLocationNaturalKeyDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
