// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.standalonesippbx;

public class StandAloneSipPbxOmiStub extends org.apache.axis.client.Stub implements StandAloneSipPbxOmi {

    public StandAloneSipPbxOmiStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Unlike a WSDL2Java-generated stub, there is no NoEndPointException check for a null endpoint
     * and no Axis Call; LoopbackStore.call supplies the array.
     */
    public com.nortelnetworks.mcp.omi.data.standalonesippbx.StandAloneSipPbxSessMgrAssocData[] getStandAloneSipPbxSessMgrAssocList(com.nortelnetworks.mcp.omi.data.network.SessMgrNaturalKey arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.standalonesippbx.StandAloneSipPbxSessMgrAssocData[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getStandAloneSipPbxSessMgrAssocList", com.nortelnetworks.mcp.omi.data.standalonesippbx.StandAloneSipPbxSessMgrAssocData[].class, new Object[] {arg0});
    }
}
