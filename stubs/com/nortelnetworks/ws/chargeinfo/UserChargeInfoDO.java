// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.chargeinfo;

public class UserChargeInfoDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String privateChargeId;

    protected java.lang.String publicChargeId;

    public UserChargeInfoDO() {
    }

    public void setPrivateChargeId(java.lang.String arg0) {
        this.privateChargeId = arg0;
    }

    public void setPublicChargeId(java.lang.String arg0) {
        this.publicChargeId = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof UserChargeInfoDO)) {
            return false;
        }
        UserChargeInfoDO other = (UserChargeInfoDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, privateChargeId, publicChargeId}, new Object[] {other.matchCriteriaNumber, other.privateChargeId, other.publicChargeId});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, privateChargeId, publicChargeId});
    }
}
