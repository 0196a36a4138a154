// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.sla;

public class SlaDataDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.sla.SlaTypeDO type;

    protected boolean active;

    protected boolean bridgingAllowed;

    protected boolean privateHoldAllowed;

    protected boolean warningToneActive;

    protected com.nortelnetworks.ws.sla.SlaSecondaryAppearanceNaturalKeyDO[] secondaryAppearanceUsers;

    public SlaDataDO() {
    }

    public com.nortelnetworks.ws.sla.SlaTypeDO getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isBridgingAllowed() {
        return bridgingAllowed;
    }

    public boolean isPrivateHoldAllowed() {
        return privateHoldAllowed;
    }

    public boolean isWarningToneActive() {
        return warningToneActive;
    }

    public void setActive(boolean arg0) {
        this.active = arg0;
    }

    public void setBridgingAllowed(boolean arg0) {
        this.bridgingAllowed = arg0;
    }

    public void setPrivateHoldAllowed(boolean arg0) {
        this.privateHoldAllowed = arg0;
    }

    public void setSecondaryAppearanceUsers(com.nortelnetworks.ws.sla.SlaSecondaryAppearanceNaturalKeyDO[] arg0) {
        this.secondaryAppearanceUsers = arg0;
    }

    public void setType(com.nortelnetworks.ws.sla.SlaTypeDO arg0) {
        this.type = arg0;
    }

    public void setWarningToneActive(boolean arg0) {
        this.warningToneActive = arg0;
    }
}
