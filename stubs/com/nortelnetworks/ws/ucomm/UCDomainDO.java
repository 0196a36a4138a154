// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucomm;

public class UCDomainDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected int loginAttempts;

    protected int pinLife;

    protected java.lang.String smtpServer;

    protected java.lang.String transcoder;

    protected java.lang.String ucOperatorID;

    public UCDomainDO() {
    }

    public int getLoginAttempts() {
        return loginAttempts;
    }

    public int getPinLife() {
        return pinLife;
    }

    public java.lang.String getSmtpServer() {
        return smtpServer;
    }

    public java.lang.String getTranscoder() {
        return transcoder;
    }

    public java.lang.String getUcOperatorID() {
        return ucOperatorID;
    }

    public void setLoginAttempts(int arg0) {
        this.loginAttempts = arg0;
    }

    public void setPinLife(int arg0) {
        this.pinLife = arg0;
    }

    public void setSmtpServer(java.lang.String arg0) {
        this.smtpServer = arg0;
    }

    public void setTranscoder(java.lang.String arg0) {
        this.transcoder = arg0;
    }

    public void setUcOperatorID(java.lang.String arg0) {
        this.ucOperatorID = arg0;
    }
}
