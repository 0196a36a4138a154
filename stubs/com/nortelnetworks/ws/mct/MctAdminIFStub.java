// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mct;

/**
 * Each operation passes its name, its return class (void.class for the setters) and its arguments
 * to LoopbackStore.call and casts what comes back, instead of building an Axis Call with
 * createCall and invoking it at cachedEndpoint as a WSDL2Java-generated stub does.
 */
public class MctAdminIFStub extends org.apache.axis.client.Stub implements MctAdminIF {

    public MctAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.mct.MctDO getMctDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.mct.MctDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getMctDomainData", com.nortelnetworks.ws.mct.MctDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.mct.MctFileNaturalKeyDO[] getMctFiles(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.mct.MctFileNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getMctFiles", com.nortelnetworks.ws.mct.MctFileNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.mct.MctSystemDO getMctSystemData() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.mct.MctSystemDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getMctSystemData", com.nortelnetworks.ws.mct.MctSystemDO.class, new Object[] {});
    }

    public com.nortelnetworks.ws.mct.MctUserDO getMctUserData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.mct.MctUserDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getMctUserData", com.nortelnetworks.ws.mct.MctUserDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void setMctDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.mct.MctDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setMctDomainData", void.class, new Object[] {arg0, arg1});
    }

    public void setMctFiles(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.mct.MctFileNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setMctFiles", void.class, new Object[] {arg0, arg1});
    }

    public void setMctSystemData(com.nortelnetworks.ws.mct.MctSystemDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setMctSystemData", void.class, new Object[] {arg0});
    }

    public void setMctUserData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.mct.MctUserDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setMctUserData", void.class, new Object[] {arg0, arg1});
    }
}
