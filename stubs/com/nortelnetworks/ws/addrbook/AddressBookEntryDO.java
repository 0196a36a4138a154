// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.addrbook;

public class AddressBookEntryDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String businessPhoneNumber;

    protected java.lang.String emailAddress;

    protected java.lang.String fax;

    protected java.lang.String firstName;

    protected com.nortelnetworks.ws.data.addrbook.AddrBookGroupNaturalKeyDO group;

    protected java.lang.String homePhoneNumber;

    protected java.lang.String lastName;

    protected java.lang.String mobile;

    protected java.lang.String name;

    protected java.lang.String pager;

    protected java.lang.String primaryContact;

    protected java.lang.Boolean buddy;

    public AddressBookEntryDO() {
    }

    public java.lang.String getBusinessPhoneNumber() {
        return businessPhoneNumber;
    }

    public java.lang.String getEmailAddress() {
        return emailAddress;
    }

    public java.lang.String getFax() {
        return fax;
    }

    public java.lang.String getFirstName() {
        return firstName;
    }

    public com.nortelnetworks.ws.data.addrbook.AddrBookGroupNaturalKeyDO getGroup() {
        return group;
    }

    public java.lang.String getHomePhoneNumber() {
        return homePhoneNumber;
    }

    public java.lang.String getLastName() {
        return lastName;
    }

    public java.lang.String getMobile() {
        return mobile;
    }

    public java.lang.String getName() {
        return name;
    }

    public java.lang.String getPager() {
        return pager;
    }

    public java.lang.String getPrimaryContact() {
        return primaryContact;
    }

    public java.lang.Boolean isBuddy() {
        return buddy;
    }

    public void setBuddy(boolean arg0) {
        this.buddy = arg0;
    }

    public void setBusinessPhoneNumber(java.lang.String arg0) {
        this.businessPhoneNumber = arg0;
    }

    public void setEmailAddress(java.lang.String arg0) {
        this.emailAddress = arg0;
    }

    public void setFax(java.lang.String arg0) {
        this.fax = arg0;
    }

    public void setFirstName(java.lang.String arg0) {
        this.firstName = arg0;
    }

    public void setGroup(com.nortelnetworks.ws.data.addrbook.AddrBookGroupNaturalKeyDO arg0) {
        this.group = arg0;
    }

    public void setHomePhoneNumber(java.lang.String arg0) {
        this.homePhoneNumber = arg0;
    }

    public void setLastName(java.lang.String arg0) {
        this.lastName = arg0;
    }

    public void setMobile(java.lang.String arg0) {
        this.mobile = arg0;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public void setPager(java.lang.String arg0) {
        this.pager = arg0;
    }

    public void setPrimaryContact(java.lang.String arg0) {
        this.primaryContact = arg0;
    }
}
