// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

/**
 * Each operation goes to LoopbackStore.call with its name, return class and arguments, not to an
 * Axis Call invoked at cachedEndpoint as in a generated stub.
 */
public class MeetMeMASAdminIFStub extends org.apache.axis.client.Stub implements MeetMeMASAdminIF {

    public MeetMeMASAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.meetme.MeetMeMASConfResultsDO findConfByAccessCode(com.nortelnetworks.ws.meetme.MeetMeAccessCodeDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.meetme.MeetMeMASConfResultsDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "findConfByAccessCode", com.nortelnetworks.ws.meetme.MeetMeMASConfResultsDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.meetme.MeetMeMASConfResultsDO findConfByDomainName(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.meetme.MeetMeMASConfResultsDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "findConfByDomainName", com.nortelnetworks.ws.meetme.MeetMeMASConfResultsDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.meetme.MeetMeMASUserDO[] lookupUsersByAccessCode(com.nortelnetworks.ws.meetme.MeetMeAccessCodeDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.meetme.MeetMeMASUserDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "lookupUsersByAccessCode", com.nortelnetworks.ws.meetme.MeetMeMASUserDO[].class, new Object[] {arg0});
    }

    public void releaseActiveConference(com.nortelnetworks.ws.meetme.MeetMeMASConfDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "releaseActiveConference", void.class, new Object[] {arg0});
    }
}
