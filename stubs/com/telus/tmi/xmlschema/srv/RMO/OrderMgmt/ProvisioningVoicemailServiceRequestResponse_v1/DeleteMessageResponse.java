// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1;

public class DeleteMessageResponse implements java.io.Serializable {

    protected Object[] listOfMsg;

    protected com.nortelnetworks.ws.data.core.StatusNaturalKeyDO status;

    public DeleteMessageResponse() {
    }

    public Object[] getListOfMsg() {
        return listOfMsg;
    }

    public void getListOfMsg(int arg0) {
    }

    public com.nortelnetworks.ws.data.core.StatusNaturalKeyDO getStatus() {
        return status;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof DeleteMessageResponse)) {
            return false;
        }
        DeleteMessageResponse other = (DeleteMessageResponse) obj;
        return java.util.Arrays.deepEquals(new Object[] {listOfMsg, status}, new Object[] {other.listOfMsg, other.status});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {listOfMsg, status});
    }
}
