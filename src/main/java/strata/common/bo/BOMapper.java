package strata.common.bo;

import java.util.HashMap;
import java.util.Map;

/**
 * The visitor will create a map based on the primary key of the object.  This
 * provides an implementation that can map all the BOs so we can relate
 * references to them.
 */
public class BOMapper extends BOVisitor {
    // =========================================================================
    //  Data Members
    // =========================================================================

    /**
     * Maps primary key ==> object
     */
    Map map = new HashMap(100);


//  =========================================================================
//  Methods from BOVisitor
//  =========================================================================

    /**
     * Indexes all the BOs based on their primary keys so the references in the graph can
     * be resolved.
     */
    public boolean visit(BO bo) {
        // BOKey shown here does not override equals or hashCode, so unless a key subclass does,
        // lookups need the very same key instance. A later BO with an equal key replaces the
        // earlier one.
        map.put(bo.getBOKey(), bo);
        return true;
    }


//  =========================================================================
//  Public Methods
//  =========================================================================

    public Map getMap() {
        return map;
    }
}
