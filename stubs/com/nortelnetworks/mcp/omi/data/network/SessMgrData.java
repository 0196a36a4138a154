// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.network;

public class SessMgrData implements java.io.Serializable {

    protected java.lang.String longName;

    protected com.nortelnetworks.mcp.omi.data.network.AddressNaturalKey serviceAddress;

    protected java.lang.String shortName;

    public SessMgrData() {
    }

    public java.lang.String getLongName() {
        return longName;
    }

    public com.nortelnetworks.mcp.omi.data.network.AddressNaturalKey getServiceAddress() {
        return serviceAddress;
    }

    public java.lang.String getShortName() {
        return shortName;
    }
}
