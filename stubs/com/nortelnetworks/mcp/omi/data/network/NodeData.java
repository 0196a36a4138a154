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

    public boolean equals(Object obj) {
        if (!(obj instanceof NodeData)) {
            return false;
        }
        NodeData other = (NodeData) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
