/*
 * Holds an array of conference records together with a flag saying whether the response was
 * complete, and gives the pair value equality. Both equals and hashCode compare the array element
 * by element through Arrays, so two wrappers holding different arrays with equal elements are
 * equal. The array is stored and handed back as the same reference, so changes made through
 * getConferences show in this object and in its hash.
 */
package strata.nortel.service.opi.vo;

import com.nortelnetworks.ws.meetme.MeetMeMASConfDO;

import java.io.Serializable;
import java.util.Arrays;

/**
 * This object is a wrapper for MAS Conf Results. Use this to wrap MeetMeMASConfDO[] and isResponseComplete if necessary.
 *
 */
public class MeetMeMASConfResultsData implements Serializable {
    static final long serialVersionUID = -7923616967389199106L;

    /**
     * Null is allowed: Arrays.hashCode gives 0 for it, and Arrays.equals treats two null arrays as
     * equal.
     */
    private MeetMeMASConfDO[] conferences;
    private boolean responseComplete;
    
    
    /**
     * @return the conferences
     */
    public MeetMeMASConfDO[] getConferences() {
        return conferences;
    }
    /**
     * @param conferences the conferences to set
     */
    public void setConferences(MeetMeMASConfDO[] conferences) {
        this.conferences = conferences;
    }
    /**
     * @return the responseComplete
     */
    public boolean isResponseComplete() {
        return responseComplete;
    }
    /**
     * @param responseComplete the responseComplete to set
     */
    public void setResponseComplete(boolean responseComplete) {
        this.responseComplete = responseComplete;
    }
    
    /**
     * Leaves conferences null and responseComplete false until the setters are called.
     */
    public MeetMeMASConfResultsData(){  }
    /**
     * @param conferences
     * @param responseComplete
     */
    public MeetMeMASConfResultsData(MeetMeMASConfDO[] conferences,
            boolean responseComplete) {
        this.conferences = conferences;
        this.responseComplete = responseComplete;
    }
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(conferences);
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false, so the flag
        // always changes the hash.
        result = prime * result + (responseComplete ? 1231 : 1237);
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        MeetMeMASConfResultsData other = (MeetMeMASConfResultsData) obj;
        if (!Arrays.equals(conferences, other.conferences)) {
            return false;
        }
        if (responseComplete != other.responseComplete) {
            return false;
        }
        return true;
    }
    @Override
    public String toString() {
        // The array and the flag appear twice, once read from the fields and once through the
        // getters.
        return "MeetMeMASConfResultsData [conferences="
                + Arrays.toString(conferences) + ", responseComplete="
                + responseComplete + ", getConferences()="
                + Arrays.toString(getConferences()) + ", isResponseComplete()="
                + isResponseComplete() + "]";
    }
    
    
}
