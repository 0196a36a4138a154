// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.sippbx.share;

public class SipPbxData implements java.io.Serializable {

    protected java.lang.String longName;

    protected java.lang.String shortName;

    protected com.nortelnetworks.mcp.omi.data.network.EETransportInfoData[] transportInfos;

    public SipPbxData() {
    }

    public java.lang.String getLongName() {
        return longName;
    }

    public java.lang.String getShortName() {
        return shortName;
    }

    public com.nortelnetworks.mcp.omi.data.network.EETransportInfoData[] getTransportInfos() {
        return transportInfos;
    }
}
