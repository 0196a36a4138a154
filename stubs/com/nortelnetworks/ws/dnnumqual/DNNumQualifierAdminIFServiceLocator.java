// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.dnnumqual;

public class DNNumQualifierAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.dnnumqual.DNNumQualifierAdminIF getDNNumQualifierAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.dnnumqual.DNNumQualifierAdminIFStub(portAddress, this);
    }

    public String getDNNumQualifierAdminServiceWSDDServiceName() {
        return "DNNumQualifierAdminService";
    }
}
