/*
 * Reads switch entities into a tree of business objects by visiting each Config, looking up its
 * switch-entity persisters and running one SwitchEntityAction per persister. Array configs are
 * looked up through a fresh Config built from their first child definition, and the elements under
 * an array are passed over. On success each action is set to state 3 and the config's whole
 * subtree has its flags reset. The first PersisterException rolls back the user transaction, sets
 * that action to state 2 and ends the traversal with a BOVisitorException.
 */
package strata.ejb.switchEntityservice;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOVisitor;
import strata.common.bo.BOVisitorException;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.ConfigDef;
import strata.common.bo.PersisterException;
import strata.common.bo.SystemMessage;
import strata.common.bo.switchEntity.AbstractSwitchEntityPersister;
import strata.common.bo.switchEntity.SwitchPersisterCache;
import strata.common.service.fault.FaultMessage;
import strata.common.service.log.Log;
import strata.common.transactionManager.Transactions;
import strata.sa.order.switchEntity.SwitchEntityAction;

public class SwitchEntityReader extends BOVisitor {
    Map map;

    /**
     * OIDs of BOs already flagged persistent by this reader, so each BO is flagged at most once
     * per reader instance; TreeSet orders OIDs, so they must be comparable with each other.
     */
    Set visited = new TreeSet();

    /**
     * Persisters from the latest lookup; overwritten on every Config visit and read by the loop
     * that follows it.
     */
    private Collection persisters;

    /**
     * Every path that does not throw returns true; BOs that are not Config are passed over
     * untouched.
     */
    public boolean visit(BO bo)
            throws BOVisitorException {
        if (!(bo instanceof Config))
            return true;
        Config configBO = (Config) bo;
        try {
            Config persisterQuery = (Config) configBO;
            // For an array the persisters are keyed on the element type, so the query is a new
            // Config from the first child definition; the array definition must have at least one
            // child definition.
            if (((Config) configBO).isArray()) {
                BOCollection childCollection = configBO.getConfigDef().getChildConfigDefs();
                ConfigDef child = (ConfigDef) childCollection.get(0);
                persisterQuery = new Config(child);
                persisterQuery.setConfigManagerDeep(configBO.getConfigManager());
            } else {
                // An element whose parent is an array returns early, leaving the read to the visit
                // of the array itself.
                if ((configBO.getParentConfig() != null) && (configBO.getParentConfig().isArray()))
                    return true;
            }

            persisters = SwitchPersisterCache.getSwitchEntityConfigPersisters(persisterQuery);

        } catch (BOException e) {
            // A failed lookup is reported with the config code so the missing persister can be
            // traced to its config.
            throw (new BOVisitorException(e, "BOException: No persister defined for: " + ((Config) configBO).configCode + ". " + e.getMessage()));
        } catch (Exception e1) {
            Log.error("Unable to trigger SwitchEntityStorer BOVisitorException");
            throw (new BOVisitorException(e1, "Unknown SwitchEntityReader exception " + e1.getMessage()));
        }

        SwitchEntityAction switchEntityAction = null;
        // Persisters run in the collection's iteration order; the first failure throws, so later
        // persisters are not run.
        for (Iterator iterator = persisters.iterator(); iterator.hasNext(); ) {
            switchEntityAction = new SwitchEntityAction(0, (Config) configBO, (AbstractSwitchEntityPersister) iterator.next());
            try {
                switchEntityAction.execute();
                switchEntityAction.setProcessingState(3);
                // Runs only after a successful execute, so a failed read leaves the subtree flags
                // as they were.
                cleanBO((Config) configBO);
            } catch (PersisterException pe) {
                try {
                    // A failed rollback is only logged so that the persister error still reaches
                    // the caller.
                    Transactions.rollbackUserTransaction();
                } catch (Exception e) {
                    Log.error(e, "Unable to rollback SwitchEntityStorer transaction1");
                }
                switchEntityAction.setProcessingState(2);
                createFaultMessage("PersisterException: " + pe.getMessage());
                pe.printStackTrace();
                throw new BOVisitorException(pe, "Read faied");
            }
        }
        if (!visited.contains(bo.getOID())) {
            bo.setIsPersistent(true);
            bo.setIsModified(false);
            visited.add(bo.getOID());
        }

        return true;
    }


    /**
     * Recurses depth first: the config itself, each of its attributes, then every child config
     * with its own attributes and children.
     */
    private void cleanBO(Config configBO) {
        cleanBoInstance(configBO);
        Iterator configAttrItr = configBO.configAttributes.iterator();
        while (configAttrItr.hasNext()) {
            ConfigAttribute configAttribute = (ConfigAttribute) configAttrItr.next();
            cleanBoInstance(configAttribute);
        }

        List childConfigs = configBO.getChildConfigs();
        Iterator childConfigItr = childConfigs.iterator();
        while (childConfigItr.hasNext()) {
            Config childConfig = (Config) childConfigItr.next();
            cleanBO(childConfig);
        }

    }


    /**
     * Leaves the BO looking freshly loaded: not deleted, not modified, persistable and persistent.
     */
    private void cleanBoInstance(BO bo) {
        bo.setIsDeleted(false);
        bo.setIsModified(false);
        bo.setIsPersistable(true);
        bo.setIsPersistent(true);

    }


    private FaultMessage createFaultMessage(String faultCode) {
        FaultMessage faultMessage = new FaultMessage(
                (short) 0,
                FaultMessage.NML,
                FaultMessage.ISV,
                new SystemMessage(faultCode));
        return faultMessage;
    }

}
