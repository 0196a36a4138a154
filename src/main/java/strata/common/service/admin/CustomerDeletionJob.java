package strata.common.service.admin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.Customer;
import strata.util.AbstractJob;

/**
 * Deletes a customer: run by name through the "Job" service (CustomerPanel, AdminServiceImpl.deleteCustomer)
 * with the customer key as a String under PK_CUSTOMER. Every dependency of the customer, explicit and
 * implicit, is purged in deletion sequence, then the customer is deleted and uncached.
 */
public class CustomerDeletionJob extends AbstractJob {

	static final long serialVersionUID = 1L;

	public CustomerDeletionJob() {
	}

	public void execute() throws Exception {
		Integer pkCustomer = Integer.valueOf(getParameter("PK_CUSTOMER"));
		AdminManager adminManager = AdminManager.getAdminManager();
		Customer cust = adminManager.getCustomer(pkCustomer);
		if (cust == null) {
			throw new Exception("Customer " + pkCustomer + " not found");
		}
		emitSystemMessage("Deleting customer " + cust.getCustomerName(), 10);

		CustomerDependencyManager depManager = CustomerDependencyManager.instance();
		List refs = new ArrayList(depManager.computeExplicitCustomerDependencyTOs(pkCustomer));
		refs.addAll(depManager.computeImplicitCustomerDependencyTOs(pkCustomer));
		Collections.sort(refs, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((CustomerDependencyTO) o1).getDeletionSequence().compareTo(((CustomerDependencyTO) o2).getDeletionSequence());
			}
		});
		Iterator i = refs.iterator();
		while (i.hasNext()) {
			CustomerDependencyTO ref = (CustomerDependencyTO) i.next();
			depManager.getCustomerDependency(ref.getName()).purgeDependency(pkCustomer);
		}
		emitSystemMessage("Dependencies of customer " + cust.getCustomerName() + " removed", 50);

		adminManager.deleteAndUninstall(cust);

		emitSystemMessage("Customer " + cust.getCustomerName() + " deleted", 100);
		statusListener.setComplete(true, null);
	}
}
