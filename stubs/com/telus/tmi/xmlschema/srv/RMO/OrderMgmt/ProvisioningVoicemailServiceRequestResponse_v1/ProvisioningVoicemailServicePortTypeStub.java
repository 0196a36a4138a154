// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1;

public class ProvisioningVoicemailServicePortTypeStub extends org.apache.axis.client.Stub implements ProvisioningVoicemailServicePortType {

    /**
     * Unlike an Axis-generated stub, this constructor registers no type mappings for the request
     * and response beans; it only stores the endpoint URL and the service, and makes a new Axis
     * Service when none is given.
     */
    public ProvisioningVoicemailServicePortTypeStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Each operation here passes its name and argument to LoopbackStore.call and casts the result,
     * and none checks cachedEndpoint; an Axis-generated stub throws NoEndPointException when that
     * endpoint is null and otherwise builds a Call and invokes it.
     */
    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType createMailbox(com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.CreateMailboxRequest arg0) throws java.rmi.RemoteException {
        return (com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType) com.nortelnetworks.ws.common.LoopbackStore.call(this, "createMailbox", com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType.class, new Object[] {arg0});
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType deleteMailbox(com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.DeleteMailboxRequest arg0) throws java.rmi.RemoteException {
        return (com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType) com.nortelnetworks.ws.common.LoopbackStore.call(this, "deleteMailbox", com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType.class, new Object[] {arg0});
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType deleteMessage(com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.DeleteMessageRequest arg0) throws java.rmi.RemoteException {
        return (com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType) com.nortelnetworks.ws.common.LoopbackStore.call(this, "deleteMessage", com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType.class, new Object[] {arg0});
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType examineMailbox(com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ExamineMailboxRequest arg0) throws java.rmi.RemoteException {
        return (com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType) com.nortelnetworks.ws.common.LoopbackStore.call(this, "examineMailbox", com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType.class, new Object[] {arg0});
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType listMessage(com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ListMessageRequest arg0) throws java.rmi.RemoteException {
        return (com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType) com.nortelnetworks.ws.common.LoopbackStore.call(this, "listMessage", com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType.class, new Object[] {arg0});
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType modifyMailbox(com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ModifyMailboxRequest arg0) throws java.rmi.RemoteException {
        return (com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType) com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyMailbox", com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType.class, new Object[] {arg0});
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType readMessage(com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ReadMessageRequest arg0) throws java.rmi.RemoteException {
        return (com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType) com.nortelnetworks.ws.common.LoopbackStore.call(this, "readMessage", com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType.class, new Object[] {arg0});
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType renumberMailbox(com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.RenumberMailboxRequest arg0) throws java.rmi.RemoteException {
        return (com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType) com.nortelnetworks.ws.common.LoopbackStore.call(this, "renumberMailbox", com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType.class, new Object[] {arg0});
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType resetMailboxPassword(com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ResetMailboxPasswordRequest arg0) throws java.rmi.RemoteException {
        return (com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType) com.nortelnetworks.ws.common.LoopbackStore.call(this, "resetMailboxPassword", com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType.class, new Object[] {arg0});
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType saveMessage(com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.SaveMessageRequest arg0) throws java.rmi.RemoteException {
        return (com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType) com.nortelnetworks.ws.common.LoopbackStore.call(this, "saveMessage", com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType.class, new Object[] {arg0});
    }
}
