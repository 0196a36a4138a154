// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

/**
 * Each method hands its operation name, return type and arguments to LoopbackStore.call instead of
 * sending a SOAP request to the endpoint, as an Axis-generated stub does.
 */
public class MatchCriteriaAdminIFStub extends org.apache.axis.client.Stub implements MatchCriteriaAdminIF {

    public MatchCriteriaAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.ldap.MatchCriteriaDO getMatchCriteriaNumber() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ldap.MatchCriteriaDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getMatchCriteriaNumber", com.nortelnetworks.ws.ldap.MatchCriteriaDO.class, new Object[] {});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeMatchCriteriaNumber() throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeMatchCriteriaNumber", void.class, new Object[] {});
    }

    public void setMatchCriteriaNumber(com.nortelnetworks.ws.ldap.MatchCriteriaDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setMatchCriteriaNumber", void.class, new Object[] {arg0});
    }
}
