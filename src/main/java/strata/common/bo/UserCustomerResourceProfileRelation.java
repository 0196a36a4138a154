package strata.common.bo;

import strata.ws.c3cAdmin.admin.AdminUserInfo;

/**
 * This an intermediary object and is used for Many-to-Many relation between a CustomerResourceProfile and
 * a User object
 * @stereotype model
 */
public class UserCustomerResourceProfileRelation extends ModelBO {
    static final long serialVersionUID = -5499400008516433786L;
    
    /**
     * Create a new UserCustomerResourceProfileRelation with the given key.
     * @param boKey 
     */
    public UserCustomerResourceProfileRelation(UserCustomerResourceProfileRelationBOKey boKey) {
        // A relation built from a key starts as unmodified. A caller that wants it saved must mark
        // it modified itself.
        setBOKey(boKey);
        setIsModified(false);
    }
    
    /** Create a new UserCustomerResourceProfileRelation for the given user and profile.  */
    public UserCustomerResourceProfileRelation(Integer pkUser, Integer pkCustomerResourceProfile) {
        setBOKey(new UserCustomerResourceProfileRelationBOKey(pkUser, pkCustomerResourceProfile));
        this.setIsModified(false);
    }
    
    public AdminUserInfo getAdminUserInfo() throws NoSuchBOException, BOException {
        // Reads the User again on every call. A missing user surfaces as NoSuchBOException.
        User user = (User) BO.read(new UserBOKey(this.getBOKey().pkUser));
        return user.convertToInfoObject();
    }
    
    /**
     * Narrows the return type so callers reach pkUser and pkCustResourceProf without casting.
     */
    public UserCustomerResourceProfileRelationBOKey getBOKey() {
        return (UserCustomerResourceProfileRelationBOKey) super.getBOKey(); 
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer("CustomerResourceProfile: ");
        // Calls toString on both key parts, so a key with either part null throws
        // NullPointerException.
        sb.append("\n--PK_CUSTRESOURCEPROF: " + this.getBOKey().getPkCustResourceProf().toString());
        sb.append("\n--Assigned User: " + this.getBOKey().getPkUser().toString());
        return sb.toString();
    }
}
