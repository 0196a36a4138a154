// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi;

public class RoutesAction implements java.io.Serializable {

    protected java.lang.String name;

    public RoutesAction() {
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }
}
