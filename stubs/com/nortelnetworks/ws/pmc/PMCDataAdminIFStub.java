// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.pmc;

/**
 * Each method hands its name, result class and arguments to LoopbackStore.call, not a
 * WSDL2Java-style Axis Call at cachedEndpoint.
 */
public class PMCDataAdminIFStub extends org.apache.axis.client.Stub implements PMCDataAdminIF {

    public PMCDataAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeUserPMCData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeUserPMCData", void.class, new Object[] {arg0});
    }

    public void setUserPMCData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.pmc.PMCDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setUserPMCData", void.class, new Object[] {arg0, arg1});
    }
}
