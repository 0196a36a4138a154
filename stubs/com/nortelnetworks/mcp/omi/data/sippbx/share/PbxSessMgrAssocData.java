// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.sippbx.share;

public class PbxSessMgrAssocData implements java.io.Serializable {

    public PbxSessMgrAssocData() {
    }

    public PbxSessMgrAssocData(com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxNaturalKey arg0) {
    }
}
