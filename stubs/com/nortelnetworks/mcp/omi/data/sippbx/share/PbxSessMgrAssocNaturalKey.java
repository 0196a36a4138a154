// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.sippbx.share;

public class PbxSessMgrAssocNaturalKey implements java.io.Serializable {

    protected com.nortelnetworks.mcp.omi.data.network.SessMgrNaturalKey sessionMgr;

    protected com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxNaturalKey sipPbx;

    public PbxSessMgrAssocNaturalKey() {
    }

    public PbxSessMgrAssocNaturalKey(com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxNaturalKey arg0, com.nortelnetworks.mcp.omi.data.network.SessMgrNaturalKey arg1) {
        this.sipPbx = arg0;
        this.sessionMgr = arg1;
    }

    public com.nortelnetworks.mcp.omi.data.network.SessMgrNaturalKey getSessionMgr() {
        return sessionMgr;
    }

    public com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxNaturalKey getSipPbx() {
        return sipPbx;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof PbxSessMgrAssocNaturalKey)) {
            return false;
        }
        PbxSessMgrAssocNaturalKey other = (PbxSessMgrAssocNaturalKey) obj;
        return java.util.Arrays.deepEquals(new Object[] {sessionMgr, sipPbx}, new Object[] {other.sessionMgr, other.sipPbx});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {sessionMgr, sipPbx});
    }
}
