// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.user;

/**
 * Only firstName and lastName have setters in this stub, so the other fields can be read but not
 * set through this class, whereas an Axis-generated bean pairs every property with a setter.
 */
public class PersonalDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String cellPhone;

    protected java.lang.String email;

    protected java.lang.String fax;

    protected java.lang.String firstName;

    protected java.lang.String homePhone;

    protected java.lang.String lastName;

    protected com.nortelnetworks.ws.common.LocaleNaturalKeyDO locale;

    protected java.lang.String name;

    protected java.lang.String officePhone;

    protected java.lang.String pager;

    protected com.nortelnetworks.ws.common.TimeZoneNaturalKeyDO timezone;

    public PersonalDO() {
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

    public java.lang.String getHomePhone() {
        return homePhone;
    }

    public java.lang.String getLastName() {
        return lastName;
    }

    public com.nortelnetworks.ws.common.LocaleNaturalKeyDO getLocale() {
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

    public com.nortelnetworks.ws.common.TimeZoneNaturalKeyDO getTimezone() {
        return timezone;
    }

    public void setFirstName(java.lang.String arg0) {
        this.firstName = arg0;
    }

    public void setLastName(java.lang.String arg0) {
        this.lastName = arg0;
    }
}
