// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public class ExternalAuthenticationSchemaDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String ldapDn;

    protected java.lang.String sipPassword;

    protected java.lang.String sipUsername;

    public ExternalAuthenticationSchemaDO() {
    }

    public java.lang.String getLdapDn() {
        return ldapDn;
    }

    public java.lang.String getSipPassword() {
        return sipPassword;
    }

    public java.lang.String getSipUsername() {
        return sipUsername;
    }

    public void setLdapDn(java.lang.String arg0) {
        this.ldapDn = arg0;
    }

    public void setSipPassword(java.lang.String arg0) {
        this.sipPassword = arg0;
    }

    public void setSipUsername(java.lang.String arg0) {
        this.sipUsername = arg0;
    }
}
