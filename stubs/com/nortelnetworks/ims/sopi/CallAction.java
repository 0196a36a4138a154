// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi;

public class CallAction implements java.io.Serializable {

    protected com.nortelnetworks.ims.sopi.CallDestination[] destinations;

    public CallAction() {
    }

    public com.nortelnetworks.ims.sopi.CallDestination[] getDestinations() {
        return destinations;
    }
}
