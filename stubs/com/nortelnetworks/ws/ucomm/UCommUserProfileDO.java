// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucomm;

public class UCommUserProfileDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected Object maxMesgLength;

    protected boolean vmDeliveryEnabled;

    public UCommUserProfileDO() {
    }

    public Object getMaxMesgLength() {
        return maxMesgLength;
    }

    public boolean isVmDeliveryEnabled() {
        return vmDeliveryEnabled;
    }
}
