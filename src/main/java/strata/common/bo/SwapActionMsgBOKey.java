/*
 * Key holding the int SID of a swap action message; the no-argument form leaves the SID at 0.
 */
package strata.common.bo;

public class SwapActionMsgBOKey extends BOKey {

    static final long serialVersionUID = 432651440451305120L;

    public int swapActionMsgSID;
    
    public SwapActionMsgBOKey() {
    }

    public SwapActionMsgBOKey(int sid) {
        this.swapActionMsgSID = sid;
    }
}
