// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.e911;

public class E911SystemDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected boolean exactMatch;

    protected boolean userIdToElin;

    public E911SystemDO() {
    }

    public boolean isExactMatch() {
        return exactMatch;
    }

    public void setExactMatch(boolean arg0) {
        this.exactMatch = arg0;
    }

    public boolean isUserIdToElin() {
        return userIdToElin;
    }

    public void setUserIdToElin(boolean arg0) {
        this.userIdToElin = arg0;
    }
}
