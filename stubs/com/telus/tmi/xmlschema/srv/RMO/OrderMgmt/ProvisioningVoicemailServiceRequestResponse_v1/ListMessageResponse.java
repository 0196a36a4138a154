// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1;

public class ListMessageResponse implements java.io.Serializable {

    protected Object[] messageList;

    protected com.nortelnetworks.ws.data.core.StatusNaturalKeyDO status;

    public ListMessageResponse() {
    }

    public Object[] getMessageList() {
        return messageList;
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.MessageInfoType getMessageList(int arg0) {
        return null;
    }

    public com.nortelnetworks.ws.data.core.StatusNaturalKeyDO getStatus() {
        return status;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ListMessageResponse)) {
            return false;
        }
        ListMessageResponse other = (ListMessageResponse) obj;
        return java.util.Arrays.deepEquals(new Object[] {messageList, status}, new Object[] {other.messageList, other.status});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {messageList, status});
    }
}
