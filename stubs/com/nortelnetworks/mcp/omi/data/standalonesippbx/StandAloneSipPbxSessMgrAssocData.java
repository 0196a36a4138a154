// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.standalonesippbx;

public class StandAloneSipPbxSessMgrAssocData implements java.io.Serializable {

    protected com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxNaturalKey standAloneSipPbx;

    public StandAloneSipPbxSessMgrAssocData() {
    }

    public com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxNaturalKey getStandAloneSipPbx() {
        return standAloneSipPbx;
    }
}
