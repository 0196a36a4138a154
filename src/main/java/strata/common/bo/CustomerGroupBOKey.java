package strata.common.bo;

/**
 * Primary key for the CustGroup
 *
 */
public class CustomerGroupBOKey extends CustomerBOKey {

    /**
     * Key for a customer group: the customer key plus the group's own database ID.
     */
    static final long serialVersionUID = -5534191211704793977L;

    /** Database ID for a customer group. **/
    public Integer pkCustomerGroup = new Integer(0);

    /**
     * Default Constructor
     */
    public CustomerGroupBOKey() {
    }

    /**
     * Constructor with CustomerGroup ID Integer Object
     *
     * @param pkCustomerGroup
     *            the pkCustomerGroup
     */
    public CustomerGroupBOKey(Integer pkCustomerGroup) {
        super();
        // May be set to null here, whereas the default constructor leaves it at 0.
        this.pkCustomerGroup = pkCustomerGroup;
    }

    /**
     * Returns the pkCustomerGroup
     *
     * @return a Integer
     */
    public Integer getPkCustGroup() {
        return this.pkCustomerGroup;
    }
}
