// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.sippbx.cs2k;

public class CS2KPbxRouteNaturalKey implements java.io.Serializable {

    public CS2KPbxRouteNaturalKey() {
    }

    public CS2KPbxRouteNaturalKey(com.nortelnetworks.mcp.omi.data.callserver.CallServerNaturalKey arg0, java.lang.String arg1, com.nortelnetworks.mcp.omi.data.network.SessMgrNaturalKey arg2) {
    }
}
