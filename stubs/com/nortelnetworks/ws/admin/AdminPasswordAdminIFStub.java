// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.admin;

/**
 * Both methods forward to LoopbackStore.call instead of sending a SOAP request, as a generated
 * Axis stub would.
 */
public class AdminPasswordAdminIFStub extends org.apache.axis.client.Stub implements AdminPasswordAdminIF {

    public AdminPasswordAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void changeAdminPassword(com.nortelnetworks.ws.data.core.AdminNaturalKeyDO arg0, com.nortelnetworks.ws.admin.AdminPasswordDO arg1, com.nortelnetworks.ws.admin.AdminPasswordDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "changeAdminPassword", void.class, new Object[] {arg0, arg1, arg2});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }
}
