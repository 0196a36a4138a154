// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.addrbook;

public class AddressBookGroupUserIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.addrbook.AddressBookGroupUserIF getAddressBookGroupUserService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.addrbook.AddressBookGroupUserIFStub(portAddress, this);
    }
}
