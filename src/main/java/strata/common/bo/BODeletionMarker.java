package strata.common.bo;

/**
 * This visitor will traverse the business object graph and mark for deletion all the objects
 * it encounters.
 */

public class BODeletionMarker extends BOVisitor {
    private boolean deletionValue;

    /**
     * If true then the visitor will mark the objects for deletion, otherwise it will
     * mark them as non-deleted.
     */

    public BODeletionMarker(boolean value) {
        deletionValue = value;
        // Parents are not visited by default, so only the BO and what it reaches downward get the
        // flag.
        setVisitParents(false);
    }

    public BODeletionMarker(boolean deletionValue, boolean visitParents) {
        this.deletionValue = deletionValue;
        setVisitParents(visitParents);
    }


    public boolean visit(BO bo) {
        bo.setIsDeleted(deletionValue);
        // Always returns true.
        return true;
    }
}
