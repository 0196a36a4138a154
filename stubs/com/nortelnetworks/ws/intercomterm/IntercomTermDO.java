// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.intercomterm;

public class IntercomTermDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected boolean restrictIntercom;

    public IntercomTermDO() {
    }

    public boolean isRestrictIntercom() {
        return restrictIntercom;
    }

    public void setRestrictIntercom(boolean arg0) {
        this.restrictIntercom = arg0;
    }
}
