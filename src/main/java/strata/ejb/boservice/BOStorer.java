package strata.ejb.boservice;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import strata.common.bo.BO;
import strata.common.bo.BOKey;
import strata.common.bo.BOVisitor;
import strata.common.bo.BOVisitorException;
import strata.common.bo.Config;
import strata.common.bo.Persister;
import strata.common.bo.PersisterCache;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;
import strata.util.ConfigManager;

/**
 * Walk BO graph to store it: new BOs are created, persistent modified ones updated and
 * persistent deleted ones deleted (with what their persister cascades). The keys of the
 * created BOs are kept by their key ID for the caller.
 */
public class BOStorer extends BOVisitor implements Serializable {

	private HashMap keyList = new HashMap();

	private Set skipSet = new HashSet();

	/** The storer visiting in this thread: a persister stores a BO its BO references with it. */
	private static final ThreadLocal current = new ThreadLocal();

	public static BOStorer current() {
		return (BOStorer) current.get();
	}

	public BOStorer() {
		setVisitParents(false);
	}

	/**
	 * BOs already deleted (by BONCDeleter) are not visited again.
	 */
	public void skipStoring(Set skip) {
		skipSet.clear();
		skipSet.addAll(skip);
	}

	public HashMap getKeyList() {
		return keyList;
	}

	public void reset() {
		keyList = new HashMap();
		skipSet.clear();
		current.remove();
	}

	public boolean visit(BO bo) throws BOVisitorException {
		current.set(this);
		if (skipSet.contains(bo)) {
			return false;
		}
		if (!bo.isPersistable()) {
			return true;
		}
		try {
			if (bo.isDeleted()) {
				if (bo.isPersistent()) {
					PersisterCache.getPersister(bo).delete(bo.getBOKey());
				}
				return false;
			}
			if (!bo.isPersistent()) {
				bo.propagateKeyFromParents();
				PersisterCache.getPersister(bo).create(bo);
				BOKey key = bo.getBOKey();
				if (key != null) {
					keyList.put(key.getKeyID(), key);
				}
				bo.propagateKeyToChildren();
			} else {
				// a station action's planned station is a reference its persister stores (DBStationAction):
				// a feature added to or removed from the station of a stored action is stored with it;
				// a BO whose state is "U" is written as an update (Customer.store: its persister writes
				// its Centrex parameters, a single BO the storer does not walk)
				if (bo.isModified() || "U".equals(bo.getBoState()) || configModified(bo) || bo instanceof StationAction) {
					PersisterCache.getPersister(bo).update(bo);
				}
				// new children of a stored BO take its key, as those of a new one do
				for (Iterator i = bo.getChildren().iterator(); i.hasNext();) {
					if (!((BO) i.next()).isPersistent()) {
						bo.propagateKeyToChildren();
						break;
					}
				}
			}
		} catch (Exception e) {
			Log.error(e, "Error storing BO " + bo);
			throw new BOVisitorException(e, "Exception in BOStorer visitor");
		}
		return true;
	}

	/**
	 * A config manager's config is a reference the storer does not walk: its persister stores it
	 * (DBSwitch, DBSessionBorderController), so a manager whose loaded config holds changes is
	 * updated though the manager itself was not changed (RSMDomainMappingJob adds ports to an SBC's
	 * realm and stores the SBC).
	 */
	private static boolean configModified(BO bo) throws IllegalAccessException {
		if (!(bo instanceof ConfigManager)) {
			return false;
		}
		for (Class c = bo.getClass(); c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getName().startsWith("p_") && Config.class.isAssignableFrom(field.getType())) {
					field.setAccessible(true);
					Config config = (Config) field.get(bo);
					if (config != null && config.graphModified()) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
