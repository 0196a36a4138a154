// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.domainsoap;

public class DomainSOAPServerAdminIFStub extends org.apache.axis.client.Stub implements DomainSOAPServerAdminIF {

    /**
     * Sets only the endpoint and service; a constructor generated by Axis WSDL2Java also registers
     * serializers and deserializers for its data types.
     */
    public DomainSOAPServerAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Hands the operation name, return type and arguments to LoopbackStore.call; a generated Axis
     * stub instead builds a Call and sends a SOAP request.
     */
    public com.nortelnetworks.ws.domainsoap.DomainSOAPServerDO getDomainSOAPServerData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.domainsoap.DomainSOAPServerDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDomainSOAPServerData", com.nortelnetworks.ws.domainsoap.DomainSOAPServerDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void setDomainSOAPServerData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.domainsoap.DomainSOAPServerDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setDomainSOAPServerData", void.class, new Object[] {arg0, arg1});
    }
}
