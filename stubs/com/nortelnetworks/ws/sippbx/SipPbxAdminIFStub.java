// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.sippbx;

/**
 * Each of the four operations in this stub passes its operation name, its expected return type and
 * its arguments to LoopbackStore.call and casts the result, unlike an Apache Axis generated client
 * stub, which sends a SOAP request to the endpoint set in cachedEndpoint.
 */
public class SipPbxAdminIFStub extends org.apache.axis.client.Stub implements SipPbxAdminIF {

    public SipPbxAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.sippbx.SAExtensionUserNaturalKeyDO[] getExtensionUsersForSASipPbx(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.sippbx.SASipPbxNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.sippbx.SAExtensionUserNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getExtensionUsersForSASipPbx", com.nortelnetworks.ws.sippbx.SAExtensionUserNaturalKeyDO[].class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.sippbx.SASipPbxNaturalKeyDO[] getSASipPbxNamesForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.sippbx.SASipPbxNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSASipPbxNamesForDomain", com.nortelnetworks.ws.sippbx.SASipPbxNaturalKeyDO[].class, new Object[] {arg0});
    }

    public void linkExtensionUsersToSASipPbx(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.sippbx.SASipPbxNaturalKeyDO arg1, com.nortelnetworks.ws.sippbx.SAExtensionUserNaturalKeyDO[] arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "linkExtensionUsersToSASipPbx", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void removeExtensionUsersFromSASipPbx(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.sippbx.SASipPbxNaturalKeyDO arg1, com.nortelnetworks.ws.sippbx.SAExtensionUserNaturalKeyDO[] arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeExtensionUsersFromSASipPbx", void.class, new Object[] {arg0, arg1, arg2});
    }
}
