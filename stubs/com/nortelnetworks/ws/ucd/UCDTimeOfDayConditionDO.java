// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucd;

public class UCDTimeOfDayConditionDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.ucd.UCDTimeBlockGroupNKDO[] ucdTimeBlocks;

    public UCDTimeOfDayConditionDO() {
    }

    public com.nortelnetworks.ws.ucd.UCDTimeBlockGroupNKDO[] getUcdTimeBlocks() {
        return ucdTimeBlocks;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof UCDTimeOfDayConditionDO)) {
            return false;
        }
        UCDTimeOfDayConditionDO other = (UCDTimeOfDayConditionDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, ucdTimeBlocks}, new Object[] {other.matchCriteriaNumber, other.ucdTimeBlocks});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, ucdTimeBlocks});
    }
}
