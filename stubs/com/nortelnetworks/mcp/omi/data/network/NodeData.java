// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.network;

public class NodeData implements java.io.Serializable {

    protected java.lang.String name;

    public NodeData() {
    }

    public NodeData(java.lang.String arg0, com.nortelnetworks.mcp.omi.data.network.AddressNaturalKey arg1) {
        this.name = arg0;
    }

    public java.lang.String getName() {
        return name;
    }
}
