// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
// Its calls go to the shared in-memory store (com.nortelnetworks.ws.common.LoopbackStore), where a
// user's services stand as one list under the user's name: an add or a remove sets it anew with those
// services joined to it, once each by name, or taken from it.
package com.nortelnetworks.ws.coresvcs;

public class UserServiceAdminIFStub extends org.apache.axis.client.Stub implements UserServiceAdminIF {

    public UserServiceAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addServicesForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setUserServices", void.class, new Object[] {arg0, services(arg0, arg1, true)});
    }

    public com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[] getUserServices(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUserServices", com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeServicesFromUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setUserServices", void.class, new Object[] {arg0, services(arg0, arg1, false)});
    }

    // the user's services with those added, once each by name, or taken away
    private com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[] services(com.nortelnetworks.ws.common.UserNaturalKeyDO user, com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[] services, boolean add) throws java.rmi.RemoteException {
        java.util.List<com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO> held = new java.util.ArrayList<>(java.util.Arrays.asList(getUserServices(user)));
        for (com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO service : services) {
            held.removeIf(s -> s.getService().getName().equalsIgnoreCase(service.getService().getName()));
            if (add) {
                held.add(service);
            }
        }
        return held.toArray(new com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[0]);
    }
}
