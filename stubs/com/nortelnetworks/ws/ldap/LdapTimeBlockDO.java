// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public class LdapTimeBlockDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String startTimeHour;

    public LdapTimeBlockDO() {
    }

    public java.lang.String getStartTimeHour() {
        return startTimeHour;
    }

    public void setStartTimeHour(java.lang.String arg0) {
        this.startTimeHour = arg0;
    }
}
