/*
 * Tests for the thread's user transaction kept by the static Transactions class. A Before method
 * clears the thread's transaction, so each test starts with none. The Resource helper enlists
 * itself into whatever transaction the thread holds. The tests check that a rolled-back
 * transaction keeps its resources until it is committed, and that a committed transaction accepts
 * no more resources or commits. They also check that rollback and enlist fail before any begin.
 */
package strata.common.transactionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Properties;

import javax.transaction.Status;

import org.junit.Before;
import org.junit.Test;

import strata.common.transactionManager.tm.TransactionResource;

/**
 * The thread's user transaction as the switch entity jobs and SwitchEntityStorer drive it.
 */
public class TransactionsTest {

    private static Properties props() {
        // TMGR.id is the only property given to beginUserTransaction.
        Properties props = new Properties();
        props.put("TMGR.id", "TransactionsTest");
        return props;
    }

    /**
     * A minimal resource that is never unready; its enlist goes to Transactions.enlist for the
     * current thread.
     */
    private static class Resource implements TransactionResource {
        public void enlist() {
            Transactions.enlist(this);
        }

        public boolean isUnready() {
            return false;
        }
    }

    @Before
    public void clearThreadTransaction() {
        // Tests run on the same thread, so clearing keeps a transaction left by one test out of
        // the next.
        Transactions.setTransaction(null);
    }

    @Test
    public void rolledBackTransactionKeepsItsResourcesForTheReplayUntilCommitted() throws Exception {
        Transactions.beginUserTransaction(props());
        Resource first = new Resource();
        Resource second = new Resource();
        first.enlist();
        second.enlist();

        // After the rollback the transaction is flagged as rolled back and still holds both
        // resources.
        Transactions.rollbackUserTransaction();
        assertTrue(Transactions.isUserTransactionRollback());
        assertEquals(2, Transactions.getEnlistedResources().size());

        // the storer replays the actions in reverse order; each enlists itself again
        second.enlist();
        // Enlisting the same two resources again leaves the count at 2, so a resource already held
        // is not added twice.
        first.enlist();
        assertEquals(2, Transactions.getEnlistedResources().size());
        assertTrue(Transactions.isUserTransactionRollback());

        // Committing the rolled-back transaction ends it and clears the rollback flag.
        Transactions.commitUserTransaction(false);
        // the job sees the ended transaction and reports the update as not done
        assertEquals(Status.STATUS_NO_TRANSACTION, Transactions.getTransactionStatus());
        assertFalse(Transactions.isUserTransactionRollback());
        // the job's own final commit finds no transaction left and does nothing
        Transactions.commitUserTransaction(true);

        // A new transaction starts active with no resources carried over from the previous one.
        Transactions.beginUserTransaction(props());
        assertEquals(Status.STATUS_ACTIVE, Transactions.getTransactionStatus());
        assertEquals(0, Transactions.getEnlistedResources().size());
    }

    @Test
    public void committedTransactionTakesNoMoreResourcesAndCannotBeCommittedTwice() throws Exception {
        Transactions.beginUserTransaction(props());
        new Resource().enlist();
        assertEquals(Status.STATUS_ACTIVE, Transactions.getTransactionStatus());
        assertFalse(Transactions.isUserTransactionRollback());

        Transactions.commitUserTransaction(true);
        assertEquals(Status.STATUS_NO_TRANSACTION, Transactions.getTransactionStatus());
        // Once committed, the thread has no transaction, so enlisting throws
        // IllegalStateException.
        try {
            new Resource().enlist();
            fail("enlisted outside a transaction");
        } catch (IllegalStateException expected) {
        }
        try {
            // After a normal commit, commit(false) throws, unlike the commit(true) that followed
            // the rolled-back transaction in the test above.
            Transactions.commitUserTransaction(false);
            fail("committed without a transaction");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void nothingToCommitOrRollBackBeforeBegin() throws Exception {
        // Before any begin, both rollback and enlist throw IllegalStateException.
        try {
            Transactions.rollbackUserTransaction();
            fail("rolled back a transaction never begun");
        } catch (IllegalStateException expected) {
        }
        try {
            Transactions.enlist(new Resource());
            fail("enlisted a resource without a transaction");
        } catch (IllegalStateException expected) {
        }
    }
}
