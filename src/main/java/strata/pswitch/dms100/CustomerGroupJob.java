/*
 * Reads the parameters, changes the customer's group list in memory, then marks the customer
 * modified and stores it. Every path ends in finish, which sets the exit status and message and
 * moves the job to PROCESSED.
 */
package strata.pswitch.dms100;

import java.util.Iterator;

import strata.common.bo.Customer;
import strata.common.bo.CustomerGroup;
import strata.common.service.admin.AdminManager;
import strata.common.service.job.SwitchJob;
import strata.common.service.log.Log;
import strata.util.NumberUtil;
import strata.util.StringUtil;

/**
 * Web service job that gives a customer a customer group of a switch or takes it away, as the
 * administrator's customer group list does. Parameters: "Switch", "CustomerGroup" (the group's
 * name), "Customer" (the customer's key) and "Action" ("add" or "delete").
 */
public class CustomerGroupJob extends SwitchJob
{
    public static final String ADD = "add";
    public static final String DELETE = "delete";

    public static final int MISSING_PARAMETER = 9901;
    public static final int UNKNOWN_CUSTOMER_GROUP = 9902;
    public static final int INVALID_ACTION = 9903;

    public CustomerGroupJob()
    {
        super();
    }

    public void execute()
    {
        setState(RUNNING);
        String groupName = getParameter("CustomerGroup");
        String action = getParameter("Action");
        Integer pkCustomer = NumberUtil.getInteger(getParameter("Customer"));
        // Action is not checked here, so a missing action gets past this point and ends in
        // INVALID_ACTION.
        if (pkSwitch == null || pkCustomer == null || StringUtil.isEmpty(groupName)) {
            finish(MISSING_PARAMETER, "Switch, Customer and CustomerGroup are required");
            return;
        }
        try {
            Customer customer = AdminManager.getAdminManager().getCustomer(pkCustomer);
            // The action matches in any case, so "ADD" works, while a null action matches neither
            // branch.
            if (ADD.equalsIgnoreCase(action)) {
                // Builds a new group without looking for one of the same name already on the
                // customer.
                CustomerGroup group = new CustomerGroup(groupName, pkSwitch);
                group.setPkCustomer(pkCustomer);
                group.setSwitchName(getSwitchID());
                customer.addCustomerGroupToList(group);
            }
            else if (DELETE.equalsIgnoreCase(action)) {
                CustomerGroup group = null;
                for (Iterator i = customer.getCustomerGroups(pkSwitch).iterator(); i.hasNext();) {
                    CustomerGroup cg = (CustomerGroup) i.next();
                    // Names are compared with case, unlike the action; if several groups match,
                    // the loop keeps the last one.
                    if (groupName.equals(cg.getCustomerGroup())) {
                        group = cg;
                    }
                }
                if (group == null) {
                    finish(UNKNOWN_CUSTOMER_GROUP, "Unknown customer group " + groupName);
                    return;
                }
                customer.deleteCustomerGroupFromList(group);
            }
            else {
                finish(INVALID_ACTION, "Action must be add or delete");
                return;
            }
            // Reached only after the add or delete succeeded, so failed requests store nothing.
            customer.setIsModified(true);
            customer.store();
            // Success is exit status 0 with no message.
            finish(0, null);
        }
        catch (Exception e) {
            Log.error(e, "Error running customer group job for " + groupName);
            // Any exception, including a failure to load or store the customer, ends as
            // SWITCH_ERROR with the exception's message.
            finish(SWITCH_ERROR, e.getMessage());
        }
    }

    private void finish(int status, String message)
    {
        setExitStatus(status);
        setExitStatusMessage(message);
        setState(PROCESSED);
    }
}
