// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.network;

public class EETransportInfoData implements java.io.Serializable {

    protected com.nortelnetworks.ims.opi.Node node;

    public EETransportInfoData() {
    }

    public com.nortelnetworks.ims.opi.Node getNode() {
        return node;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof EETransportInfoData)) {
            return false;
        }
        EETransportInfoData other = (EETransportInfoData) obj;
        return java.util.Arrays.deepEquals(new Object[] {node}, new Object[] {other.node});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {node});
    }
}
