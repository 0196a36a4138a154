// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.multisitedomain;

public class MultisiteDomainDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected boolean multiSite;

    public MultisiteDomainDO() {
    }

    public boolean isMultiSite() {
        return multiSite;
    }

    public void setMultiSite(boolean arg0) {
        this.multiSite = arg0;
    }
}
