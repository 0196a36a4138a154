// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.e911;

public class E911DomainDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected boolean e911OrigHold;

    public E911DomainDO() {
    }

    public boolean isE911OrigHold() {
        return e911OrigHold;
    }

    public void setE911OrigHold(boolean e911OrigHold) {
        this.e911OrigHold = e911OrigHold;
    }
}
