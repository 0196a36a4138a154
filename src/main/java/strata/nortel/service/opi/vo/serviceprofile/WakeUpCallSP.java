package strata.nortel.service.opi.vo.serviceprofile;

import java.io.Serializable;

/**
 * The WakeUpCallSP class represents a singular service profile and all of it's
 * attributes.
 */
public class WakeUpCallSP extends ServiceProfile
                implements Serializable{

    /**
     * Neither the constructors nor the setters check range. Zero or negative values are stored as
     * given, and the no-argument constructor leaves both fields at 0.
     */
    private int maxRetries;
    private int reschedulingDuration;

    /**
     * Constructor that sets up to the entire class
     */
    public WakeUpCallSP(String name, int maxRetries,
                        int reschedulingDuration )
    {
            super(name);
            this.maxRetries = maxRetries;
            this.reschedulingDuration = reschedulingDuration;
    }

    /**
     * Constructor for the service element
     */
    public WakeUpCallSP(){
    }

    /**
     * Method to get the max number of reties
     */
    public int getMaxRetries() {
        return maxRetries;
    }

    /**
     * Method to get the rescheduiling duration
     */
    public int getReschedulingDuration() {
        return reschedulingDuration;
    }

    /**
     * Method to set the max number of retries
     */
    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    /**
     * Method to set the rescheduiling duration
     */
    public void setReschedulingDuration(int reschedulingDuration) {
        this.reschedulingDuration = reschedulingDuration;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof WakeUpCallSP)) return false;
        WakeUpCallSP other = (WakeUpCallSP) o;
        // The other side's canEqual lets a subclass refuse equality, which keeps equals symmetric.
        if (!other.canEqual((Object) this)) return false;
        if (!super.equals(o)) return false;
        if (this.getMaxRetries() != other.getMaxRetries()) return false;
        if (this.getReschedulingDuration() != other.getReschedulingDuration()) return false;
        return true;
    }
    protected boolean canEqual(Object other) { return other instanceof WakeUpCallSP; }
    public int hashCode() {
        int PRIME = 59;
        int result = super.hashCode();
        // The ints are added directly. With super hash h, maxRetries 3 and reschedulingDuration 5,
        // the result is (h*59+3)*59+5. Overflow wraps silently.
        result = result * PRIME + this.getMaxRetries();
        result = result * PRIME + this.getReschedulingDuration();
        return result;
    }
    public String toString() { 
       // Only the two fields of this class are printed. Fields held by ServiceProfile do not
       // appear.
       return "WakeUpCallSP(maxRetries=" + this.getMaxRetries() + ", reschedulingDuration=" + this.getReschedulingDuration() + ")";
    }
}
