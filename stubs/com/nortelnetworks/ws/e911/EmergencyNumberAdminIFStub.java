// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.e911;

/**
 * Each operation passes its name, expected return type and arguments to LoopbackStore.call, so no
 * SOAP request is built or sent here, unlike an Axis-generated stub, which creates a Call and
 * invokes the operation over HTTP at cachedEndpoint.
 */
public class EmergencyNumberAdminIFStub extends org.apache.axis.client.Stub implements EmergencyNumberAdminIF {

    /**
     * Only stores the endpoint and the service, creating a new Axis Service when none is given,
     * whereas an Axis-generated constructor also registers the type mappings for its data objects.
     */
    public EmergencyNumberAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Nothing checks that cachedEndpoint is set, where an Axis-generated method throws
     * NoEndPointException when it is null.
     */
    public void addEmergencyNumber(com.nortelnetworks.ws.e911.EmergencyNumberDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addEmergencyNumber", void.class, new Object[] {arg0});
    }

    public void addLocationalEmergencyNumber(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1, com.nortelnetworks.ws.e911.EmergencyNumberDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addLocationalEmergencyNumber", void.class, new Object[] {arg0, arg1, arg2});
    }

    public com.nortelnetworks.ws.e911.EmergencyNumberDO[] getAllEmergencyNumbers() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.e911.EmergencyNumberDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllEmergencyNumbers", com.nortelnetworks.ws.e911.EmergencyNumberDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.e911.EmergencyNumberDO[] getAllLocationalEmergencyNumbers(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.e911.EmergencyNumberDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllLocationalEmergencyNumbers", com.nortelnetworks.ws.e911.EmergencyNumberDO[].class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.e911.EmergencyNumberDO getEmergencyNumber(com.nortelnetworks.ws.e911.EmergencyNumberNKDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.e911.EmergencyNumberDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getEmergencyNumber", com.nortelnetworks.ws.e911.EmergencyNumberDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.e911.EmergencyNumberDO getLocationalEmergencyNumber(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1, com.nortelnetworks.ws.e911.EmergencyNumberNKDO arg2) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.e911.EmergencyNumberDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getLocationalEmergencyNumber", com.nortelnetworks.ws.e911.EmergencyNumberDO.class, new Object[] {arg0, arg1, arg2});
    }

    public void modifyEmergencyNumber(com.nortelnetworks.ws.e911.EmergencyNumberNKDO arg0, com.nortelnetworks.ws.e911.EmergencyNumberDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyEmergencyNumber", void.class, new Object[] {arg0, arg1});
    }

    public void modifyLocationalEmergencyNumber(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1, com.nortelnetworks.ws.e911.EmergencyNumberNKDO arg2, com.nortelnetworks.ws.e911.EmergencyNumberDO arg3) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyLocationalEmergencyNumber", void.class, new Object[] {arg0, arg1, arg2, arg3});
    }

    public void removeEmergencyNumber(com.nortelnetworks.ws.e911.EmergencyNumberNKDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeEmergencyNumber", void.class, new Object[] {arg0});
    }

    public void removeLocationalEmergencyNumber(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1, com.nortelnetworks.ws.e911.EmergencyNumberNKDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeLocationalEmergencyNumber", void.class, new Object[] {arg0, arg1, arg2});
    }
}
