// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi;

public class DetailedCallAction extends com.nortelnetworks.ims.sopi.RoutesAction implements java.io.Serializable {

    protected com.nortelnetworks.ims.sopi.CallDestination[] destinations;

    public DetailedCallAction() {
    }

    public void setDestinations(com.nortelnetworks.ims.sopi.CallDestination[] arg0) {
        this.destinations = arg0;
    }
}
