// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callpickup;

public class CPUAgentStatusDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected Object agent;

    protected java.lang.String status;

    public CPUAgentStatusDO() {
    }

    public Object getAgent() {
        return agent;
    }

    public java.lang.String getStatus() {
        return status;
    }
}
