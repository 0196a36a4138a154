// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.network;

public class EETransportInfoData implements java.io.Serializable {

    protected com.nortelnetworks.ims.opi.Node node;

    public EETransportInfoData() {
    }

    public com.nortelnetworks.ims.opi.Node getNode() {
        return node;
    }
}
