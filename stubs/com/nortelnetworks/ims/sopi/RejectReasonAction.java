// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi;

public class RejectReasonAction extends com.nortelnetworks.ims.sopi.RoutesAction implements java.io.Serializable {

    protected com.nortelnetworks.ims.sopi.NameValue[] nameValues;

    public RejectReasonAction() {
    }

    public void setNameValues(com.nortelnetworks.ims.sopi.NameValue[] arg0) {
        this.nameValues = arg0;
    }
}
