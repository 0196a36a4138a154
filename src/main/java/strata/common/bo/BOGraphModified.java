package strata.common.bo;

import strata.common.service.log.Log;

/**
 * Visitor that records whether any BO in the visited graph is modified, optionally
 * logging each modified BO.
 */

public class BOGraphModified extends BOVisitor {
    private boolean graphModified;
    private boolean verbose;

    public BOGraphModified(boolean verbose) {
        this.verbose = verbose;
    }

    public boolean graphModified() {
        return graphModified;
    }


    public boolean visit(BO bo) {
        // Accumulates with OR: once true, it stays true for the life of this visitor, so a fresh
        // instance is needed for each check.
        graphModified |= bo.isModified();

        if (verbose && bo.isModified()) {
            Log.debug("C3CD00065-ModifiedBO: " + bo.dumpStructure());
        }

        return true;
    }
}
