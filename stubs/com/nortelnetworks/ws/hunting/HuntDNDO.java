// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.hunting;

public class HuntDNDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    public HuntDNDO() {
    }

    public HuntDNDO(java.lang.String arg0, com.nortelnetworks.ws.data.core.AlphaTagNaturalKeyDO arg1) {
    }
}
