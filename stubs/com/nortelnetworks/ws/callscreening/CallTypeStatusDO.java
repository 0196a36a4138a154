// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callscreening;

public class CallTypeStatusDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected boolean international;

    protected boolean internationalExcludingHC;

    protected boolean local;

    protected boolean longDistanceInterRateArea;

    protected boolean longDistanceIntraRateArea;

    protected boolean premium;

    public CallTypeStatusDO() {
    }

    public boolean isInternational() {
        return international;
    }

    public boolean isInternationalExcludingHC() {
        return internationalExcludingHC;
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isLongDistanceInterRateArea() {
        return longDistanceInterRateArea;
    }

    public boolean isLongDistanceIntraRateArea() {
        return longDistanceIntraRateArea;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setInternational(boolean arg0) {
        this.international = arg0;
    }

    public void setInternationalExcludingHC(boolean arg0) {
        this.internationalExcludingHC = arg0;
    }

    public void setLocal(boolean arg0) {
        this.local = arg0;
    }

    public void setLongDistanceInterRateArea(boolean arg0) {
        this.longDistanceInterRateArea = arg0;
    }

    public void setLongDistanceIntraRateArea(boolean arg0) {
        this.longDistanceIntraRateArea = arg0;
    }

    public void setPremium(boolean arg0) {
        this.premium = arg0;
    }
}
