// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucd;

public class PilotDNConditionDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.ucd.UCDTimeOfDayConditionDO timeCondition;

    public PilotDNConditionDO() {
    }

    public com.nortelnetworks.ws.ucd.UCDTimeOfDayConditionDO getTimeCondition() {
        return timeCondition;
    }
}
