// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.user;

/**
 * Where a generated Axis stub would invoke each operation as a SOAP request against
 * cachedEndpoint, this one routes every method to LoopbackStore.call with the operation name,
 * declared return type and argument array, and casts the result for the caller.
 * getUserCountInDomain unboxes an Integer to return int. The constructor's endpoint and service
 * are kept on the Axis Stub fields but never consulted by the operations.
 */
public class UserAdminIFStub extends org.apache.axis.client.Stub implements UserAdminIF {

    public UserAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addSingleUser(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.user.UserSecurityDO arg1, com.nortelnetworks.ws.user.UserDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addSingleUser", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void addSingleUserWithServiceSet(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.ServiceSetNaturalKeyDO arg1, com.nortelnetworks.ws.user.UserSecurityDO arg2, com.nortelnetworks.ws.user.UserDO arg3) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addSingleUserWithServiceSet", void.class, new Object[] {arg0, arg1, arg2, arg3});
    }

    public void changeUserPassword(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.user.UserSecurityDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "changeUserPassword", void.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.user.UserDO getUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.user.UserDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUser", com.nortelnetworks.ws.user.UserDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.user.UserAliasDO[] getUserAlias(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.user.UserAliasDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUserAlias", com.nortelnetworks.ws.user.UserAliasDO[].class, new Object[] {arg0});
    }

    public int getUserCountInDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (Integer) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUserCountInDomain", int.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.user.UserDNDO[] getUserDirectoryNumber(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.user.UserDNDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUserDirectoryNumber", com.nortelnetworks.ws.user.UserDNDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.DomainNaturalKeyDO getUserSubDomain(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.DomainNaturalKeyDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUserSubDomain", com.nortelnetworks.ws.common.DomainNaturalKeyDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifyUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.user.UserDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyUser", void.class, new Object[] {arg0, arg1});
    }

    public void modifyUserWithServiceSet(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.user.UserDO arg1, com.nortelnetworks.ws.data.core.ServiceSetNaturalKeyDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyUserWithServiceSet", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void moveSingleUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.user.UserSecurityDO arg1, com.nortelnetworks.ws.common.DomainNaturalKeyDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "moveSingleUser", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void removeUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeUser", void.class, new Object[] {arg0});
    }

    public void removeUserDirectoryNumber(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeUserDirectoryNumber", void.class, new Object[] {arg0});
    }

    public void setUserAlias(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.user.UserAliasDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setUserAlias", void.class, new Object[] {arg0, arg1});
    }

    public void setUserDirectoryNumber(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.user.UserDNDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setUserDirectoryNumber", void.class, new Object[] {arg0, arg1});
    }
}
