/*
 * Visitor that walks a BO graph and deletes, through each BO's persister, every FeatureAction,
 * Station or Group that is both persistent and marked deleted. It records each deleted BO so that
 * BOServiceBean.store can tell the storer to skip it.
 */
package strata.ejb.boservice;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import strata.common.bo.BO;
import strata.common.bo.BOVisitor;
import strata.common.bo.BOVisitorException;
import strata.common.bo.FeatureAction;
import strata.common.bo.Group;
import strata.common.bo.Persister;
import strata.common.bo.PersisterCache;
import strata.common.bo.Station;
import strata.common.service.log.Log;

/**
 * Walk BO graph to delete all NCs
 * 
 *
 */
public class BONCDeleter extends BOVisitor implements Serializable {
	
	/**
	 * Holds the BOs deleted since the last reset; reset() empties it between uses.
	 */
	private Set deletedSet = new HashSet(500);
	
	public Set getDeleted() {
		return deletedSet;
	}
	
	public void reset() {
		deletedSet.clear();
	}
	
	public boolean visit(BO bo) throws BOVisitorException {
		
		
		if(bo instanceof FeatureAction || bo instanceof Station || bo instanceof Group) {
			try {
			if(bo.isPersistent() && bo.isDeleted()) {
					Persister persister = PersisterCache.getPersister(bo);
					persister.delete(bo.getBOKey());
					deletedSet.add(bo);
				} 
			} catch (Exception e) {
				Log.error(e,"Error visiting BO "+bo);
				// Any failure is logged and rethrown as BOVisitorException, which ends the visit;
				// otherwise visit returns true for every BO.
				throw new BOVisitorException(e,"Exception in BONCDeleter visitor");
			}
		}
		return true;
	}
	
}
