// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucd;

public class UCDTimeOfDayConditionDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.ucd.UCDTimeBlockGroupNKDO[] ucdTimeBlocks;

    public UCDTimeOfDayConditionDO() {
    }

    public com.nortelnetworks.ws.ucd.UCDTimeBlockGroupNKDO[] getUcdTimeBlocks() {
        return ucdTimeBlocks;
    }
}
