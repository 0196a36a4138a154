// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.blf;

public class BLFSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    public BLFSystemProfileDO() {
    }
}
