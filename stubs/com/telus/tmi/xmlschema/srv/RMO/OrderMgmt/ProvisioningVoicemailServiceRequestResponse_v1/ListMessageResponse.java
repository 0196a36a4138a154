// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1;

public class ListMessageResponse extends com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType implements java.io.Serializable {

    protected com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.MessageInfoType[] messageList;

    public ListMessageResponse() {
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.MessageInfoType[] getMessageList() {
        return messageList;
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.MessageInfoType getMessageList(int arg0) {
        return messageList[arg0];
    }
}
