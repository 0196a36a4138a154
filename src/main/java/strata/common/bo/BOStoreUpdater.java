package strata.common.bo;

import java.util.HashMap;

/**
 * The visitor updates BOs after a store: non-persistent BOs take on their
 * generated keys and are marked persistent, and every BO is marked unmodified
 * and has its deleted BOs removed.
 */
public class BOStoreUpdater extends BOVisitor {
//  =========================================================================
//  Data Members
//  =========================================================================

    private HashMap keyList;

//  =========================================================================
//  Constructors
//  =========================================================================


    public BOStoreUpdater() {
    }


    /**
     * Maps each BO's key ID to the key generated for it during the store. With the no-arg
     * constructor this is null, which fits only graphs whose BOs are all persistent.
     */
    public BOStoreUpdater(HashMap keyList) {
        this.keyList = keyList;
    }

//  =========================================================================
//  Methods from BOVisitor
//  =========================================================================

    /**
     * Copies the stored key, looked up by the BO's key ID, into a non-persistent BO
     * and propagates it to its children.
     */


    public boolean visit(BO bo) {
        if (!bo.isPersistent()) {
            // Parent keys are applied first, so fields from the stored key, copied next, override
            // the propagated ones.
            bo.propagateKeyFromParents();

            BOKey key = (BOKey) keyList.get(bo.getBOKey().getKeyID());

            // Without a stored key, the BO is still marked persistent below.
            if (key != null) {
                bo.getBOKey().copyFields(key);
                bo.propagateKeyToChildren();
            }

            bo.setIsPersistent(true);
        }
	    // Applies to every BO, persistent or not.
	    bo.setIsModified(false);
	    bo.removeDeletedBOs();

        return true;
    }
}
