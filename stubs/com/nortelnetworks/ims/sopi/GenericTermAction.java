// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi;

public class GenericTermAction extends com.nortelnetworks.ims.sopi.RoutesAction implements java.io.Serializable {

    protected com.nortelnetworks.ims.sopi.NameValue[] nameValues;

    public GenericTermAction() {
    }

    public com.nortelnetworks.ims.sopi.NameValue[] getNameValues() {
        return nameValues;
    }

    public void setNameValues(com.nortelnetworks.ims.sopi.NameValue[] arg0) {
        this.nameValues = arg0;
    }
}
