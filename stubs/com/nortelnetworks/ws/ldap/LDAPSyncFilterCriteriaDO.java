// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public class LDAPSyncFilterCriteriaDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String[] specialCharacters;

    protected boolean anyAlphaCharacter;

    protected boolean anyNumber;

    public LDAPSyncFilterCriteriaDO() {
    }

    public java.lang.String[] getSpecialCharacters() {
        return specialCharacters;
    }

    public boolean isAnyAlphaCharacter() {
        return anyAlphaCharacter;
    }

    public boolean isAnyNumber() {
        return anyNumber;
    }

    public void setAnyAlphaCharacter(boolean arg0) {
        this.anyAlphaCharacter = arg0;
    }

    public void setAnyNumber(boolean arg0) {
        this.anyNumber = arg0;
    }

    public void setSpecialCharacters(java.lang.String[] arg0) {
        this.specialCharacters = arg0;
    }
}
