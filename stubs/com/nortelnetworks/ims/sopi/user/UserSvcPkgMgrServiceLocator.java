// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi.user;

public class UserSvcPkgMgrServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ims.sopi.user.UserSvcPkgMgr getServPref(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ims.sopi.user.UserSvcPkgMgrStub(portAddress, this);
    }
}
