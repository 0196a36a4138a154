// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.opi;

public class User implements java.io.Serializable {

    protected java.lang.String cellPhone;

    protected java.lang.String email;

    protected java.lang.String fax;

    protected java.lang.String firstName;

    protected java.lang.String homePhone;

    protected java.lang.String lastName;

    protected java.lang.String officePhone;

    protected java.lang.String pager;

    public User() {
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

    public java.lang.String getOfficePhone() {
        return officePhone;
    }

    public java.lang.String getPager() {
        return pager;
    }
}
