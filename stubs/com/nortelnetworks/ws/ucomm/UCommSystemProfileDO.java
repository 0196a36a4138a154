// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucomm;

public class UCommSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected int maxMesgLength;

    protected int maxMessages;

    protected int maxStorage;

    protected boolean autoIdentityEnabled;

    protected boolean personalAgentEnabled;

    protected boolean vmDeliveryEnabled;

    public UCommSystemProfileDO() {
    }

    public int getMaxMesgLength() {
        return maxMesgLength;
    }

    public int getMaxMessages() {
        return maxMessages;
    }

    public int getMaxStorage() {
        return maxStorage;
    }

    public boolean isAutoIdentityEnabled() {
        return autoIdentityEnabled;
    }

    public boolean isPersonalAgentEnabled() {
        return personalAgentEnabled;
    }

    public boolean isVmDeliveryEnabled() {
        return vmDeliveryEnabled;
    }

    public void setAutoIdentityEnabled(boolean arg0) {
        this.autoIdentityEnabled = arg0;
    }

    public void setMaxMesgLength(int arg0) {
        this.maxMesgLength = arg0;
    }

    public void setMaxMessages(int arg0) {
        this.maxMessages = arg0;
    }

    public void setMaxStorage(int arg0) {
        this.maxStorage = arg0;
    }

    public void setPersonalAgentEnabled(boolean arg0) {
        this.personalAgentEnabled = arg0;
    }

    public void setVmDeliveryEnabled(boolean arg0) {
        this.vmDeliveryEnabled = arg0;
    }
}
