// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.cedarpointcom.www.SVConfigService;

public class SVConfigServiceServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.cedarpointcom.www.SVConfigService.SVConfigService getSVConfigService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.cedarpointcom.www.SVConfigService.SVConfigServiceStub(portAddress, this);
    }
}
