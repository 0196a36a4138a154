// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.passwordpolicy;

public class PMCPasswordPolicyAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyAdminIF getPMCPasswordPolicyAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyAdminIFStub(portAddress, this);
    }

    public String getPMCPasswordPolicyAdminServiceWSDDServiceName() {
        return "PMCPasswordPolicyAdminService";
    }
}
