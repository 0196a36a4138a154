// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callpickup;

/**
 * This class declares a setter for agents but no getter, unlike a generated Axis bean, which has a
 * getter for every field, so agents cannot be read back through this class.
 */
public class CPUGroupDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String groupDisplayName;

    protected int maxCallQueueSize;

    protected int maxGroupSize;

    protected java.lang.String name;

    protected com.nortelnetworks.ws.callpickup.CPUPilotDNDO pilotDN;

    protected boolean allowActiveSubscriptions;

    protected com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO[] agents;

    public CPUGroupDO() {
    }

    public java.lang.String getGroupDisplayName() {
        return groupDisplayName;
    }

    public int getMaxCallQueueSize() {
        return maxCallQueueSize;
    }

    public int getMaxGroupSize() {
        return maxGroupSize;
    }

    public java.lang.String getName() {
        return name;
    }

    public com.nortelnetworks.ws.callpickup.CPUPilotDNDO getPilotDN() {
        return pilotDN;
    }

    public boolean isAllowActiveSubscriptions() {
        return allowActiveSubscriptions;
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
}
