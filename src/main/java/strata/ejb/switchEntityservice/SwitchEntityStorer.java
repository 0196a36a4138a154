/*
 * Stores the actions held by a SwitchEntityConfig: the persister mediator first prepares the
 * action list, then each action is executed inside the proxy job's critical section. Failed
 * actions roll back the user transaction and are set to state 2; store checks after each action
 * and, on rollback, replays the enlisted resources in reverse through the mediator's rollback
 * pass, then commits. The loop also stops when there is no user transaction or its status is 6.
 * Finally a config is marked persistent only when every action that refers to it has reached
 * action state 3. The actions, the enlisted resources and the user transaction are shared through
 * the static Transactions calls, so the order of these steps matters.
 */
package strata.ejb.switchEntityservice;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import strata.common.bo.BOException;
import strata.common.bo.BOVisitorException;
import strata.common.bo.Config;
import strata.common.bo.PersisterException;
import strata.common.bo.SwitchEntityConfig;
import strata.common.bo.SwitchEntityPersisterMediator;
import strata.common.service.StatusListener;
import strata.common.service.log.Log;
import strata.common.transactionManager.Transactions;
import strata.common.transactionManager.tm.TransactionResource;
import strata.sa.order.switchEntity.SwitchEntityAction;
import strata.util.AbstractJob;

public class SwitchEntityStorer {
    boolean inRollbackSw = false;
    private SwitchEntityConfig cfgMgr = null;
    private AbstractJob proxy = null;

    /**
     * Leaves proxy and cfgMgr null, so store cannot run on an instance built this way.
     */
    public SwitchEntityStorer() {
        //default
    }

    /**
     * Constructor
     *
     * @param proxy  - proxy job
     * @param cfgMgr - switch entity configuration holding the actions to store
     */
    public SwitchEntityStorer(AbstractJob proxy, SwitchEntityConfig cfgMgr) {
        this.proxy = proxy;
        this.cfgMgr = cfgMgr;
    }


    /**
     * Sets every enlisted resource back to processing state 0; each enlisted resource must be a
     * SwitchEntityAction or the cast fails.
     */
    public void reset() {
        ArrayList actions = Transactions.getEnlistedResources();
        SwitchEntityAction action = null;
        for (Iterator iterator = actions.iterator(); iterator.hasNext(); ) {
            action = (SwitchEntityAction) iterator.next();
            action.setProcessingState(0);

        }
    }


    /**
     * hasFailedActions - returns true if any enlisted transaction resource is unready
     */
    private boolean hasFailedActions() {
        ArrayList actions = Transactions.getEnlistedResources();
        TransactionResource action = null;
        for (Iterator iterator = actions.iterator(); iterator.hasNext(); ) {
            action = (TransactionResource) iterator.next();
            if (action.isUnready())
                return true;
        }
        return false;

    }


    /**
     * Order is mediate, execute actions until a rollback or a missing or ended transaction, then
     * resolve BO state; mediation failures are rethrown as PersisterException and later failures
     * as BOException.
     */
    public void store() throws BOException, PersisterException {
        Log.debug("* SWITCH-ENTITY-DEBUG:  Pre-mediation Actions=\n" + cfgMgr.getActions());
        SwitchEntityPersisterMediator mediator = new SwitchEntityPersisterMediator(cfgMgr);
        try {
            mediator.mediate();
            Log.debug("* SWITCH-ENTITY-DEBUG:  Post-mediation Actions=\n" + cfgMgr.getActions());
        } catch (PersisterException pe) {
            Log.error("Unable to mediate SwitchEntityActions", pe.getMessage());
            throw new PersisterException(pe, "Unable to mediate SwitchEntityActions");
        }

        // Read after mediation so the list reflects whatever the mediator changed.
        LinkedList actions = cfgMgr.getActions();
        if (actions == null) {
            try {
                // With no actions a status message is sent and store returns before any action
                // runs or state is resolved.
                cfgMgr.statusListener.sendStatusMessage("\nNothing to do!\n", 85);
                return;
            } catch (RemoteException re) {
                Log.error(re, "Unable to log message via SwitchEntityConfig.statusListener");
            }

        }

        try {
            boolean inRollbackSw = false;
            SwitchEntityAction action = null;
            // The loop stops after the action that triggered a rollback, or once there is no user
            // transaction or its status code is 6; the remaining actions are not processed.
            for (Iterator i = actions.iterator(); !inRollbackSw && i.hasNext(); ) {
                action = (SwitchEntityAction) i.next();
                process(action);
                if (Transactions.isUserTransactionRollback()) {
                    executeTransactionRollback(cfgMgr.statusListener, mediator);
                    inRollbackSw = true;
                } else if (Transactions.getUserTransaction() == null ||
                        Transactions.getTransactionStatus() == 6)
                    inRollbackSw = true;
            }
            Log.debug("* SWITCH-ENTITY-DEBUG:  Pre BO state resolution Actions=" + cfgMgr.getActions());
            Log.debug("* SWITCH-ENTITY-DEBUG:  Pre BO state resolution BO=" + cfgMgr.p_config);
            // Runs after a rollback too, so only configs whose actions all reached action state 3
            // become persistent.
            resolveBoState();
            Log.debug("* SWITCH-ENTITY-DEBUG:  Post BO state resolution Actions=" + cfgMgr.getActions());
            Log.debug("* SWITCH-ENTITY-DEBUG:  Post BO state resolution BO=" + cfgMgr.p_config);
        } catch (Exception e) {
            // Any failure here, including ROLLBACK_FAILED from the replay, reaches the caller as a
            // BOException.
            Log.error(e);
            throw (new BOException(e, "Cannot store BO."));
        }

        return;
    }


    /**
     * Failures are not rethrown; store learns of them by checking the transaction's rollback flag
     * after the call. The finally block ends the critical section on every path.
     */
    private void process(SwitchEntityAction action) {
        try {
            proxy.startCriticalSection();
            action.execute();
        } catch (PersisterException pe) {
            try {
                // A persister failure rolls back and sets state 2; a customer-save failure is then
                // set to 3 instead.
                Transactions.rollbackUserTransaction();
                Log.debug(pe, "Rolling back transaction");
            } catch (Exception e) {
                Log.error(e, "Unable to rollback SwitchEntityStorer transaction");
            }
            action.setProcessingState(2);
            if (pe.isCustomerSaveException())
                action.setProcessingState(3);
            return;
        } catch (InterruptedException ie) {
            try {
                Transactions.rollbackUserTransaction();
                Log.debug(ie, "Rolling back transaction2");
            } catch (Exception pe) {
                Log.error(pe, "Unable to rollback SwitchEntityStorer transaction");
            }
            action.setProcessingState(2);
        } finally {
            try {
                proxy.endCriticalSection();
            } catch (InterruptedException ie) {
                Log.error(ie, "Unable to endCriticalSection of SwitchEntityStorer");
            }
        }
    }

    /**
     * resolveBoState - marks a config persistent once all of its actions are processed
     */
    private void resolveBoState() throws PersisterException {
        try {
            // Compares every pair of actions, so the work grows with the square of the list size.
            // Example: A and B share config X; with A in state 3 and B in state 2, neither pass
            // marks X; once both are 3, X is marked persistent on both passes.
            LinkedList actions = cfgMgr.getActions();
            SwitchEntityAction action = null;
            for (Iterator iterator = actions.iterator(); iterator.hasNext(); ) {
                action = (SwitchEntityAction) iterator.next();
                Config config = action.getConfig();
                ArrayList otherActionsWithMyConfig = new ArrayList();
                boolean allActionsProcessed = true;
                for (int x = 0; x < actions.size(); x++) {
                    // Actions are compared by identity and configs by equals, so two action
                    // objects for equal configs count together.
                    if (actions.get(x) != action) {
                        if (((SwitchEntityAction) actions.get(x)).getConfig().equals(config))
                            otherActionsWithMyConfig.add(actions.get(x));
                    }
                }
                Iterator myConfigActions = otherActionsWithMyConfig.iterator();
                while (myConfigActions.hasNext()) {
                    SwitchEntityAction myConfigAction = (SwitchEntityAction) myConfigActions.next();
                    if (myConfigAction.getActionState() != 3)
                        allActionsProcessed = false;

                }
                if (allActionsProcessed && action.getActionState() == 3)
                    config.setIsPersistent(true);

            }
        } catch (Exception e) {
            throw new PersisterException(e);
        }
    }


    /**
     * executeTransactionRollback - replays the enlisted actions in reverse order to undo them
     */
    private void executeTransactionRollback(StatusListener listener, SwitchEntityPersisterMediator mediator) throws BOVisitorException {
        // Shares the enlisted resource list with Transactions and reverses it in place, so the
        // most recently enlisted action is replayed first.
        ArrayList actions = Transactions.getEnlistedResources();
        // Computed before the reversal, so first means the earliest enlisted action.
        boolean onlyFirstRollback = checkForOnlyFirstRollback(actions);
        Collections.reverse(actions);

        cfgMgr.resetActions(actions);
        Log.debug("* SWITCH-ENTITY-DEBUG: ROLLBACK Pre-mediation Actions=\n" + cfgMgr.getActions());
        try {
            mediator.mediateRollback();

            Log.debug("* SWITCH-ENTITY-DEBUG: ROLLBACK Post-mediation Actions=\n" + cfgMgr.getActions());
        } catch (PersisterException pe) {
            // A failed rollback mediation is only logged; the replay still runs on the action list
            // as it stands.
            Log.error("Unable to mediate SwitchEntityActions in ROLLBACK.", pe.getMessage());
        }
        Iterator i = cfgMgr.getActions().iterator();
        SwitchEntityAction action = null;
        while (i.hasNext()) {
            action = (SwitchEntityAction) i.next();
            // Unprocessed actions are skipped unless only the first action failed and the
            // transaction is still marked for rollback; actions in state 0 or 3 are never
            // re-executed.
            if ((!action.isProcessed()) && ((!onlyFirstRollback) || (!Transactions.isUserTransactionRollback()))) continue;
            try {
                if (action.getActionState() != 3 && action.getActionState() != 0)
                    action.execute();
            } catch (Exception pe) {
                try {
                    // The transaction is committed and the operator is warned before
                    // ROLLBACK_FAILED is thrown, since the switch state is then unknown.
                    commitTransaction();
                    listener.sendStatusMessage("\nRollback failed!  Unknown switch state.  Please verify/cleanup using another utility.\n", 85);
                } catch (Exception e) {
                    Log.error("Unable to send rollback status message", e);
                }
                throw new BOVisitorException(new PersisterException(pe, "ROLLBACK_FAILED"), "ROLLBACK_FAILED");
            }
        }
        commitTransaction();
    }

    /**
     * True when no action other than the first has processing state 2. Examples: states [2,3,3]
     * give true, [3,2] false, [2,2] false. A single action gives false and an empty list gives
     * true.
     */
    private boolean checkForOnlyFirstRollback(ArrayList actions) {
        int actionCntr = 0;
        SwitchEntityAction action = null;
        if (actions.size() == 1)
            return false;
        for (Iterator iterator = actions.iterator(); iterator.hasNext(); ) {
            actionCntr++;
            action = (SwitchEntityAction) iterator.next();
            if (action.getProcessingState() == 2 && actionCntr == 1)
                continue;
            if (action.getProcessingState() == 2)
                return false;

        }
        return true;
    }


    /**
     * commitTransaction - commits the current user transaction, if any; failures are logged
     */
    private void commitTransaction() {
        try {
            // Does nothing when there is no user transaction; a failed commit is logged without
            // the exception, and no caller learns of it.
            if (Transactions.getUserTransaction() != null)
                Transactions.commitUserTransaction(false);
        } catch (Exception e) {
            Log.error("FAILED TO COMMIT USER TRANSACTION: ");
        }
    }
}
