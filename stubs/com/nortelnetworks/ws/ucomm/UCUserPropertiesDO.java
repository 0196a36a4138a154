// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucomm;

/**
 * deliverVoiceEmail and maxMsgLength have setters but no getters here, unlike an Axis-generated
 * bean, which gives every property both.
 */
public class UCUserPropertiesDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.ucomm.UCAccountStatusNKDO accountStatus;

    protected java.lang.String emailId;

    protected boolean deliverVoiceEmail;

    protected java.lang.Object maxMsgLength;

    public UCUserPropertiesDO() {
    }

    public com.nortelnetworks.ws.ucomm.UCAccountStatusNKDO getAccountStatus() {
        return accountStatus;
    }

    public java.lang.String getEmailId() {
        return emailId;
    }

    public void setAccountStatus(com.nortelnetworks.ws.ucomm.UCAccountStatusNKDO arg0) {
        this.accountStatus = arg0;
    }

    public void setDeliverVoiceEmail(boolean arg0) {
        this.deliverVoiceEmail = arg0;
    }

    public void setEmailId(java.lang.String arg0) {
        this.emailId = arg0;
    }

    public void setMaxMsgLength(java.lang.Object arg0) {
        this.maxMsgLength = arg0;
    }
}
