// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.coresvcsessmgr;

public class CoreSvcEnggSPAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSPAdminIF getCoreSvcEnggSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSPAdminIFStub(portAddress, this);
    }

    public String getCoreSvcEnggSPAdminServiceWSDDServiceName() {
        return "CoreSvcEnggSPAdminService";
    }
}
