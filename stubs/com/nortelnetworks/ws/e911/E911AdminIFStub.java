// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.e911;

public class E911AdminIFStub extends org.apache.axis.client.Stub implements E911AdminIF {

    /**
     * Keeps only the endpoint and the service, defaulting to a new Service; the serializer
     * registration that a WSDL2Java constructor performs is absent.
     */
    public E911AdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Each method here passes its operation name to LoopbackStore.call and never checks the cached
     * endpoint; a generated Axis stub throws NoEndPointException when it is null.
     */
    public com.nortelnetworks.ws.e911.E911DomainDO getEmergencyDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.e911.E911DomainDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getEmergencyDomainData", com.nortelnetworks.ws.e911.E911DomainDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.e911.E911SystemDO getEmergencySystemData() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.e911.E911SystemDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getEmergencySystemData", com.nortelnetworks.ws.e911.E911SystemDO.class, new Object[] {});
    }

    public com.nortelnetworks.ws.e911.EnterpriseErlDO getEnterpriseErl(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.e911.EnterpriseErlDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getEnterpriseErl", com.nortelnetworks.ws.e911.EnterpriseErlDO.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.e911.ResidentialErlDO getResidentialErl(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.e911.ResidentialErlDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getResidentialErl", com.nortelnetworks.ws.e911.ResidentialErlDO.class, new Object[] {arg0, arg1});
    }

    public int[] getValidAniRegTimes() throws java.rmi.RemoteException {
        return (int[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getValidAniRegTimes", int[].class, new Object[] {});
    }

    public void removeEnterpriseErl(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeEnterpriseErl", void.class, new Object[] {arg0, arg1});
    }

    public void removeResidentialErl(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeResidentialErl", void.class, new Object[] {arg0, arg1});
    }

    public void setEmergencyDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.e911.E911DomainDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setEmergencyDomainData", void.class, new Object[] {arg0, arg1});
    }

    public void setEmergencySystemData(com.nortelnetworks.ws.e911.E911SystemDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setEmergencySystemData", void.class, new Object[] {arg0});
    }

    public void setEnterpriseErl(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1, com.nortelnetworks.ws.e911.EnterpriseErlDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setEnterpriseErl", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void setResidentialErl(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1, com.nortelnetworks.ws.e911.ResidentialErlDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setResidentialErl", void.class, new Object[] {arg0, arg1, arg2});
    }
}
