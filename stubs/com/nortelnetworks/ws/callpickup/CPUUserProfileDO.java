// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callpickup;

public class CPUUserProfileDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected boolean agentStatusEnabled;

    public CPUUserProfileDO() {
    }

    public boolean isAgentStatusEnabled() {
        return agentStatusEnabled;
    }

    public void setAgentStatusEnabled(boolean arg0) {
        this.agentStatusEnabled = arg0;
    }
}
