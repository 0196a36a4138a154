// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1;

public class MessageInfoType implements java.io.Serializable {

    protected byte[] messageBody;

    protected java.lang.String messageId;

    protected java.lang.String senderTN;

    protected Object sentDtm;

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

    public Object getSentDtm() {
        return sentDtm;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof MessageInfoType)) {
            return false;
        }
        MessageInfoType other = (MessageInfoType) obj;
        return java.util.Arrays.deepEquals(new Object[] {messageBody, messageId, senderTN, sentDtm}, new Object[] {other.messageBody, other.messageId, other.senderTN, other.sentDtm});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {messageBody, messageId, senderTN, sentDtm});
    }
}
