// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callpickup;

public class CPUAgentStatusDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.common.UserNaturalKeyDO agent;

    protected java.lang.String status;

    public CPUAgentStatusDO() {
    }

    public com.nortelnetworks.ws.common.UserNaturalKeyDO getAgent() {
        return agent;
    }

    public java.lang.String getStatus() {
        return status;
    }
}
