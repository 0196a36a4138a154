// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.addrbook;

public class AddressBookAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.addrbook.AddressBookAdminIF getAddressBookAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.addrbook.AddressBookAdminIFStub(portAddress, this);
    }

    public String getAddressBookAdminServiceWSDDServiceName() {
        return "AddressBookAdminService";
    }
}
