package strata.common.bo.switchEntity;

import java.util.ArrayList;

import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.BOVisitor;
import strata.common.bo.BOVisitorException;
import strata.common.bo.Config;
import strata.common.bo.SwitchEntityConfig;
import strata.sa.order.switchEntity.SwitchEntityAction;

/**
 * Visitor responsible for creating actions for Config objects which are then
 * added to their switch entity config
 */

public class SwitchEntityActionVisitor extends BOVisitor {
	
	/**
	 * Creates the actions for a persistable or persistent Config (other than a
	 * SwitchEntityConfig) and adds them to its SwitchEntityConfig
	 * @param BO
	 * @throws BOVisitorException
	 */
	public boolean visit(BO bo) throws BOVisitorException {
		// Skips non-Config BOs, the SwitchEntityConfig itself, and any BO that is neither
		// persistable nor persistent. Every path that does not throw returns true.
		if ((!bo.isPersistable() && !bo.isPersistent()) || !(bo instanceof Config) || bo instanceof SwitchEntityConfig)
			return true;
		Config configBo = (Config) bo;
		// Assumes the config's manager is a SwitchEntityConfig.
		SwitchEntityConfig cfgMgr = (SwitchEntityConfig) ((Config) bo).getConfigManager();
		try {	
			ArrayList<AbstractSwitchEntityPersister> persisters = SwitchPersisterCache.getSwitchEntityConfigPersisters(configBo);
			ArrayList<SwitchEntityAction> actions = getActions(configBo, persisters);	
			cfgMgr.addActions(actions);
			return true;
		} catch (BOException e) {
			throw new BOVisitorException(e, "Error fetching persistor for " + configBo);
		}
	}
	
	/**
	 * Creates a list of the actions to be worked on
	 * @param bo
	 * @param persisters - list of persisters for the BO
	 * @return
	 */
	private ArrayList<SwitchEntityAction> getActions(Config bo, ArrayList<AbstractSwitchEntityPersister> persisters) {
		ArrayList<SwitchEntityAction> actions = new ArrayList<SwitchEntityAction>();
		SwitchEntityAction action = null;
		// One action is made per persister. For example, a modified saved config with two
		// persisters yields two modify actions.
		for (AbstractSwitchEntityPersister persister : persisters) {
			// A saved config that is deleted gets a delete, even if it was also modified. If it is
			// neither modified nor deleted, it gets no action.
			if (bo.isPersistent()) {
				// 2 = modify, 3 = delete
				if (bo.isModified() && !bo.isDeleted()) {
					action = new SwitchEntityAction(2, bo, persister) ;
					actions.add(action);
				} else if (bo.isDeleted()){
					action = new SwitchEntityAction(3, bo, persister);
					actions.add(action);
				}
			}
			else 
				if (!bo.isDeleted()) {
					// 1 = add
					action = new SwitchEntityAction(1, bo, persister);
					actions.add(action);
				}
		}
		return actions;
	}

}
