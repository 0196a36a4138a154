// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.pmc;

public class PMCDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String pmcPassword;

    public PMCDO() {
    }

    public java.lang.String getPmcPassword() {
        return pmcPassword;
    }

    public void setPmcPassword(java.lang.String arg0) {
        this.pmcPassword = arg0;
    }
}
