/*
 * Key that identifies a swap action by an int SID. Equality requires the other key to be a
 * SwapActionBOKey and compares only that SID.
 */
package strata.common.bo;

public class SwapActionBOKey extends BOKey {

    static final long serialVersionUID = 7221294983549846161L;

    public int swapActionSID;

    public SwapActionBOKey() {
    }

    public SwapActionBOKey(int pk) {
        this.swapActionSID = pk;
    }

    public boolean equals(BOKey key) {
        return (key instanceof SwapActionBOKey) &&
                this.swapActionSID == ((SwapActionBOKey) key).swapActionSID;
    }

    public int getSID() {
        return this.swapActionSID;
    }
}
