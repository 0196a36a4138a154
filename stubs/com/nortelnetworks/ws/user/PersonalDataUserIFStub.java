// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.user;

/**
 * Each method forwards to LoopbackStore.call instead of sending a SOAP request, as a generated
 * Axis stub does.
 */
public class PersonalDataUserIFStub extends org.apache.axis.client.Stub implements PersonalDataUserIF {

    public PersonalDataUserIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.user.UserAliasDO[] getUserAlias() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.user.UserAliasDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUserAlias", com.nortelnetworks.ws.user.UserAliasDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.user.PersonalDO getUserPersonalData() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.user.PersonalDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUserPersonalData", com.nortelnetworks.ws.user.PersonalDO.class, new Object[] {});
    }

    public void setUserPersonalData(com.nortelnetworks.ws.user.PersonalDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setUserPersonalData", void.class, new Object[] {arg0});
    }
}
