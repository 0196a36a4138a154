// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1;

public class ExamineMailboxRequest extends com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericRequestType implements java.io.Serializable {

    /**
     * These fields are write-only here, where a generated Axis bean would also have getters.
     */
    protected com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ExtensibleType data;

    protected java.lang.String transactionID;

    protected java.lang.String transactionSource;

    public ExamineMailboxRequest() {
    }

    public void setData(com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ExtensibleType arg0) {
        this.data = arg0;
    }

    public void setTransactionID(java.lang.String arg0) {
        this.transactionID = arg0;
    }

    public void setTransactionSource(java.lang.String arg0) {
        this.transactionSource = arg0;
    }
}
