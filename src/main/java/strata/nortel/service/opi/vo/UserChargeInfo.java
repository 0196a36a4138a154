/*
 * Pairs a public and a private charge ID as two nullable strings and compares and hashes instances
 * by both values.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

/**
 * User charge info particular.
 *
 */
public class UserChargeInfo implements Serializable {
    private String publicChargeID;
    private String privateChargeID;
    
    /**
     * Both IDs start null, and callers fill them in through the setters.
     */
    public UserChargeInfo() {}

    /**
     * @return the publicChargeID
     */
    public String getPublicChargeID() {
        return publicChargeID;
    }

    /**
     * @param publicChargeID the publicChargeID to set
     */
    public void setPublicChargeID(String publicChargeID) {
        this.publicChargeID = publicChargeID;
    }

    /**
     * @return the privateChargeID
     */
    public String getPrivateChargeID() {
        return privateChargeID;
    }

    /**
     * @param privateChargeID the privateChargeID to set
     */
    public void setPrivateChargeID(String privateChargeID) {
        this.privateChargeID = privateChargeID;
    }

    @Override
    public int hashCode() {
        // When both IDs are null, the steps give 31*1+0=31 and then 31*31+0=961. Every empty
        // instance therefore hashes to 961.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((privateChargeID == null) ? 0 : privateChargeID.hashCode());
        result = prime * result
                + ((publicChargeID == null) ? 0 : publicChargeID.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances are equal only when both IDs match, with null matching only null. The
        // getClass check rules out subclass instances.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        UserChargeInfo other = (UserChargeInfo) obj;
        if (privateChargeID == null) {
            if (other.privateChargeID != null)
                return false;
        } else if (!privateChargeID.equals(other.privateChargeID))
            return false;
        if (publicChargeID == null) {
            if (other.publicChargeID != null)
                return false;
        } else if (!publicChargeID.equals(other.publicChargeID))
            return false;
        return true;
    }
}
