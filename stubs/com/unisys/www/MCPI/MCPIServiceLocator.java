// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.www.MCPI;

public class MCPIServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.unisys.www.MCPI.MCPIPortType getMCPIPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.unisys.www.MCPI.MCPIPortTypeStub(portAddress, this);
    }
}
