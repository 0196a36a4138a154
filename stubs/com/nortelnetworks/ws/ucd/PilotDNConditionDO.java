// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucd;

public class PilotDNConditionDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.ucd.UCDTimeOfDayConditionDO timeCondition;

    public PilotDNConditionDO() {
    }

    public com.nortelnetworks.ws.ucd.UCDTimeOfDayConditionDO getTimeCondition() {
        return timeCondition;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof PilotDNConditionDO)) {
            return false;
        }
        PilotDNConditionDO other = (PilotDNConditionDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, timeCondition}, new Object[] {other.matchCriteriaNumber, other.timeCondition});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, timeCondition});
    }
}
