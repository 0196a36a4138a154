package strata.common.transactionManager.tm;

import java.util.ArrayList;

import javax.transaction.Status;

/**
 * One transaction of the Strata transaction manager: its status (javax.transaction.Status values),
 * the TransactionResources enlisted in it, in the order they were first enlisted, and a counter
 * that the jobs may use (Transactions.updateCounter/getCounter).
 */
public class GlobalTransaction {

	/** Counter kept for the jobs running in this transaction. */
	public int cnt = 0;

	private final String id;

	private int status = Status.STATUS_ACTIVE;

	private final ArrayList<TransactionResource> enlistedResources = new ArrayList<TransactionResource>();

	public GlobalTransaction(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Adds the resource to this transaction. A resource already enlisted stays once, in its first
	 * place, so a resource that runs again (as in a rollback) is not listed twice.
	 */
	public void enlist(TransactionResource resource) {
		for (TransactionResource enlisted : enlistedResources) {
			if (enlisted == resource) {
				return;
			}
		}
		enlistedResources.add(resource);
	}

	/**
	 * @return the resources enlisted in this transaction (the list itself, not a copy)
	 */
	public ArrayList<TransactionResource> getEnlistedResources() {
		return enlistedResources;
	}

	public String toString() {
		return "GlobalTransaction[" + id + ", status=" + status + ", resources=" + enlistedResources.size() + "]";
	}
}
