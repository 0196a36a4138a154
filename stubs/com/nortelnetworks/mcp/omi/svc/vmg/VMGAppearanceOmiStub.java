// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.vmg;

public class VMGAppearanceOmiStub extends org.apache.axis.client.Stub implements VMGAppearanceOmi {

    public VMGAppearanceOmiStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Unlike a WSDL2Java-generated stub, there is no null-endpoint check and no Axis Call;
     * LoopbackStore.call supplies the array.
     */
    public com.nortelnetworks.mcp.omi.data.vmg.VMGAppearanceData[] getAllVmgAppearances() throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.vmg.VMGAppearanceData[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllVmgAppearances", com.nortelnetworks.mcp.omi.data.vmg.VMGAppearanceData[].class, new Object[] {});
    }
}
