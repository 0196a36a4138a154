// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.numberqualifier;

public class NumberQualifierAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.numberqualifier.NumberQualifierAdminIF getNumberQualifierAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.numberqualifier.NumberQualifierAdminIFStub(portAddress, this);
    }

    public String getNumberQualifierAdminServiceWSDDServiceName() {
        return "NumberQualifierAdminService";
    }
}
