// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.accountcodes;

public class AccountCodesServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.accountcodes.AccountCodesServiceProfileAdminIF getAccountCodesSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.accountcodes.AccountCodesServiceProfileAdminIFStub(portAddress, this);
    }

    public String getAccountCodesSPAdminServiceWSDDServiceName() {
        return "AccountCodesSPAdminService";
    }
}
