// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.network;

public class AddressData implements java.io.Serializable {

    protected java.lang.String ipv4Address;

    public AddressData() {
    }

    public AddressData(java.lang.String arg0, java.lang.String arg1, Object arg2) {
    }

    public java.lang.String getIpv4Address() {
        return ipv4Address;
    }
}
