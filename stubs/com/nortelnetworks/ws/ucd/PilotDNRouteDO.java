// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucd;

public class PilotDNRouteDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.ucd.PilotDNConditionDO condition;

    protected java.lang.String name;

    public PilotDNRouteDO() {
    }

    public com.nortelnetworks.ws.ucd.PilotDNConditionDO getCondition() {
        return condition;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof PilotDNRouteDO)) {
            return false;
        }
        PilotDNRouteDO other = (PilotDNRouteDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, condition, name}, new Object[] {other.matchCriteriaNumber, other.condition, other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, condition, name});
    }
}
