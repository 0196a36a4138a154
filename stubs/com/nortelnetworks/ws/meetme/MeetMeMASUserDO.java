// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

public class MeetMeMASUserDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    public MeetMeMASUserDO() {
    }
}
