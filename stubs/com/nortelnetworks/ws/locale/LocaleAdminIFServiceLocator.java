// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.locale;

public class LocaleAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.locale.LocaleAdminIF getLocaleAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.locale.LocaleAdminIFStub(portAddress, this);
    }

    public String getLocaleAdminServiceWSDDServiceName() {
        return "LocaleAdminService";
    }
}
