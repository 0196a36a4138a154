/*
 * Holds the integer sid that keys an AtdBehavior, which reads it back through getID.
 */
package strata.common.bo.atd;

import strata.common.bo.BOKey;

public class AtdBehaviorBOKey extends BOKey {

    static final long serialVersionUID = -514413188488959615L;
    public int atdBehaviorSID;

    /**
     * Leaves the sid at zero; the no-argument AtdBehavior constructor builds its key this way.
     */
    public AtdBehaviorBOKey() {
    }

    public AtdBehaviorBOKey(int atdBehaviorSID) {
        this.atdBehaviorSID = atdBehaviorSID;
    }

    public int getID() {
        return atdBehaviorSID;
    }

    public void setBoKey(int atdBehaviorSID) {
        this.atdBehaviorSID = atdBehaviorSID;
    }
}
