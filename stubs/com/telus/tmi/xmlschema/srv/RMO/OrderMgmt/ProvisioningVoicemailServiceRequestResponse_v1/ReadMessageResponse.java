// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1;

public class ReadMessageResponse implements java.io.Serializable {

    protected com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.MessageInfoType messageDetail;

    protected com.nortelnetworks.ws.data.core.StatusNaturalKeyDO status;

    public ReadMessageResponse() {
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.MessageInfoType getMessageDetail() {
        return messageDetail;
    }

    public com.nortelnetworks.ws.data.core.StatusNaturalKeyDO getStatus() {
        return status;
    }
}
