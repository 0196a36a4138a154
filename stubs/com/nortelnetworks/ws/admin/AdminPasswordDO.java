// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.admin;

public class AdminPasswordDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    public AdminPasswordDO() {
    }

    public AdminPasswordDO(java.lang.String arg0) {
    }
}
