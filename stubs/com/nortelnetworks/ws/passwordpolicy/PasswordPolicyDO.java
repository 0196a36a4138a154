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

    public boolean equals(Object obj) {
        if (!(obj instanceof PasswordPolicyDO)) {
            return false;
        }
        PasswordPolicyDO other = (PasswordPolicyDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, minCapitalLetters, minCharacters, minDigits, minLength, minSpecialCharacters, name}, new Object[] {other.matchCriteriaNumber, other.minCapitalLetters, other.minCharacters, other.minDigits, other.minLength, other.minSpecialCharacters, other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, minCapitalLetters, minCharacters, minDigits, minLength, minSpecialCharacters, name});
    }
}
