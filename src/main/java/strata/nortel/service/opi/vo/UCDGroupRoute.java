/*
 * Describes one routing rule for a UCD group: which incoming DNs it applies to, where calls go,
 * how long they ring and whether time blocks apply. Most state is plain bean fields. The exception
 * is ringIndefinitely, which only setNumberOfRings can change. equals and hashCode cover all
 * eleven fields and compare the two DN arrays by content.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

public class UCDGroupRoute implements Serializable {

    private String          name;
    private boolean         active;
    /**
     * Both DN arrays are stored and returned by reference. Edits a caller makes after setting them
     * change this route's equality and hash.
     */
    private String[]        incomingDNs;
    private boolean         includeAnonymousCallers;
    private boolean         incomingTypeActive;
    private String[]        destinationDNs;
    /**
     * This starts true while the other flags start false, so a new route rings simultaneously
     * until told otherwise.
     */
    private boolean         ringSimultaneously = true;
    /**
     * -1 is the only value that marks unlimited ringing, and the default is 0.
     */
    private int             numberOfRings;
    /**
     * There is no setter for this flag. It changes only inside setNumberOfRings, which keeps it in
     * step with numberOfRings.
     */
    private boolean         ringIndefinitely;
    private boolean         timeBlocksEnabled;
    private TimeBlockGroup  timeBlockGroup;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public boolean isActive() {
        return active;
    }
    public void setActive(boolean active) {
        this.active = active;
    }
    public boolean isIncludeAnonymousCallers() {
        return includeAnonymousCallers;
    }
    public void setIncludeAnonymousCallers(boolean includeAnonymousCallers) {
        this.includeAnonymousCallers = includeAnonymousCallers;
    }
    public String[] getIncomingDNs() {
        return incomingDNs;
    }
    public void setIncomingDNs(String[] incomingDNs) {
        this.incomingDNs = incomingDNs;
    }
    public boolean isIncomingTypeActive() {
        return incomingTypeActive;
    }
    public void setIncomingTypeActive(boolean incomingTypeActive) {
        this.incomingTypeActive = incomingTypeActive;
    }
    public String[] getDestinationDNs() {
        return destinationDNs;
    }
    public void setDestinationDNs(String[] destinationDNs) {
        this.destinationDNs = destinationDNs;
    }
    public int getNumberOfRings() {
        return numberOfRings;
    }
    /**
     * The count is stored as given, and the flag is recomputed on every call. setNumberOfRings(-1)
     * makes isRingIndefinitely true. A later setNumberOfRings(3) or 0 turns it false again.
     */
    public void setNumberOfRings(int numberOfRings) {
        this.numberOfRings = numberOfRings;
        if (numberOfRings == -1) {
            this.ringIndefinitely = true;
        } else {
            this.ringIndefinitely = false;
        }
    }
    public boolean isRingSimultaneously() {
        return ringSimultaneously;
    }
    public void setRingSimultaneously(boolean ringSimultaneously) {
        this.ringSimultaneously = ringSimultaneously;
    }
    public boolean isTimeBlocksEnabled() {
        return timeBlocksEnabled;
    }
    public void setTimeBlocksEnabled(boolean timeBlocksEnabled) {
        this.timeBlocksEnabled = timeBlocksEnabled;
    }
    public boolean isRingIndefinitely() {
        return ringIndefinitely;
    }
    public TimeBlockGroup getTimeBlockGroup() {
        return timeBlockGroup;
    }
    public void setTimeBlockGroup(TimeBlockGroup timeBlockGroup) {
        this.timeBlockGroup = timeBlockGroup;
    }
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (active ? 1231 : 1237);
        // Arrays.hashCode returns 0 for a null array and otherwise hashes the elements in order.
        result = prime * result + Arrays.hashCode(destinationDNs);
        result = prime * result + (includeAnonymousCallers ? 1231 : 1237);
        result = prime * result + Arrays.hashCode(incomingDNs);
        result = prime * result + (incomingTypeActive ? 1231 : 1237);
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        // The raw int goes in directly, so -1 adds -1 at this step. Sums that overflow wrap around
        // as int arithmetic does.
        result = prime * result + numberOfRings;
        result = prime * result + (ringIndefinitely ? 1231 : 1237);
        result = prime * result + (ringSimultaneously ? 1231 : 1237);
        result = prime * result
                + ((timeBlockGroup == null) ? 0 : timeBlockGroup.hashCode());
        result = prime * result + (timeBlocksEnabled ? 1231 : 1237);
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass means a subclass instance never equals a plain UCDGroupRoute.
        if (getClass() != obj.getClass())
            return false;
        UCDGroupRoute other = (UCDGroupRoute) obj;
        if (active != other.active)
            return false;
        // Arrays.equals compares element by element in order. The same destinations listed in a
        // different order are unequal.
        if (!Arrays.equals(destinationDNs, other.destinationDNs))
            return false;
        if (includeAnonymousCallers != other.includeAnonymousCallers)
            return false;
        if (!Arrays.equals(incomingDNs, other.incomingDNs))
            return false;
        if (incomingTypeActive != other.incomingTypeActive)
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (numberOfRings != other.numberOfRings)
            return false;
        if (ringIndefinitely != other.ringIndefinitely)
            return false;
        if (ringSimultaneously != other.ringSimultaneously)
            return false;
        // This defers to TimeBlockGroup's equals once both sides are non-null. Both null counts as
        // a match.
        if (timeBlockGroup == null) {
            if (other.timeBlockGroup != null)
                return false;
        } else if (!timeBlockGroup.equals(other.timeBlockGroup))
            return false;
        if (timeBlocksEnabled != other.timeBlocksEnabled)
            return false;
        return true;
    }


}
