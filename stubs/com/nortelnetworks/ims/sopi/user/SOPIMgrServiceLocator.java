// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi.user;

public class SOPIMgrServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ims.sopi.user.SOPIMgr getsopi(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ims.sopi.user.SOPIMgrStub(portAddress, this);
    }
}
