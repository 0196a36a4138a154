// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callpickup;

public class CPUGroupDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String name;

    protected com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO[] agents;

    protected boolean allowActiveSubscriptions;

    protected java.lang.String groupDisplayName;

    protected int maxCallQueueSize;

    protected int maxGroupSize;

    protected com.nortelnetworks.ws.callpickup.CPUPilotDNDO pilotDN;

    public CPUGroupDO() {
    }

    public java.lang.String getName() {
        return name;
    }

    public void setAgents(com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO[] arg0) {
        this.agents = arg0;
    }

    public void setAllowActiveSubscriptions(boolean arg0) {
        this.allowActiveSubscriptions = arg0;
    }

    public void setGroupDisplayName(java.lang.String arg0) {
        this.groupDisplayName = arg0;
    }

    public void setMaxCallQueueSize(int arg0) {
        this.maxCallQueueSize = arg0;
    }

    public void setMaxGroupSize(int arg0) {
        this.maxGroupSize = arg0;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public void setPilotDN(com.nortelnetworks.ws.callpickup.CPUPilotDNDO arg0) {
        this.pilotDN = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CPUGroupDO)) {
            return false;
        }
        CPUGroupDO other = (CPUGroupDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, name, agents, allowActiveSubscriptions, groupDisplayName, maxCallQueueSize, maxGroupSize, pilotDN}, new Object[] {other.matchCriteriaNumber, other.name, other.agents, other.allowActiveSubscriptions, other.groupDisplayName, other.maxCallQueueSize, other.maxGroupSize, other.pilotDN});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, name, agents, allowActiveSubscriptions, groupDisplayName, maxCallQueueSize, maxGroupSize, pilotDN});
    }
}
