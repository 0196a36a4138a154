// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.timeblock;

public class TimeBlockAdminIFStub extends org.apache.axis.client.Stub implements TimeBlockAdminIF {

    public TimeBlockAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }
}
