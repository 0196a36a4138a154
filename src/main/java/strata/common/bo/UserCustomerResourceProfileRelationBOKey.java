/*
 * Composite key joining a user to a customer resource profile. The relation object stores it as
 * its key and reads pkUser from it to load the User behind it.
 */
package strata.common.bo;

public class UserCustomerResourceProfileRelationBOKey extends BOKey {
    static final long serialVersionUID = -6966709582548409682L;

    public Integer pkUser;
    public Integer pkCustResourceProf;

    /**
     * Leaves both keys null. The relation's toString calls toString on each, so set both first.
     */
    public UserCustomerResourceProfileRelationBOKey() { }
    
    public UserCustomerResourceProfileRelationBOKey(Integer pkUser, Integer pkCustResourceProf) { 
        this.pkUser = pkUser;
        this.pkCustResourceProf = pkCustResourceProf;
    }
    
    public Integer getPkUser() {
        return pkUser;
    }
    
    public void setPkUser(Integer pkUser) {
        this.pkUser = pkUser;
    }
    
    public Integer getPkCustResourceProf() {
        return pkCustResourceProf;
    }

    public void setPkCustResourceProf(Integer pkCustResourceProf) {
        this.pkCustResourceProf = pkCustResourceProf;
    }
}
