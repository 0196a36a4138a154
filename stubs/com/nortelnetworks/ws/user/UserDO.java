// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.user;

/**
 * Holds user fields behind plain getters and setters. Unlike beans generated by Apache Axis
 * WSDL2Java, it defines no equals or hashCode, so two instances match only by identity. It also
 * carries no type descriptor for SOAP serialization.
 */
public class UserDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String cellPhone;

    protected java.lang.String email;

    protected java.lang.String fax;

    protected java.lang.String firstName;

    protected com.nortelnetworks.ws.common.NaturalKeyDO homeCountry;

    protected com.nortelnetworks.ws.common.NaturalKeyDO homeLanguage;

    protected java.lang.String homePhone;

    protected java.lang.String lastName;

    protected com.nortelnetworks.ws.common.NaturalKeyDO locale;

    protected java.lang.String name;

    protected java.lang.String officePhone;

    protected java.lang.String pager;

    protected com.nortelnetworks.ws.common.NaturalKeyDO status;

    protected com.nortelnetworks.ws.common.NaturalKeyDO statusReason;

    protected com.nortelnetworks.ws.common.NaturalKeyDO subDomainName;

    protected com.nortelnetworks.ws.common.NaturalKeyDO timezone;

    protected com.nortelnetworks.ws.common.NaturalKeyDO type;

    public UserDO() {
    }

    public java.lang.String getCellPhone() {
        return cellPhone;
    }

    public java.lang.String getEmail() {
        return email;
    }

    public java.lang.String getFax() {
        return fax;
    }

    public java.lang.String getFirstName() {
        return firstName;
    }

    public com.nortelnetworks.ws.common.NaturalKeyDO getHomeCountry() {
        return homeCountry;
    }

    public com.nortelnetworks.ws.common.NaturalKeyDO getHomeLanguage() {
        return homeLanguage;
    }

    public java.lang.String getHomePhone() {
        return homePhone;
    }

    public java.lang.String getLastName() {
        return lastName;
    }

    public com.nortelnetworks.ws.common.NaturalKeyDO getLocale() {
        return locale;
    }

    public java.lang.String getName() {
        return name;
    }

    public java.lang.String getOfficePhone() {
        return officePhone;
    }

    public java.lang.String getPager() {
        return pager;
    }

    public com.nortelnetworks.ws.common.NaturalKeyDO getStatus() {
        return status;
    }

    public com.nortelnetworks.ws.common.NaturalKeyDO getStatusReason() {
        return statusReason;
    }

    public com.nortelnetworks.ws.common.NaturalKeyDO getSubDomainName() {
        return subDomainName;
    }

    public com.nortelnetworks.ws.common.NaturalKeyDO getTimezone() {
        return timezone;
    }

    public com.nortelnetworks.ws.common.NaturalKeyDO getType() {
        return type;
    }

    public void setCellPhone(java.lang.String arg0) {
        this.cellPhone = arg0;
    }

    public void setEmail(java.lang.String arg0) {
        this.email = arg0;
    }

    public void setFax(java.lang.String arg0) {
        this.fax = arg0;
    }

    public void setFirstName(java.lang.String arg0) {
        this.firstName = arg0;
    }

    public void setHomeCountry(com.nortelnetworks.ws.homelocale.HomeCountryNaturalKeyDO arg0) {
        this.homeCountry = arg0;
    }

    public void setHomeLanguage(com.nortelnetworks.ws.homelocale.HomeLanguageNaturalKeyDO arg0) {
        this.homeLanguage = arg0;
    }

    public void setHomePhone(java.lang.String arg0) {
        this.homePhone = arg0;
    }

    public void setLastName(java.lang.String arg0) {
        this.lastName = arg0;
    }

    public void setLocale(com.nortelnetworks.ws.common.LocaleNaturalKeyDO arg0) {
        this.locale = arg0;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public void setOfficePhone(java.lang.String arg0) {
        this.officePhone = arg0;
    }

    public void setPager(java.lang.String arg0) {
        this.pager = arg0;
    }

    public void setStatus(com.nortelnetworks.ws.data.core.StatusNaturalKeyDO arg0) {
        this.status = arg0;
    }

    public void setStatusReason(com.nortelnetworks.ws.data.core.StatusReasonNKDO arg0) {
        this.statusReason = arg0;
    }

    public void setSubDomainName(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) {
        this.subDomainName = arg0;
    }

    public void setTimezone(com.nortelnetworks.ws.common.TimeZoneNaturalKeyDO arg0) {
        this.timezone = arg0;
    }

    public void setType(com.nortelnetworks.ws.data.core.UserTypeNaturalKeyDO arg0) {
        this.type = arg0;
    }
}
