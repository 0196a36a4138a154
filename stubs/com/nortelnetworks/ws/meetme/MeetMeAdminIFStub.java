// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

/**
 * Each of the ten operations goes to LoopbackStore.call with its name, return class and arguments,
 * instead of to an Axis Call invoked at cachedEndpoint.
 */
public class MeetMeAdminIFStub extends org.apache.axis.client.Stub implements MeetMeAdminIF {

    /**
     * A null endpointURL is stored and no method checks it, whereas the methods of a
     * WSDL2Java-generated stub throw NoEndPointException when cachedEndpoint is null.
     */
    public MeetMeAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addMeetMeConfUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.meetme.MeetMePinDO arg1, com.nortelnetworks.ws.meetme.MeetMeUserDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addMeetMeConfUser", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void changeChairPin(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.meetme.MeetMePinDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "changeChairPin", void.class, new Object[] {arg0, arg1});
    }

    public java.lang.String getChairAccessURL(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (java.lang.String) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getChairAccessURL", java.lang.String.class, new Object[] {arg0});
    }

    public java.lang.String[] getConfDialUpNumbers(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (java.lang.String[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getConfDialUpNumbers", java.lang.String[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.meetme.MeetMeUserDO getMeetMeConfData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.meetme.MeetMeUserDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getMeetMeConfData", com.nortelnetworks.ws.meetme.MeetMeUserDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.meetme.MeetMeDomainDO getMeetMeDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.meetme.MeetMeDomainDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getMeetMeDomainData", com.nortelnetworks.ws.meetme.MeetMeDomainDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public java.lang.String getWebCollabURL(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (java.lang.String) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWebCollabURL", java.lang.String.class, new Object[] {arg0});
    }

    public void modifyMeetMeConfUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.meetme.MeetMeUserDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyMeetMeConfUser", void.class, new Object[] {arg0, arg1});
    }

    public void setMeetMeDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.meetme.MeetMeDomainDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setMeetMeDomainData", void.class, new Object[] {arg0, arg1});
    }
}
