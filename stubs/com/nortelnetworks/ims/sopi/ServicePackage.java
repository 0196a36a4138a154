// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi;

public class ServicePackage implements java.io.Serializable {

    protected com.nortelnetworks.ims.sopi.Service[] services;

    public ServicePackage() {
    }

    public com.nortelnetworks.ims.sopi.Service[] getServices() {
        return services;
    }
}
