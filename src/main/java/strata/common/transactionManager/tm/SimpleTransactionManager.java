package strata.common.transactionManager.tm;

import java.util.Properties;

import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;

import strata.common.service.log.Log;

/**
 * Transaction manager behind one SimpleUserTransaction (one per thread, see Transactions). It
 * holds at most one GlobalTransaction at a time. The work of a transaction is done by its
 * TransactionResources themselves; the manager keeps the transaction's status and resources:
 * <ul>
 * <li>begin starts a new transaction; nested transactions are not supported.</li>
 * <li>rollback marks the transaction rolled back but keeps it, so the resources enlisted so far can
 * still be read and replayed to undo their work (they enlist again while doing so).</li>
 * <li>commit ends the transaction, committed or, after a rollback, rolled back; afterwards there
 * is no transaction until the next begin. A transaction only marked for rollback is rolled back
 * by commit, which then throws RollbackException.</li>
 * </ul>
 * The properties name the manager (TMGR.id); the transaction log settings (TLOG.*) are not used,
 * since nothing is logged outside this process.
 */
public class SimpleTransactionManager {

	private final String managerId;

	private int sequence = 0;

	private GlobalTransaction transaction;

	public SimpleTransactionManager(Properties props) {
		String id = props == null ? null : props.getProperty("TMGR.id");
		this.managerId = id == null ? "TMGR" : id;
	}

	public void begin() throws NotSupportedException, SystemException {
		if (transaction != null && (transaction.getStatus() == Status.STATUS_ACTIVE
				|| transaction.getStatus() == Status.STATUS_MARKED_ROLLBACK)) {
			throw new NotSupportedException("Nested transactions are not supported: " + transaction);
		}
		transaction = new GlobalTransaction(managerId + "-" + (++sequence));
		Log.debug("Transaction started: " + transaction);
	}

	/**
	 * Ends the current transaction. One that was only marked for rollback is rolled back and
	 * reported with a RollbackException; one already rolled back simply ends.
	 */
	public void commit() throws RollbackException, IllegalStateException, SystemException {
		if (transaction == null) {
			throw new IllegalStateException("No transaction to commit");
		}
		GlobalTransaction ended = transaction;
		transaction = null;
		Log.debug("Transaction ended: " + ended);
		if (ended.getStatus() == Status.STATUS_MARKED_ROLLBACK) {
			ended.setStatus(Status.STATUS_ROLLEDBACK);
			throw new RollbackException("Transaction " + ended.getId() + " was marked for rollback");
		}
		if (ended.getStatus() == Status.STATUS_ACTIVE) {
			ended.setStatus(Status.STATUS_COMMITTED);
		}
	}

	public void rollback() throws IllegalStateException, SystemException {
		if (transaction == null) {
			throw new IllegalStateException("No transaction to roll back");
		}
		transaction.setStatus(Status.STATUS_ROLLEDBACK);
		Log.debug("Transaction rolled back: " + transaction);
	}

	public void setRollbackOnly() throws IllegalStateException, SystemException {
		if (transaction == null) {
			throw new IllegalStateException("No transaction to mark for rollback");
		}
		if (transaction.getStatus() == Status.STATUS_ACTIVE) {
			transaction.setStatus(Status.STATUS_MARKED_ROLLBACK);
		}
	}

	public int getStatus() throws SystemException {
		return transaction == null ? Status.STATUS_NO_TRANSACTION : transaction.getStatus();
	}

	/**
	 * @return the current transaction, or null when there is none
	 */
	public GlobalTransaction getTransaction() throws SystemException {
		return transaction;
	}
}
