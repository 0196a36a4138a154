// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.addrbook;

public class AddrBookSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected int maxAddrBookEntries;

    public AddrBookSystemProfileDO() {
    }

    public int getMaxAddrBookEntries() {
        return maxAddrBookEntries;
    }

    public void setMaxAddrBookEntries(int arg0) {
        this.maxAddrBookEntries = arg0;
    }
}
