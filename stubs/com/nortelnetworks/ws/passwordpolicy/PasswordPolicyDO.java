// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.passwordpolicy;

public class PasswordPolicyDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.Integer minCapitalLetters;

    protected int minCharacters;

    protected int minDigits;

    protected int minLength;

    protected java.lang.Integer minSpecialCharacters;

    protected java.lang.String name;

    public PasswordPolicyDO() {
    }

    public java.lang.Integer getMinCapitalLetters() {
        return minCapitalLetters;
    }

    public int getMinCharacters() {
        return minCharacters;
    }

    public int getMinDigits() {
        return minDigits;
    }

    public int getMinLength() {
        return minLength;
    }

    public java.lang.Integer getMinSpecialCharacters() {
        return minSpecialCharacters;
    }

    public java.lang.String getName() {
        return name;
    }
}
