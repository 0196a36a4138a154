// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1;

public class ProvisioningVoicemailServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ProvisioningVoicemailServicePortType getProvisioningVoicemailServicePort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ProvisioningVoicemailServicePortTypeStub(portAddress, this);
    }
}
