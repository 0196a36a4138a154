// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.packetcable.www.pcsp.i01;

public class PcspArg implements java.io.Serializable {

    protected java.lang.String key;

    protected java.lang.String entityName;

    protected java.lang.String token;

    public PcspArg() {
    }

    public java.lang.String getKey() {
        return key;
    }

    public void setEntityName(java.lang.String arg0) {
        this.entityName = arg0;
    }

    public void setKey(java.lang.String arg0) {
        this.key = arg0;
    }

    public void setToken(java.lang.String arg0) {
        this.token = arg0;
    }
}
