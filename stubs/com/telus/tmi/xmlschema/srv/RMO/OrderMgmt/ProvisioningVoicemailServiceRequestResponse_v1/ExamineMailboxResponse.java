// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1;

public class ExamineMailboxResponse implements java.io.Serializable {

    protected com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ExtensibleType data;

    protected com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ProcessStatusType status;

    public ExamineMailboxResponse() {
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ExtensibleType getData() {
        return data;
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ProcessStatusType getStatus() {
        return status;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ExamineMailboxResponse)) {
            return false;
        }
        ExamineMailboxResponse other = (ExamineMailboxResponse) obj;
        return java.util.Arrays.deepEquals(new Object[] {data, status}, new Object[] {other.data, other.status});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {data, status});
    }
}
