// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cd2;

/**
 * Each method hands its name, return type and arguments to LoopbackStore.call instead of sending a
 * SOAP request to the endpoint, which is what a WSDL2Java-generated Axis stub does, so results
 * come from LoopbackStore rather than from a server.
 */
public class CDAdminIFStub extends org.apache.axis.client.Stub implements CDAdminIF {

    /**
     * The URL is only stored in cachedEndpoint, and no method in this stub opens a connection to
     * it.
     */
    public CDAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.cd2.CDDomainDO getCDDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.cd2.CDDomainDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCDDomainData", com.nortelnetworks.ws.cd2.CDDomainDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.cd2.CDUserDO getCDUserData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.cd2.CDUserDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCDUserData", com.nortelnetworks.ws.cd2.CDUserDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.cd2.CDEqualAccessDO getEAPrefixData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.cd2.CDEqualAccessDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getEAPrefixData", com.nortelnetworks.ws.cd2.CDEqualAccessDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.cd2.OOBReferDO getOOBReferData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.cd2.OOBReferDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getOOBReferData", com.nortelnetworks.ws.cd2.OOBReferDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeCDDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeCDDomainData", void.class, new Object[] {arg0});
    }

    public void removeCDUserData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeCDUserData", void.class, new Object[] {arg0});
    }

    public void removeEAPrefixData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeEAPrefixData", void.class, new Object[] {arg0});
    }

    public void removeOOBReferData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeOOBReferData", void.class, new Object[] {arg0});
    }

    public void setCDDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.cd2.CDDomainDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setCDDomainData", void.class, new Object[] {arg0, arg1});
    }

    public void setCDUserData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.cd2.CDUserDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setCDUserData", void.class, new Object[] {arg0, arg1});
    }

    public void setEAPrefixData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.cd2.CDEqualAccessDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setEAPrefixData", void.class, new Object[] {arg0, arg1});
    }

    public void setOOBReferData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.cd2.OOBReferDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setOOBReferData", void.class, new Object[] {arg0, arg1});
    }
}
