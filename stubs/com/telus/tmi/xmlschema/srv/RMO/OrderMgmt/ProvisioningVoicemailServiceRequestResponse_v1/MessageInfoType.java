// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1;

public class MessageInfoType implements java.io.Serializable {

    protected byte[] messageBody;

    protected java.lang.String messageId;

    protected java.lang.String senderTN;

    protected java.lang.String sentDtm;

    public MessageInfoType() {
    }

    public byte[] getMessageBody() {
        return messageBody;
    }

    public java.lang.String getMessageId() {
        return messageId;
    }

    public java.lang.String getSenderTN() {
        return senderTN;
    }

    public java.lang.String getSentDtm() {
        return sentDtm;
    }
}
