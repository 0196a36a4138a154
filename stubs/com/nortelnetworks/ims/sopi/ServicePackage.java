// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi;

public class ServicePackage implements java.io.Serializable {

    protected com.nortelnetworks.ims.sopi.Service[] services;

    public ServicePackage() {
    }

    public com.nortelnetworks.ims.sopi.Service[] getServices() {
        return services;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ServicePackage)) {
            return false;
        }
        ServicePackage other = (ServicePackage) obj;
        return java.util.Arrays.deepEquals(new Object[] {services}, new Object[] {other.services});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {services});
    }
}
