// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi;

public class UserTimeMgrServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ims.sopi.UserTimeMgr getTimeBlock(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ims.sopi.UserTimeMgrStub(portAddress, this);
    }
}
