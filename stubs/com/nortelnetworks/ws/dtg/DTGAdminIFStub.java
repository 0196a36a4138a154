// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.dtg;

public class DTGAdminIFStub extends org.apache.axis.client.Stub implements DTGAdminIF {

    /**
     * Like the other stubs here, this stores only the endpoint and service and registers none of
     * the type mappings that a generated Axis stub constructor adds.
     */
    public DTGAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.dtg.DirectToGatewayDO getUserDTGWPrefixData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.dtg.DirectToGatewayDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUserDTGWPrefixData", com.nortelnetworks.ws.dtg.DirectToGatewayDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeUserDTGWPrefixData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeUserDTGWPrefixData", void.class, new Object[] {arg0});
    }

    public void setUserDTGWPrefixData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.dtg.DirectToGatewayDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setUserDTGWPrefixData", void.class, new Object[] {arg0, arg1});
    }
}
