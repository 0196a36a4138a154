// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public class LDAPUserDefaultsDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String password;

    protected java.lang.String servicePackage;

    protected java.lang.String cos;

    protected java.lang.String statusInfo;

    protected java.lang.String locale;

    protected java.lang.String homeLanguage;

    protected java.lang.String homeCountry;

    protected java.lang.String timeZone;

    public LDAPUserDefaultsDO() {
    }

    public java.lang.String getPassword() {
        return password;
    }

    public void setPassword(java.lang.String arg0) {
        this.password = arg0;
    }

    public java.lang.String getServicePackage() {
        return servicePackage;
    }

    public void setServicePackage(java.lang.String arg0) {
        this.servicePackage = arg0;
    }

    public java.lang.String getCos() {
        return cos;
    }

    public void setCos(java.lang.String arg0) {
        this.cos = arg0;
    }

    public java.lang.String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(java.lang.String arg0) {
        this.statusInfo = arg0;
    }

    public java.lang.String getLocale() {
        return locale;
    }

    public void setLocale(java.lang.String arg0) {
        this.locale = arg0;
    }

    public java.lang.String getHomeLanguage() {
        return homeLanguage;
    }

    public void setHomeLanguage(java.lang.String arg0) {
        this.homeLanguage = arg0;
    }

    public java.lang.String getHomeCountry() {
        return homeCountry;
    }

    public void setHomeCountry(java.lang.String arg0) {
        this.homeCountry = arg0;
    }

    public java.lang.String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(java.lang.String arg0) {
        this.timeZone = arg0;
    }
}
