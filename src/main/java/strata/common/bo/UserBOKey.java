package strata.common.bo;

/**
 * Key object for a User.
 */
public class UserBOKey extends BOKey {
    static final long serialVersionUID = -4291785084539432419L;

    /**
     * Stays null when the no-argument constructor is used.
     */
    public Integer pkUser;
    
    /** Create an empty key. */
    public UserBOKey() { }
    
    /**
     * Create a key with the given Integer primary key.
     */
    public UserBOKey(Integer pk_User) {
        this.pkUser = pk_User;
    }

    /**
     * Return the Pk of the User associated with this key.
     */
    public Integer getPkUser() {
        return pkUser;
    }
}
