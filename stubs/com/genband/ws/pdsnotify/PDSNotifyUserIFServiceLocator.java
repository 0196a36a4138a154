// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.pdsnotify;

public class PDSNotifyUserIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.genband.ws.pdsnotify.PDSNotifyUserIF getPDSNotifyUserService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.genband.ws.pdsnotify.PDSNotifyUserIFStub(portAddress, this);
    }
}
