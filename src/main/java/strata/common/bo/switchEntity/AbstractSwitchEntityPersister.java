package strata.common.bo.switchEntity;

import java.util.Collection;

import strata.common.bo.Config;
import strata.common.bo.PersisterException;
import strata.common.bo.SwitchEntityPersisterMediator;
import strata.common.service.pswitch.switchEntity.SwitchEntityFinder;
import strata.sa.order.switchEntity.SwitchEntityAction;

/**
 * Base of the persisters that read and write a switch entity Config on a network element.
 * SwitchPersisterCache names the persisters of each Config; a SwitchEntityAction runs one of
 * read/create/update/delete (or discover) on the switch connection it opened for the persister's
 * type (SwitchEntityAction.getThreadConnection()).
 * <p>
 * Rollback: the storer replays the actions already done, newest first, while the user
 * transaction is rolled back. SwitchEntityPersisterMediator.mediateRollback sets fireInRollback on
 * each persister before its mediate(); a persister runs in rollback only when
 * isRollbackEligibile() is true. A persister sets inRollback while it undoes its work; the action
 * clears it when it ends.
 */
public abstract class AbstractSwitchEntityPersister {

    /** Connection types, as SwitchEntityAction opens them for getType(). */
    public static final int TYPE_CORE_TABLE = 0;
    public static final int TYPE_OGX = 1;

    /**
     * Text that ends the reply of a core (CBM) command, as expected after a command whose result
     * the caller then reads.
     */
    public static String CBM_RESULTS = ":";

    /** The action being executed (set by SwitchEntityAction.execute). */
    public static SwitchEntityAction action;

    /** True while this persister undoes its work in a rollback. */
    public boolean inRollback = false;

    /** Set by the mediator when the actions are mediated for a rollback. */
    public boolean fireInRollback = false;

    protected SwitchEntityPersisterMediator mediator;

    public abstract void read(Config config) throws PersisterException;

    public abstract void create(Config config) throws PersisterException;

    public abstract void update(Config config) throws PersisterException;

    public abstract void delete(Config config) throws PersisterException;

    /**
     * @return the connection this persister works on: 0 core table, 1 OSSGate XML (OGX), 2 to 4
     *         no connection of the action's own
     */
    public abstract int getType();

    /**
     * Finds the entities on the switch that match the finder. Only discovery persisters do this.
     */
    public Collection discover(SwitchEntityFinder finder) throws PersisterException {
        throw new PersisterException(getClass().getName() + " does not discover switch entities");
    }

    public void setMediator(SwitchEntityPersisterMediator mediator) {
        this.mediator = mediator;
    }

    public SwitchEntityPersisterMediator getMediator() {
        return mediator;
    }

    /**
     * Lets the persister adjust the actions of its SwitchEntityConfig (mediator
     * .getSwitchEntityConfig().getActions()) before they run, or before they are replayed in a
     * rollback. Nothing to adjust by default.
     */
    public void mediate() throws PersisterException {
    }

    /**
     * @return true when the persister's action is to run again in a rollback
     */
    public boolean isRollbackEligibile() {
        return fireInRollback;
    }

    public String toString() {
        return getClass().getName();
    }
}
