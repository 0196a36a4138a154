package strata.pswitch.dms100;

import strata.common.bo.CustomerGroup;
import strata.pswitch.BasicTableEditAction;

/**
 * Support for adding,modifying,and deleting from BNMCUST table.
 * 
 */
public class BNMCUSTTableEditAction extends BasicTableEditAction {
    private CustomerGroup custGroup;

    /**
     * Set only by the three-argument constructor; null otherwise.
     */
    private String customerName;
    /** 
     * Create a table edit action record for the switch of the given
     * customer group.
     * 
     * @param custGroup the customer group
     * @param actionTypeCode the action type
     */
    public BNMCUSTTableEditAction(final CustomerGroup custGroup, final int actionTypeCode) {
        // The switch comes from the customer group, so custGroup must not be null.
        super(custGroup.getPkSwitch(), actionTypeCode);
        this.custGroup = custGroup;
    }

    public BNMCUSTTableEditAction(final String customerName, final CustomerGroup custGroup,
            final int actionTypeCode) {
        super(custGroup.getPkSwitch(), actionTypeCode);
        this.custGroup = custGroup;
        this.customerName = customerName;
    }

    /** @return the customer group from this record */
    public CustomerGroup getCustomerGroup() {
        return custGroup;
    }

    public String getCustomerName() {
        return customerName;
    }

}
