// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.e911;

public class E911SystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    // the profile's flags, as E911ServiceProfileMapperImpl copies them by name from E911ServiceProfile
    protected boolean e911PublicIP;

    protected boolean locationConveyance;

    public E911SystemProfileDO() {
    }

    public boolean isE911PublicIP() {
        return e911PublicIP;
    }

    public void setE911PublicIP(boolean arg0) {
        this.e911PublicIP = arg0;
    }

    public boolean isLocationConveyance() {
        return locationConveyance;
    }

    public void setLocationConveyance(boolean arg0) {
        this.locationConveyance = arg0;
    }
}
