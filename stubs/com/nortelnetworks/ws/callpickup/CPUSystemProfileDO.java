// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callpickup;

public class CPUSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected boolean directedCallPickupEnabled;

    protected boolean groupCallPickupEnabled;

    protected boolean targetedCallPickupEnabled;

    public CPUSystemProfileDO() {
    }

    /**
     * The three boolean arguments are ignored and only the name is stored, so all three pickup
     * flags stay false until their setters are called. A generated Axis bean's full constructor
     * assigns every argument to its field.
     */
    public CPUSystemProfileDO(java.lang.String arg0, boolean arg1, boolean arg2, boolean arg3) {
        this.name = arg0;
    }

    public boolean isDirectedCallPickupEnabled() {
        return directedCallPickupEnabled;
    }

    public boolean isGroupCallPickupEnabled() {
        return groupCallPickupEnabled;
    }

    public boolean isTargetedCallPickupEnabled() {
        return targetedCallPickupEnabled;
    }

    public void setDirectedCallPickupEnabled(boolean arg0) {
        this.directedCallPickupEnabled = arg0;
    }

    public void setGroupCallPickupEnabled(boolean arg0) {
        this.groupCallPickupEnabled = arg0;
    }

    public void setTargetedCallPickupEnabled(boolean arg0) {
        this.targetedCallPickupEnabled = arg0;
    }
}
