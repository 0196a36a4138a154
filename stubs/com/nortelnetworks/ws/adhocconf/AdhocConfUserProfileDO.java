// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.adhocconf;

public class AdhocConfUserProfileDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.Boolean adhocConfEnabled;

    public AdhocConfUserProfileDO() {
    }

    public void setAdhocConfEnabled(java.lang.Boolean arg0) {
        this.adhocConfEnabled = arg0;
    }
}
