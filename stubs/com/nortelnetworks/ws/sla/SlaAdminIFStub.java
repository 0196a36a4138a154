// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.sla;

/**
 * Each operation in this stub hands its operation name, the return type it expects (void.class for
 * the void ones) and its arguments to LoopbackStore.call and casts what comes back, whereas a
 * client stub generated by Apache Axis builds a SOAP call and sends it to the endpoint held in
 * cachedEndpoint.
 */
public class SlaAdminIFStub extends org.apache.axis.client.Stub implements SlaAdminIF {

    public SlaAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addSlaSecondaryUser(com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO arg0, com.nortelnetworks.ws.sla.SlaSecondaryAppearanceNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addSlaSecondaryUser", void.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.sla.SlaSecondaryAppearanceNaturalKeyDO[] getAllSecondaryAppearancesForPrimaryUser(com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.sla.SlaSecondaryAppearanceNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllSecondaryAppearancesForPrimaryUser", com.nortelnetworks.ws.sla.SlaSecondaryAppearanceNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO[] getAllSlaPrimaryAppearancesNamesByDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllSlaPrimaryAppearancesNamesByDomain", com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.sla.SlaDataDO getSlaDataByPrimaryUser(com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.sla.SlaDataDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSlaDataByPrimaryUser", com.nortelnetworks.ws.sla.SlaDataDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO getSlaPrimaryAppearanceBySecondaryUser(com.nortelnetworks.ws.sla.SlaSecondaryAppearanceNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSlaPrimaryAppearanceBySecondaryUser", com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeSecondaryAppearanceBySecondaryUser(com.nortelnetworks.ws.sla.SlaSecondaryAppearanceNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeSecondaryAppearanceBySecondaryUser", void.class, new Object[] {arg0});
    }

    public void removeSlaData(com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeSlaData", void.class, new Object[] {arg0});
    }

    public void setSlaData(com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO arg0, com.nortelnetworks.ws.sla.SlaDataDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setSlaData", void.class, new Object[] {arg0, arg1});
    }
}
