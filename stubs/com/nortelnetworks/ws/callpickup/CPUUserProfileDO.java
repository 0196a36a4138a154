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

    public boolean equals(Object obj) {
        if (!(obj instanceof CPUUserProfileDO)) {
            return false;
        }
        CPUUserProfileDO other = (CPUUserProfileDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, agentStatusEnabled}, new Object[] {other.matchCriteriaNumber, other.agentStatusEnabled});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, agentStatusEnabled});
    }
}
