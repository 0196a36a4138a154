// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucd;

public class UCDDNDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    public UCDDNDO() {
    }

    public UCDDNDO(java.lang.String arg0, com.nortelnetworks.ws.data.core.AlphaTagNaturalKeyDO arg1) {
    }
}
