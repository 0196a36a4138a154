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

    public boolean equals(Object obj) {
        if (!(obj instanceof ReadMessageResponse)) {
            return false;
        }
        ReadMessageResponse other = (ReadMessageResponse) obj;
        return java.util.Arrays.deepEquals(new Object[] {messageDetail, status}, new Object[] {other.messageDetail, other.status});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {messageDetail, status});
    }
}
