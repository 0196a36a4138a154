// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.sippbx.cs2k;

public class CS2KPbxRouteData implements java.io.Serializable {

    /**
     * Unlike the other three fields, callServer has no setter in this stub, so nothing here
     * assigns it.
     */
    protected com.nortelnetworks.mcp.omi.data.callserver.CallServerNaturalKey callServer;

    protected java.lang.String ltid;

    protected com.nortelnetworks.mcp.omi.data.sippbx.share.PbxSessMgrAssocNaturalKey pbxSessMgrAssoc;

    protected com.nortelnetworks.mcp.omi.data.vmg.VMGAppearanceNaturalKey vmg;

    public CS2KPbxRouteData() {
    }

    public com.nortelnetworks.mcp.omi.data.callserver.CallServerNaturalKey getCallServer() {
        return callServer;
    }

    public java.lang.String getLtid() {
        return ltid;
    }

    public com.nortelnetworks.mcp.omi.data.sippbx.share.PbxSessMgrAssocNaturalKey getPbxSessMgrAssoc() {
        return pbxSessMgrAssoc;
    }

    public com.nortelnetworks.mcp.omi.data.vmg.VMGAppearanceNaturalKey getVmg() {
        return vmg;
    }

    public void setLtid(java.lang.String arg0) {
        this.ltid = arg0;
    }

    public void setPbxSessMgrAssoc(com.nortelnetworks.mcp.omi.data.sippbx.share.PbxSessMgrAssocNaturalKey arg0) {
        this.pbxSessMgrAssoc = arg0;
    }

    public void setVmg(com.nortelnetworks.mcp.omi.data.vmg.VMGAppearanceNaturalKey arg0) {
        this.vmg = arg0;
    }
}
