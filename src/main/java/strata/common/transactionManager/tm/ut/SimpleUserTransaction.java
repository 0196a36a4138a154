package strata.common.transactionManager.tm.ut;

import java.util.ArrayList;
import java.util.Properties;

import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import strata.common.transactionManager.tm.GlobalTransaction;
import strata.common.transactionManager.tm.SimpleTransactionManager;
import strata.common.transactionManager.tm.TransactionResource;

/**
 * The user transaction of one thread (Transactions keeps it in a ThreadLocal). It hands
 * begin/commit/rollback to its own SimpleTransactionManager, and enlists TransactionResources in
 * the current GlobalTransaction.
 */
public class SimpleUserTransaction implements UserTransaction {

	private final SimpleTransactionManager transactionManager;

	/**
	 * @param props the transaction properties of the job (TMGR.id names the manager)
	 */
	public SimpleUserTransaction(Properties props) {
		transactionManager = new SimpleTransactionManager(props);
	}

	public SimpleTransactionManager getTransactionManager() {
		return transactionManager;
	}

	public void begin() throws NotSupportedException, SystemException {
		transactionManager.begin();
	}

	public void commit() throws RollbackException, IllegalStateException, SystemException {
		transactionManager.commit();
	}

	public void rollback() throws IllegalStateException, SystemException {
		transactionManager.rollback();
	}

	public void setRollbackOnly() throws IllegalStateException, SystemException {
		transactionManager.setRollbackOnly();
	}

	public int getStatus() throws SystemException {
		return transactionManager.getStatus();
	}

	/**
	 * There is no timeout: a transaction lasts until it is committed.
	 */
	public void setTransactionTimeout(int seconds) throws SystemException {
	}

	/**
	 * Enlists the resource in the current transaction.
	 *
	 * @throws IllegalStateException when no transaction has been begun
	 */
	public void enlist(TransactionResource resource) {
		currentTransaction().enlist(resource);
	}

	/**
	 * @return the resources enlisted in the current transaction
	 * @throws IllegalStateException when no transaction has been begun
	 */
	public ArrayList<TransactionResource> getEnlistedResources() {
		return currentTransaction().getEnlistedResources();
	}

	private GlobalTransaction currentTransaction() {
		GlobalTransaction txn = null;
		try {
			txn = transactionManager.getTransaction();
		} catch (SystemException e) {
			// the manager keeps its transaction in memory and does not throw this
		}
		if (txn == null) {
			throw new IllegalStateException("No transaction has been begun");
		}
		return txn;
	}
}
