// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.packetcable.www.pcsp.i01;

public class PcspArg implements java.io.Serializable {

    protected Object key;

    protected Object token;

    public PcspArg() {
    }

    public Object getKey() {
        return key;
    }

    public void setToken(Object arg0) {
        this.token = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof PcspArg)) {
            return false;
        }
        PcspArg other = (PcspArg) obj;
        return java.util.Arrays.deepEquals(new Object[] {key, token}, new Object[] {other.key, other.token});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {key, token});
    }
}
