// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.opi;

public class ServicePackage implements java.io.Serializable {

    protected java.lang.String name;

    public ServicePackage() {
    }

    public java.lang.String getName() {
        return name;
    }
}
