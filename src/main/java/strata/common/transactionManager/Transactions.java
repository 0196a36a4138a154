package strata.common.transactionManager;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Properties;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import strata.common.service.log.Log;
import strata.common.transactionManager.tm.GlobalTransaction;
import strata.common.transactionManager.tm.TransactionResource;
import strata.common.transactionManager.tm.ut.SimpleUserTransaction;

/** 
 * This class controls access to the Strata transaction manager
 * 
 */
public class Transactions {

	private static ThreadLocal userTransaction = new ThreadLocal();

	public static void commitUserTransaction(boolean checkForNullTransaction) throws RemoteException, SecurityException,
	IllegalStateException, RollbackException, HeuristicMixedException, HeuristicRollbackException, SystemException {
		if ( userTransaction.get() != null ) {
			if (checkForNullTransaction) {
				// Only commit when the transaction manager still holds a transaction
				if (((SimpleUserTransaction)userTransaction.get()).getTransactionManager().getTransaction() != null) {
					((SimpleUserTransaction)userTransaction.get()).commit();	
				}
			} else {
				((SimpleUserTransaction)userTransaction.get()).commit();
			}
		} else {
			throw new IllegalStateException ("Abstract Job trying to commit a UserTransaction that has not been started");
		}
	}

	public static void beginUserTransaction(Properties props) throws RemoteException, 
	NotSupportedException, SystemException {
		if ( userTransaction.get() == null ) {
			userTransaction.set(new SimpleUserTransaction(props));
		}
		((SimpleUserTransaction)userTransaction.get()).begin();
	}

	public static void rollbackUserTransaction() throws RemoteException, SecurityException, IllegalStateException,
	RollbackException, HeuristicMixedException, HeuristicRollbackException, SystemException {
		if ( userTransaction.get() != null ) {
			((UserTransaction)userTransaction.get()).rollback();	
		} else {
			throw new IllegalStateException ("Abstract Job trying to rollback a UserTransaction that has not been started");
		}
	}

	public static int getTransactionStatus() {        
		try {
			UserTransaction ut = (UserTransaction)userTransaction.get();
			return (ut.getStatus());
		} catch (SystemException e) {
			Log.error(e, "Error processing getTransactionStatus");
			//return statusUnknown
			return 5;
		} 
	} 
	
	public static boolean isUserTransactionRollback() {
		UserTransaction ut = (UserTransaction)userTransaction.get();
		try {
			return (ut != null && (ut.getStatus() == Status.STATUS_MARKED_ROLLBACK || ut.getStatus() == Status.STATUS_ROLLING_BACK 
					|| ut.getStatus() == Status.STATUS_ROLLEDBACK));
		} catch (SystemException e) {
			Log.error(e, "Error processing isUserTransactionRollback");
			return false;
		}
	}

	/**
	 * Gets the userTransaction associated with this session.  If the transaction is null, then create a new
	 * one using the specified properties
	 * 
	 * @param props
	 * 			The properties for this current system
	 * 
	 * @return
	 * 			The user transaction for the current user and system.
	 * 
	 * @throws Exception
	 * 		If an error occurrs.
	 */
	public static UserTransaction getUserTransaction(Properties props) throws Exception {
		if ( userTransaction.get() == null ) {
			userTransaction.set(new SimpleUserTransaction(props));
		}
		return ((UserTransaction)userTransaction.get());
	}

	/**
	 * Gets the userTransaction associated with this session (or null if it is not set).
	 * 
	 * @return
	 * 			The user transaction for the current user and system.
	 */
	public static UserTransaction getUserTransaction() {
		return ((UserTransaction)userTransaction.get());
	}

	public static void setTransaction(UserTransaction ut) {
		userTransaction.set(ut);
	}

	/**
	 * This method is used to enlist a TransactionResource into the SimpleUserTransaction which
	 * has been started for the specific thread which task it is running on.  If the transaction
	 * is not started, an exception will be thrown.
	 * 
	 * The actual enlisting of the transaction is done in the SimpleUserTransaction enlist methods.
	 * 
	 * @param resource A TransactionResource that will be enlisted into a transaction.
	 */
	public static void enlist(TransactionResource resource) {
		if(userTransaction.get() !=null ) {
			((SimpleUserTransaction)userTransaction.get()).enlist(resource);
		} else {
			throw new IllegalStateException ("Attempt to enlist a TransactionResource within a UserTransaction that has not been started");			
		}
	}

	/**
	 * This method is used to get transactionResource from the SimpleUserTransaction currently in use.   If the transaction is null,
	 * then something is wrong!   This should only be used for internal purposes.
	 * 
	 * 
	 * @return enlistedResources 		An ArrayList of TransactionResource that have been enlisted into the SimpleUserTransaction
	 * 
	 */
	public static ArrayList<TransactionResource> getEnlistedResources() {
		if(userTransaction.get() !=null ) {
			return ((SimpleUserTransaction)userTransaction.get()).getEnlistedResources();
		} else {
			throw new IllegalStateException ("Attempt to get transactionResources within a UserTransaction that has not been started");			
		}
	}


	/**
     * This method increments the counter in the current global transaction.
	 */
	public static void updateCounter() {
		GlobalTransaction txn;
		try {
			txn = (GlobalTransaction) ((SimpleUserTransaction)userTransaction.get()).getTransactionManager().getTransaction();
			txn.cnt++;
		} catch (SystemException e) {
			Log.debug("Unable to get cnt for transaction");
		} 				
	}
	

	/**
     * This method gets the counter from the current global transaction.
     * @return 		The counter, or -1 if it cannot be read
	 */
	public static int getCounter() {
		try {
			GlobalTransaction txn = (GlobalTransaction) ((SimpleUserTransaction)userTransaction.get()).getTransactionManager().getTransaction();
			return txn.cnt;
		} catch (SystemException e) {
			Log.debug("Unable to get cnt for transaction");
		}
		return -1;
	}
	
}
