// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.packetcable.www.pcsp.i01;

public class PcspArg implements java.io.Serializable {

    protected java.lang.String key;

    protected Object token;

    public PcspArg() {
    }

    public java.lang.String getKey() {
        return key;
    }

    public void setToken(Object arg0) {
        this.token = arg0;
    }
}
