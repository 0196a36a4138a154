// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public class ExternalAuthenticationSchemaAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    private String serviceName = "ExternalAuthenticationSchemaAdminService";

    /**
     * Unlike an Axis-generated locator, this leaves the new stub's port name unset instead of
     * setting it from the WSDD service name.
     */
    public com.nortelnetworks.ws.ldap.ExternalAuthenticationSchemaAdminIF getExternalAuthenticationSchemaAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.ldap.ExternalAuthenticationSchemaAdminIFStub(portAddress, this);
    }

    public String getExternalAuthenticationSchemaAdminServiceWSDDServiceName() {
        return serviceName;
    }

    public void setExternalAuthenticationSchemaAdminServiceWSDDServiceName(java.lang.String arg0) {
        this.serviceName = arg0;
    }
}
