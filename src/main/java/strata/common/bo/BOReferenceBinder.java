package strata.common.bo;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The visitor will test the references for each BO it encounters and set
 * them.
 */
public class BOReferenceBinder extends BOVisitor {
	// =========================================================================
	//  Data Members
	// =========================================================================

	private Map map;
    /**
     * Ensures each BO is bound only once, even when the traversal reaches it along several paths.
     * Membership relies on the BO's equals and hashCode.
     */
    Set visited = new HashSet();

//  =========================================================================
//  Constructor
//  =========================================================================

	public BOReferenceBinder(Map map) {
		this.map = map;
	}

//  =========================================================================
//  Methods from BOVisitor
//  =========================================================================

    /**
     * Matches the references in the BOs to each other and changes to the actual object references.
     */
    public boolean visit(BO bo) {
        if (!visited.contains(bo)) {
            // Binds against the key-to-BO map, as BOMapper produces.
            bo.establishReferences(map);
            visited.add(bo);
        }

        return true;
    }

//  =========================================================================
//  Public Methods
//  =========================================================================

	public Map getMap() {
		return map;
	}
}
