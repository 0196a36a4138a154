// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.domain;

public class DomainDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String name;

    protected com.nortelnetworks.ws.data.core.PasswordPolicyNaturalKeyDO passwordPolicy;

    protected java.lang.String realm;

    protected com.nortelnetworks.ws.common.TimeZoneNaturalKeyDO timeZone;

    public DomainDO() {
    }

    public java.lang.String getName() {
        return name;
    }

    public com.nortelnetworks.ws.data.core.PasswordPolicyNaturalKeyDO getPasswordPolicy() {
        return passwordPolicy;
    }

    public java.lang.String getRealm() {
        return realm;
    }

    public com.nortelnetworks.ws.common.TimeZoneNaturalKeyDO getTimeZone() {
        return timeZone;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public void setPasswordPolicy(com.nortelnetworks.ws.data.core.PasswordPolicyNaturalKeyDO arg0) {
        this.passwordPolicy = arg0;
    }

    public void setRealm(java.lang.String arg0) {
        this.realm = arg0;
    }

    public void setTimeZone(com.nortelnetworks.ws.common.TimeZoneNaturalKeyDO arg0) {
        this.timeZone = arg0;
    }
}
