// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cs2000gic;

public class CS2000GICSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected boolean paging;

    public CS2000GICSystemProfileDO() {
    }

    public CS2000GICSystemProfileDO(java.lang.String arg0, boolean arg1) {
        this.name = arg0;
        this.paging = arg1;
    }

    public boolean isPaging() {
        return paging;
    }

    public void setPaging(boolean arg0) {
        this.paging = arg0;
    }
}
