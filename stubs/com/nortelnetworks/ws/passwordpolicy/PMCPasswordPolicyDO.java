// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.passwordpolicy;

public class PMCPasswordPolicyDO extends com.nortelnetworks.ws.data.core.PasswordPolicyNaturalKeyDO implements java.io.Serializable {

    protected java.lang.Integer lockoutDuration;

    protected java.lang.Integer maxFailedLogin;

    protected java.lang.Integer minCharacters;

    protected java.lang.Integer minDigits;

    protected java.lang.Integer minLength;

    public PMCPasswordPolicyDO() {
    }

    public PMCPasswordPolicyDO(java.lang.String arg0, java.lang.Integer arg1, java.lang.Integer arg2, java.lang.Integer arg3, java.lang.Integer arg4, java.lang.Integer arg5) {
        this.name = arg0;
        this.maxFailedLogin = arg2;
        this.minCharacters = arg3;
        this.minDigits = arg4;
        this.minLength = arg5;
    }

    public java.lang.Integer getLockoutDuration() {
        return lockoutDuration;
    }

    public java.lang.Integer getMaxFailedLogin() {
        return maxFailedLogin;
    }

    public java.lang.Integer getMinCharacters() {
        return minCharacters;
    }

    public java.lang.Integer getMinDigits() {
        return minDigits;
    }

    public java.lang.Integer getMinLength() {
        return minLength;
    }

    public void setLockoutDuration(java.lang.Integer arg0) {
        this.lockoutDuration = arg0;
    }

    public void setMaxFailedLogin(java.lang.Integer arg0) {
        this.maxFailedLogin = arg0;
    }

    public void setMinCharacters(java.lang.Integer arg0) {
        this.minCharacters = arg0;
    }

    public void setMinDigits(java.lang.Integer arg0) {
        this.minDigits = arg0;
    }

    public void setMinLength(java.lang.Integer arg0) {
        this.minLength = arg0;
    }
}
