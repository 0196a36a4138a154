// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.opi;

public class UCUserData implements java.io.Serializable {

    protected java.lang.Object accountStatus;

    protected java.lang.Object emailId;

    protected java.lang.Object pin;

    public UCUserData() {
    }

    public java.lang.Object getAccountStatus() {
        return accountStatus;
    }

    public java.lang.Object getEmailId() {
        return emailId;
    }

    public java.lang.Object getPin() {
        return pin;
    }

    public void setAccountStatus(java.lang.Object arg0) {
        this.accountStatus = arg0;
    }

    public void setEmailId(java.lang.Object arg0) {
        this.emailId = arg0;
    }

    public void setPin(java.lang.Object arg0) {
        this.pin = arg0;
    }
}
