package strata.common.bo;

/**
 * Key for IAD
 *
 * @see strata.common.bo.BOKey
 */
public class IADBOKey extends BOKey {

    static final long serialVersionUID = -7147390232295092077L;

    /**
     * Key of the IAD
     */
    public Integer iadSID;

    /**
     * Leaves iadSID null until it is set.
     */
    public IADBOKey() {
    }

    public IADBOKey(Integer iadSID) {
        this.iadSID = iadSID;
    }

}
