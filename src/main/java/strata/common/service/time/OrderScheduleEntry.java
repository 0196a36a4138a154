/*
 * Treats an order schedule entry as on hold when its customer is set to suspend orders, or when
 * the base entry is on hold.
 */
package strata.common.service.time;

import strata.common.bo.CustomerSummary;
import strata.common.bo.ScheduleBOKey;
import strata.common.service.admin.AdminManager;

public class OrderScheduleEntry extends ActionEntry {
	
    public OrderScheduleEntry() {
    }

    public OrderScheduleEntry(ScheduleBOKey boKey) {
        super(boKey);
    }
    
	public boolean isOnHold() {
		
		// Check Customer level
		CustomerSummary custSummary = AdminManager.getAdminManager().getCustomerSummary(getPkCustomer());
        boolean suspended = custSummary.getCentrexCustomerParameters().isSuspendOrders();
        // When orders are suspended, the base on-hold check is skipped by the short-circuit or.
        return (suspended || super.isOnHold());
	}

    public long nextTrigger() {
		return super.nextTrigger();
	}

}
