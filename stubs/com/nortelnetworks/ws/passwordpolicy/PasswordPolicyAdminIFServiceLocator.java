// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.passwordpolicy;

public class PasswordPolicyAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.passwordpolicy.PasswordPolicyAdminIF getPasswordPolicyAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.passwordpolicy.PasswordPolicyAdminIFStub(portAddress, this);
    }

    public String getPasswordPolicyAdminServiceWSDDServiceName() {
        return "PasswordPolicyAdminService";
    }
}
