// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.network;

public class NodeNaturalKey implements java.io.Serializable {

    public NodeNaturalKey() {
    }

    public NodeNaturalKey(java.lang.String arg0) {
    }
}
