// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.presence;

public class PresenceDomainDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected int maxPresenceSubs;

    public PresenceDomainDO() {
    }

    public PresenceDomainDO(java.lang.Integer arg0) {
        this.maxPresenceSubs = arg0;
    }

    public int getMaxPresenceSubs() {
        return maxPresenceSubs;
    }
}
