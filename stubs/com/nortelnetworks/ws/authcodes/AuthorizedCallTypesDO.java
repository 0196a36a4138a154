// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.authcodes;

/**
 * Only setters here: the six flags cannot be read back, where a JAX-RPC bean pairs each with a
 * getter.
 */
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
}
