/*
 * Keys an AtdSchedulePeriod by an integer sid, which its getInfoObject sends out as the period
 * SID.
 */
package strata.common.bo.atd;

import strata.common.bo.BOKey;

public class AtdSchedulePeriodBOKey extends BOKey {

    static final long serialVersionUID = -514413188488959615L;
    public int periodSID;

    public AtdSchedulePeriodBOKey() {
    }

    public AtdSchedulePeriodBOKey(int periodSID) {
        this.periodSID = periodSID;
    }

    public int getID() {
        return periodSID;
    }

    /**
     * Changes the sid in place, without setting the period's modified flag.
     */
    public void setBoKey(int periodSID) {
        this.periodSID = periodSID;
    }
}
