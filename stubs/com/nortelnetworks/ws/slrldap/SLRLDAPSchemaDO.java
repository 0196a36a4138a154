// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.slrldap;

public class SLRLDAPSchemaDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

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

    protected java.lang.String sipUserName;

    protected java.lang.String sipAlias;

    protected java.lang.String sipDirNumber;

    protected java.lang.String sesmHome;

    protected java.lang.String mobileUser;

    protected java.lang.String sipSubscriberType;

    protected java.lang.String LSCCCAID;

    protected java.lang.String MFSSSCCAID;

    public SLRLDAPSchemaDO() {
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

    public java.lang.String getSipUserName() {
        return sipUserName;
    }

    public void setSipUserName(java.lang.String arg0) {
        this.sipUserName = arg0;
    }

    public java.lang.String getSipAlias() {
        return sipAlias;
    }

    public void setSipAlias(java.lang.String arg0) {
        this.sipAlias = arg0;
    }

    public java.lang.String getSipDirNumber() {
        return sipDirNumber;
    }

    public void setSipDirNumber(java.lang.String arg0) {
        this.sipDirNumber = arg0;
    }

    public java.lang.String getSesmHome() {
        return sesmHome;
    }

    public void setSesmHome(java.lang.String arg0) {
        this.sesmHome = arg0;
    }

    public java.lang.String getMobileUser() {
        return mobileUser;
    }

    public void setMobileUser(java.lang.String arg0) {
        this.mobileUser = arg0;
    }

    public java.lang.String getSipSubscriberType() {
        return sipSubscriberType;
    }

    public void setSipSubscriberType(java.lang.String arg0) {
        this.sipSubscriberType = arg0;
    }

    public java.lang.String getLSCCCAID() {
        return LSCCCAID;
    }

    public void setLSCCCAID(java.lang.String arg0) {
        this.LSCCCAID = arg0;
    }

    public java.lang.String getMFSSSCCAID() {
        return MFSSSCCAID;
    }

    public void setMFSSSCCAID(java.lang.String arg0) {
        this.MFSSSCCAID = arg0;
    }
}
