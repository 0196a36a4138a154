// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.authcodes;

public class AuthorizedCallTypesDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected boolean denyAllOutgoingCalls;

    protected boolean international;

    protected boolean local;

    protected boolean longDistanceInterRateArea;

    protected boolean longDistanceIntraRateArea;

    protected boolean premium;

    public AuthorizedCallTypesDO() {
    }

    public void setDenyAllOutgoingCalls(boolean arg0) {
        this.denyAllOutgoingCalls = arg0;
    }

    public void setInternational(boolean arg0) {
        this.international = arg0;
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

    public boolean equals(Object obj) {
        if (!(obj instanceof AuthorizedCallTypesDO)) {
            return false;
        }
        AuthorizedCallTypesDO other = (AuthorizedCallTypesDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, denyAllOutgoingCalls, international, local, longDistanceInterRateArea, longDistanceIntraRateArea, premium}, new Object[] {other.matchCriteriaNumber, other.denyAllOutgoingCalls, other.international, other.local, other.longDistanceInterRateArea, other.longDistanceIntraRateArea, other.premium});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, denyAllOutgoingCalls, international, local, longDistanceInterRateArea, longDistanceIntraRateArea, premium});
    }
}
