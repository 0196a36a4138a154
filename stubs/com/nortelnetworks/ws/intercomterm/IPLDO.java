// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.intercomterm;

public class IPLDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.intercomterm.IPLAddressNaturalKeyDO[] adresses;

    protected boolean allowed;

    public IPLDO() {
    }

    public com.nortelnetworks.ws.intercomterm.IPLAddressNaturalKeyDO[] getAdresses() {
        return adresses;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public void setAllowed(boolean arg0) {
        this.allowed = arg0;
    }
}
