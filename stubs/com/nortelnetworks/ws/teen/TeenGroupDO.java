// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.teen;

public class TeenGroupDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String name;

    protected com.nortelnetworks.ws.common.UserNaturalKeyDO primaryLineUser;

    protected com.nortelnetworks.ws.ringtone.RingToneProfileNaturalKeyDO ringToneProfile;

    protected com.nortelnetworks.ws.common.UserNaturalKeyDO[] users;

    public TeenGroupDO() {
    }

    public java.lang.String getName() {
        return name;
    }

    public com.nortelnetworks.ws.common.UserNaturalKeyDO getPrimaryLineUser() {
        return primaryLineUser;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public void setPrimaryLineUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) {
        this.primaryLineUser = arg0;
    }

    public void setRingToneProfile(com.nortelnetworks.ws.ringtone.RingToneProfileNaturalKeyDO arg0) {
        this.ringToneProfile = arg0;
    }

    public void setUsers(com.nortelnetworks.ws.common.UserNaturalKeyDO[] arg0) {
        this.users = arg0;
    }
}
