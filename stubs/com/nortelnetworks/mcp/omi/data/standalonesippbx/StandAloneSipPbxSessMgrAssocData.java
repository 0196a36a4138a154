// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.standalonesippbx;

public class StandAloneSipPbxSessMgrAssocData implements java.io.Serializable {

    protected com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxNaturalKey standAloneSipPbx;

    public StandAloneSipPbxSessMgrAssocData() {
    }

    public com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxNaturalKey getStandAloneSipPbx() {
        return standAloneSipPbx;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof StandAloneSipPbxSessMgrAssocData)) {
            return false;
        }
        StandAloneSipPbxSessMgrAssocData other = (StandAloneSipPbxSessMgrAssocData) obj;
        return java.util.Arrays.deepEquals(new Object[] {standAloneSipPbx}, new Object[] {other.standAloneSipPbx});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {standAloneSipPbx});
    }
}
