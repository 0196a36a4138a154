/*
 * Adds a single digit type string to the name kept by ServiceProfile for a speed dial system
 * profile. Nothing validates it, so digitType may be null. equals, hashCode and toString cover
 * digitType on top of the parent's own equality and hash.
 */
package strata.nortel.service.opi.vo.serviceprofile;

import java.io.Serializable;

/**
 * Represents a system profile for the Nortel SPEED DIAL service package.
 */
public class SpeedDialSystemProfile extends ServiceProfile
                                    implements Serializable {
    private String digitType;

    public SpeedDialSystemProfile(String name, String digitType){
        super(name);
        this.digitType = digitType;
    }
    public SpeedDialSystemProfile(){
    }

    /**
     * Returns the value of digitType.
     * @return  digitType - the value
     */
    public String getDigitType() {
        return digitType;
    }

    /**
     * Sets the value of the digitType.
     * @param digitType - the value to set.
     */
    public void setDigitType(String digitType) {
        this.digitType = digitType;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SpeedDialSystemProfile)) return false;
        SpeedDialSystemProfile other = (SpeedDialSystemProfile) o;
        if (!other.canEqual((Object) this)) return false;
        if (!super.equals(o)) return false;
        Object this$digitType = this.getDigitType();
        Object other$digitType = other.getDigitType();
        // The comparison is null-safe: two null digit types count as equal, while null against a
        // non-null value does not.
        if (this$digitType == null ? other$digitType != null : !this$digitType.equals(other$digitType)) return false;
        return true;
    }
    protected boolean canEqual(Object other) { return other instanceof SpeedDialSystemProfile; }
    public int hashCode() {
        int PRIME = 59;
        int result = super.hashCode();
        Object $digitType = this.getDigitType();
        // A null digit type contributes 43 in place of a string hash.
        result = result * PRIME + ($digitType == null ? 43 : $digitType.hashCode());
        return result;
    }
    public String toString() { 
       return "SpeedDialSystemProfile(digitType=" + this.getDigitType() + ")";
    }
}
