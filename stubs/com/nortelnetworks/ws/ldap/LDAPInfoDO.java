// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public class LDAPInfoDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.common.ServiceNaturalKeyDO primaryServer;

    protected boolean primaryLoginRequired;

    protected java.lang.String primaryUserName;

    protected java.lang.String primaryPassword;

    protected boolean usePrimarySecureLogin;

    protected com.nortelnetworks.ws.common.ServiceNaturalKeyDO secondaryServer;

    protected boolean secondaryLoginRequired;

    protected java.lang.String secondaryUserName;

    protected java.lang.String secondaryPassword;

    protected boolean useSecondarySecureLogin;

    protected java.lang.String providerURL;

    public LDAPInfoDO() {
    }

    public com.nortelnetworks.ws.common.ServiceNaturalKeyDO getPrimaryServer() {
        return primaryServer;
    }

    public void setPrimaryServer(com.nortelnetworks.ws.common.ServiceNaturalKeyDO arg0) {
        this.primaryServer = arg0;
    }

    public boolean isPrimaryLoginRequired() {
        return primaryLoginRequired;
    }

    public void setPrimaryLoginRequired(boolean arg0) {
        this.primaryLoginRequired = arg0;
    }

    public java.lang.String getPrimaryUserName() {
        return primaryUserName;
    }

    public void setPrimaryUserName(java.lang.String arg0) {
        this.primaryUserName = arg0;
    }

    public java.lang.String getPrimaryPassword() {
        return primaryPassword;
    }

    public void setPrimaryPassword(java.lang.String arg0) {
        this.primaryPassword = arg0;
    }

    public boolean isUsePrimarySecureLogin() {
        return usePrimarySecureLogin;
    }

    public void setUsePrimarySecureLogin(boolean arg0) {
        this.usePrimarySecureLogin = arg0;
    }

    public com.nortelnetworks.ws.common.ServiceNaturalKeyDO getSecondaryServer() {
        return secondaryServer;
    }

    public void setSecondaryServer(com.nortelnetworks.ws.common.ServiceNaturalKeyDO arg0) {
        this.secondaryServer = arg0;
    }

    public boolean isSecondaryLoginRequired() {
        return secondaryLoginRequired;
    }

    public void setSecondaryLoginRequired(boolean arg0) {
        this.secondaryLoginRequired = arg0;
    }

    public java.lang.String getSecondaryUserName() {
        return secondaryUserName;
    }

    public void setSecondaryUserName(java.lang.String arg0) {
        this.secondaryUserName = arg0;
    }

    public java.lang.String getSecondaryPassword() {
        return secondaryPassword;
    }

    public void setSecondaryPassword(java.lang.String arg0) {
        this.secondaryPassword = arg0;
    }

    public boolean isUseSecondarySecureLogin() {
        return useSecondarySecureLogin;
    }

    public void setUseSecondarySecureLogin(boolean arg0) {
        this.useSecondarySecureLogin = arg0;
    }

    public java.lang.String getProviderURL() {
        return providerURL;
    }

    public void setProviderURL(java.lang.String arg0) {
        this.providerURL = arg0;
    }
}
