package strata.common.bo;

/**
 * This is the base class for a visitor for business objects.  It is the basis for the graph traversal
 * and transformation operations that will happen on the business object graph. Visitor
 * operations allow the transformation of the business object graph.  A typical example would be
 * to actualize soft reference references amongst those components that support it, resetting their
 * cached references to the objects themselves.
 * <p/>
 * Visitors allow transactional operations like cloning and persistence to traverse the graph in
 * in such a way that the actually code for doing the cloning or the persistence for a particular BO subclass
 * can be invisible to the visitor.  Thus, the mechanics of handling the kinds of children nested inside the
 * parent will be dependent on the implementation of each BO.
 * <p/>
 * Some details, like how to handle children, need not be known at this level and should instead be handled
 * by the relevant subclass.
 *
 * @see BO#acceptVisitor
 **/

public abstract class BOVisitor {

//  =========================================================================
//  Data members
//  =========================================================================

    protected boolean visitParents = true;
//  =========================================================================
//  Methods to be overridden
//  =========================================================================

    /**
     * This is the basic design pattern implementation. Each Visitor implements
     * its operation over the BO passed in.
     *
     * @param bo the BO being visited
     * @return the result of the visit
     * @throws BOVisitorException when a problem is encountered by the visitor
     */

    public abstract boolean visit(BO bo) throws BOVisitorException;

//  =========================================================================
//  Accessor Methods
//  =========================================================================

    /**
     * Should parents be visited by this visitor? The default is true.
     *
     * @return true if parents are to be visited
     */
    public boolean visitParents() {
        // Subclasses can turn this off. BODeletionMarker and BOQueryVisitor default to false.
        return visitParents;
    }


    /**
     * Sets whether or not parents are to be visited by this visitor.
     *
     * @param value the value to set the control flag to.
     */

    public void setVisitParents(boolean value) {
        // Call this in a subclass constructor, before visiting starts.
        visitParents = value;
    }
}
