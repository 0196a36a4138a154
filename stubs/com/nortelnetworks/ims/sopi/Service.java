// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi;

public class Service implements java.io.Serializable {

    protected com.nortelnetworks.ims.sopi.NameValue[] parms;

    protected java.lang.String service;

    public Service() {
    }

    public com.nortelnetworks.ims.sopi.NameValue[] getParms() {
        return parms;
    }

    public java.lang.String getService() {
        return service;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Service)) {
            return false;
        }
        Service other = (Service) obj;
        return java.util.Arrays.deepEquals(new Object[] {parms, service}, new Object[] {other.parms, other.service});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {parms, service});
    }
}
