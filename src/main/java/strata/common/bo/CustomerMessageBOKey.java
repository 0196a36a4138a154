/*
 * Identifies a message for a single customer: the message id goes to the PublishedMessageBOKey
 * constructor, and the customer id is kept in its own public field.
 */
package strata.common.bo;

public class CustomerMessageBOKey extends PublishedMessageBOKey {

    static final long serialVersionUID = 2696587241136089642L;

    public CustomerMessageBOKey() {
        super() ;
    }

    public CustomerMessageBOKey(Integer pkCustomer) {
        // Passes a null message id, so only the customer id is set.
        this(pkCustomer, null) ;
    }
    public CustomerMessageBOKey(Integer pkCustomer, Integer pkMessage) {
        super(pkMessage) ;
        this.pkCustomer = pkCustomer ;
        
    }
    public Integer getPKCustomer() {
        return pkCustomer ;
    }
    
    public Integer pkCustomer ;
}
