/*
 * Key for a feature property member, holding a single Integer SID that identifies it; the
 * no-argument form leaves the SID null until it is set or copied in.
 */
package strata.common.bo;

public class BFGFeaturePropertyMemberBOKey extends BOKey {
    // =========================================================================
    // Constants
    // =========================================================================
    static final long serialVersionUID = 8454462032112026651L;

    // =========================================================================
    // Data Members
    // =========================================================================

    public Integer bfgFeaturePropertyMemberSID;

    // =========================================================================
    // Constructors
    // =========================================================================
    public BFGFeaturePropertyMemberBOKey() {

    }

    /**
     * A null sid gives the same state as the no-argument constructor.
     */
    public BFGFeaturePropertyMemberBOKey(Integer sid) {
        bfgFeaturePropertyMemberSID = sid;
    }
}
