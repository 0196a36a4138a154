// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public class LDAPSchemaDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String ldapDN;

    protected java.lang.String userName;

    protected java.lang.String firstName;

    protected java.lang.String lastName;

    protected java.lang.String email;

    protected java.lang.String businessPhone;

    protected java.lang.String homePhone;

    protected java.lang.String cellPhone;

    protected java.lang.String pagerNumber;

    protected java.lang.String faxNumber;

    protected java.lang.String jpegPhoto;

    protected java.lang.String MCPUser;

    public LDAPSchemaDO() {
    }

    public java.lang.String getLdapDN() {
        return ldapDN;
    }

    public void setLdapDN(java.lang.String arg0) {
        this.ldapDN = arg0;
    }

    public java.lang.String getUserName() {
        return userName;
    }

    public void setUserName(java.lang.String arg0) {
        this.userName = arg0;
    }

    public java.lang.String getFirstName() {
        return firstName;
    }

    public void setFirstName(java.lang.String arg0) {
        this.firstName = arg0;
    }

    public java.lang.String getLastName() {
        return lastName;
    }

    public void setLastName(java.lang.String arg0) {
        this.lastName = arg0;
    }

    public java.lang.String getEmail() {
        return email;
    }

    public void setEmail(java.lang.String arg0) {
        this.email = arg0;
    }

    public java.lang.String getBusinessPhone() {
        return businessPhone;
    }

    public void setBusinessPhone(java.lang.String arg0) {
        this.businessPhone = arg0;
    }

    public java.lang.String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(java.lang.String arg0) {
        this.homePhone = arg0;
    }

    public java.lang.String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(java.lang.String arg0) {
        this.cellPhone = arg0;
    }

    public java.lang.String getPagerNumber() {
        return pagerNumber;
    }

    public void setPagerNumber(java.lang.String arg0) {
        this.pagerNumber = arg0;
    }

    public java.lang.String getFaxNumber() {
        return faxNumber;
    }

    public void setFaxNumber(java.lang.String arg0) {
        this.faxNumber = arg0;
    }

    public java.lang.String getJpegPhoto() {
        return jpegPhoto;
    }

    public void setJpegPhoto(java.lang.String arg0) {
        this.jpegPhoto = arg0;
    }

    public java.lang.String getMCPUser() {
        return MCPUser;
    }

    public void setMCPUser(java.lang.String arg0) {
        this.MCPUser = arg0;
    }
}
