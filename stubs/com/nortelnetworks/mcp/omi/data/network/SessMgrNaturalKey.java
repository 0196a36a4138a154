// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.network;

public class SessMgrNaturalKey implements java.io.Serializable {

    public SessMgrNaturalKey() {
    }

    public SessMgrNaturalKey(java.lang.String arg0, java.lang.String arg1) {
    }
}
