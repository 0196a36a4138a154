package strata.common.service.sa;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import strata.common.bo.BOKey;

/**
 * This class represents a request to determine the impact of changing the due
 * date of an order. 
 */
public class DateChangeImpactRequest implements Serializable {

    /** Flag used to indicate if the order for which this request is being made
        is persistent */
    private boolean orderPersistent = false;
    
    /** A list of BO Key objects for which the impact of the due date change
        should be determined */
	private List sourceKeys;
	
	/** The due date of the order for which the due date change impact should be
	    determined */
	private Date requestDate;
	
	/** The SID of the order for which this request is to be made */ 
	private int orderSID;
	
	
	/**
	 * Creates a new DateChangeImpactRequest for the specified requestDate.
	 * 
	 * @param requestDate Date
	 */
	public DateChangeImpactRequest(Date requestDate) {
		this.requestDate = requestDate;
	}
	
	/**
	 * Adds the specified keys to the list of keys for which the DateChangeImpact
	 * is to be determined.
	 * 
	 * @param sourceKeys Collection of BOKey objects
	 */
	public void addSourceKeys(Collection sourceKeys) {
		// Adds every element without the duplicate check that addSourceKey makes, so the list can
		// then hold duplicates.
		getSourceKeys().addAll(sourceKeys);
	}

	/**
	 * Adds the specified sourceKey to the list of source keys
	 * @param sourceKey
	 */
	public void addSourceKey(BOKey sourceKey)  {
		// Duplicates are found through BOKey equality, so a key equal to one already listed is not
		// added again.
		if (!getSourceKeys().contains(sourceKey)) {
			getSourceKeys().add(sourceKey);
		}
	}
	
	/**
	 * Returns the list of source keys.
	 *  
	 * @return List of BOKey objects
	 */
	public List getSourceKeys() {
		// Created on first use, so this never returns null. The list returned is the live one, and
		// changes to it change the request.
		if (sourceKeys == null) {
			sourceKeys = new ArrayList();
		}
		return sourceKeys;
	}
	
	/**
	 * Returns the due date of the order
	 * 
	 * @return Date
	 */
	public Date getRequestDate() {
		return requestDate;
	}

    /**
     * Set the orderSID of the order for which this request is being made
     * 
     * @param sid
     */
	public void setOrderSID(int sid) {
		// orderSID stays 0 until set.
		orderSID = sid;
	}

	/**
	 * Get the orderSID of the order for which this request is being made
	 * 
	 * @return int
	 */
	public int getOrderSID() {
		return orderSID;
	}
	
	/**
	 * Set the orderPersistent flag
	 * 
	 * @param persistent boolean
	 */
	public void setOrderPersistent(boolean persistent) {
	    this.orderPersistent = persistent;
	}
	
	/**
	 * This method indicates if the order for which this request is being made
	 * is persistent
	 * 
	 * @return true or false
	 */
	public boolean isPersistent() {
	    return orderPersistent;
	}
}
