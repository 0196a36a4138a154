// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucd;

public class UCDAliasDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    public UCDAliasDO() {
    }

    public UCDAliasDO(java.lang.String arg0, com.nortelnetworks.ws.data.core.AlphaTagNaturalKeyDO arg1) {
    }
}
