package strata.common.bo;

import java.util.Collection;
import java.util.Set;

import strata.util.UnsortedTreeSet;

/**
 * Use this visitor to walk a business object graph and submit each BO to
 * the filter for evaluation.  If the filter passes, it will become part of this
 * collection.  The BOQueryVisitor's result can then be interrogated using its
 * getResult() method.
 **/

public class BOQueryVisitor extends BOVisitor {
    // =========================================================================
    //  Data Members
    // =========================================================================

    BOFilter filter;
	Set result = new UnsortedTreeSet();

//  =========================================================================
//  Constructors
//  =========================================================================

    /**
     * Construct with a filter to use.
     */
    public BOQueryVisitor(BOFilter filter) {
        this.filter = filter;
        // Parents are not visited by default, so the query covers only the BO and what it reaches
        // downward.
        setVisitParents(false);
    }

    /**
     * Construct with a filter to use and the parents visiting scheme.
     */
    public BOQueryVisitor(BOFilter filter, boolean visitParents) {
        this(filter);
        setVisitParents(visitParents);
    }


    /**
     * Places the BO into the result collection based on the filter passed in to the constructor.
     */
    public boolean visit(BO bo) throws BOVisitorException {
		// filter must not be null. Results keep accumulating across graphs visited with the same
		// instance.
		if (filter.meetsCriteria(bo)) {
			result.add(bo);
		}

		// Always returns true.
		return true;
	}

//  =========================================================================
//  Public Methods
//  =========================================================================

    /**
     * returns the result of the query.  The collection will contain references
     * for the objects that met the criteria.
     */
    public Collection getResult() {
        // Returns the live result set, not a copy.
        return result;
    }
}
