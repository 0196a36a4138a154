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
}
