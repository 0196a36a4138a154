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

    public boolean equals(Object obj) {
        if (!(obj instanceof SipPbxData)) {
            return false;
        }
        SipPbxData other = (SipPbxData) obj;
        return java.util.Arrays.deepEquals(new Object[] {longName, shortName, transportInfos}, new Object[] {other.longName, other.shortName, other.transportInfos});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {longName, shortName, transportInfos});
    }
}
