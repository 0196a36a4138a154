// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.rsrcmgmt;

public class LicenseKeyAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.rsrcmgmt.LicenseKeyAdminIF getLicenseKeyAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.rsrcmgmt.LicenseKeyAdminIFStub(portAddress, this);
    }

    public String getLicenseKeyAdminServiceWSDDServiceName() {
        return "LicenseKeyAdminService";
    }
}
