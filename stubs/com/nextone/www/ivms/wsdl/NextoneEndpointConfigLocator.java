// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.wsdl;

public class NextoneEndpointConfigLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nextone.www.ivms.wsdl.EndpointConfig getendpointConfigPort() throws javax.xml.rpc.ServiceException {
        try {
            return new com.nextone.www.ivms.wsdl.EndpointConfigStub(address == null ? null : new java.net.URL(address), this);
        } catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
    }

    public void setendpointConfigPortEndpointAddress(String address) {
        this.address = address;
    }
}
